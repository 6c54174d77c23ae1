/*
 * Keeps Apache HttpClient cookies in a map in memory and mirrors them to their own
 * SharedPreferences file under "domain;path;name" keys. The constructor reloads the stored
 * entries. addCookie replaces by key, clearExpired prunes by date, and clear wipes both copies.
 * Every public method is synchronized.
 */
package com.talrodex.litmus.core.connection;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Apache HttpClient CookieStore kept in SharedPreferences as serialized SerializableHttpCookieNew.
 * SerializableHttpCookieNew drops the expiry, so reloaded cookies do not expire.
 */
public class PersistentCookieStoreNew implements CookieStore {

    /**
     * A different file from PersistentCookieStore's, so the two stores stay separate.
     */
    private static final String COOKIE_PREFERENCES = "litmus_core_cookie_preferences_new";

    private final SharedPreferences mSharedPreferences;
    private final HashMap<String, Cookie> mCookies = new HashMap<>();

    public PersistentCookieStoreNew(Context context) {
        mSharedPreferences = context.getSharedPreferences(COOKIE_PREFERENCES, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : mSharedPreferences.getAll().entrySet()) {
            // An entry that cannot be read is skipped silently and stays in the preferences.
            try {
                ObjectInputStream oIn = new ObjectInputStream(new ByteArrayInputStream(
                        Base64.decode(String.valueOf(entry.getValue()), Base64.NO_WRAP)));
                mCookies.put(entry.getKey(), ((SerializableHttpCookieNew) oIn.readObject()).getCookie());
            } catch (Exception e) {
            }
        }
    }

    /** An expired cookie only removes the stored one of the same name, domain and path. */
    @Override
    public synchronized void addCookie(Cookie cookie) {
        String strKey = cookie.getDomain() + ";" + cookie.getPath() + ";" + cookie.getName();
        SharedPreferences.Editor oEditor = mSharedPreferences.edit().remove(strKey);
        mCookies.remove(strKey);
        // Expiry is checked against the current time when the cookie is added.
        if (!cookie.isExpired(new Date())) {
            try {
                ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
                ObjectOutputStream oOut = new ObjectOutputStream(oBytes);
                oOut.writeObject(new SerializableHttpCookieNew(cookie));
                oOut.close();
                oEditor.putString(strKey, Base64.encodeToString(oBytes.toByteArray(), Base64.NO_WRAP));
                // The cookie enters memory only after serialization succeeds; on failure it is
                // dropped from both memory and the preferences.
                mCookies.put(strKey, cookie);
            } catch (Exception e) {
            }
        }
        oEditor.apply();
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        // Returns a copy, so callers may iterate while the store changes.
        return new ArrayList<>(mCookies.values());
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        boolean isCleared = false;
        // The loop iterates over a copy of the keys because entries are removed inside it.
        for (String strKey : new ArrayList<>(mCookies.keySet())) {
            if (mCookies.get(strKey).isExpired(date)) {
                mCookies.remove(strKey);
                mSharedPreferences.edit().remove(strKey).apply();
                isCleared = true;
            }
        }
        return isCleared;
    }

    @Override
    public synchronized void clear() {
        mCookies.clear();
        mSharedPreferences.edit().clear().apply();
    }
}
