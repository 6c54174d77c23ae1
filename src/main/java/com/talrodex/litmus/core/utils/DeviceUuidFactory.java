package com.talrodex.litmus.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Gives this installation a stable device id, sent as device_identifier with the push token and
 * at logout. Built from ANDROID_ID when the device has a usable one, else random, and kept in its
 * own preferences file so that clearing the app preferences at logout does not change it.
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "litmus_device_id_preferences";
    private static final String PREFS_DEVICE_ID = "device_id";
    // ANDROID_ID that a known batch of old devices all share
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    private static volatile UUID uuid;

    public DeviceUuidFactory(Context context) {
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String strId = prefs.getString(PREFS_DEVICE_ID, null);
                    if (strId != null) {
                        uuid = UUID.fromString(strId);
                    } else {
                        String strAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        if (strAndroidId != null && strAndroidId.length() > 0 && !SHARED_ANDROID_ID.equals(strAndroidId))
                            uuid = UUID.nameUUIDFromBytes(strAndroidId.getBytes(StandardCharsets.UTF_8));
                        else
                            uuid = UUID.randomUUID();
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
                    }
                }
            }
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
