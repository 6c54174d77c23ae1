package com.talrodex.litmus.core.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Tells whether the device is rooted: a build signed with test keys, or an su binary (or the
 * Superuser app) in one of the usual places.
 */
public class RootUtils {

    private static final String[] ARR_SU_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/system/sbin/su",
            "/system/bin/failsafe/su",
            "/system/sd/xbin/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/su/bin/su",
            "/vendor/bin/su"
    };

    public boolean isDeviceRooted(Context context) {
        return fnIsTestKeysBuild() || fnHasSuBinary();
    }

    private boolean fnIsTestKeysBuild() {
        String strBuildTags = Build.TAGS;
        return strBuildTags != null && strBuildTags.contains("test-keys");
    }

    private boolean fnHasSuBinary() {
        for (String strPath : ARR_SU_PATHS) {
            if (new File(strPath).exists())
                return true;
        }
        return false;
    }
}
