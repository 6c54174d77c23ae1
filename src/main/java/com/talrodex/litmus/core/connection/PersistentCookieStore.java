/*
 * Keeps cookies in a map in memory and mirrors every change to a private SharedPreferences file.
 * Both use the same "domain;path;name" key. The constructor reloads the stored entries. add and
 * remove update the map and the preferences together, and get filters by host and expiry. Every
 * public method is synchronized, so one store can be shared across threads.
 */
package com.talrodex.litmus.core.connection;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * java.net.CookieStore behind the app's CookieManager. Every cookie is also kept in
 * SharedPreferences as a serialized SerializableHttpCookie, so the session survives a restart.
 */
public class PersistentCookieStore implements CookieStore {

    /**
     * This file is separate from the one used by PersistentCookieStoreNew, so the two stores never
     * read each other's entries.
     */
    private static final String COOKIE_PREFERENCES = "litmus_core_cookie_preferences";

    private final SharedPreferences mSharedPreferences;
    /**
     * The map's keys are the same strings used as preference keys.
     */
    private final HashMap<String, HttpCookie> mCookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        mSharedPreferences = context.getSharedPreferences(COOKIE_PREFERENCES, Context.MODE_PRIVATE);
        // Entries that fail to decode are skipped but stay in the preferences.
        for (Map.Entry<String, ?> entry : mSharedPreferences.getAll().entrySet()) {
            HttpCookie oCookie = fnDecodeCookie(String.valueOf(entry.getValue()));
            if (oCookie != null) {
                mCookies.put(entry.getKey(), oCookie);
            }
        }
    }

    /** A cookie replaces the one of the same name, domain and path; max-age 0 only deletes it. */
    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // A cookie without a domain takes the host of the request URI; the cookie object passed in
        // is changed.
        if (cookie.getDomain() == null && uri != null) {
            cookie.setDomain(uri.getHost());
        }
        // A null path or domain becomes the text "null" in the key.
        String strKey = cookie.getDomain() + ";" + cookie.getPath() + ";" + cookie.getName();
        // The old entry is removed first, so a deleting cookie, or one that fails to encode,
        // leaves no stale copy.
        SharedPreferences.Editor oEditor = mSharedPreferences.edit().remove(strKey);
        mCookies.remove(strKey);
        String strEncoded = fnEncodeCookie(cookie);
        // Only max-age 0 deletes. A session cookie (max-age −1) is kept and persisted, so it
        // outlives a restart.
        if (cookie.getMaxAge() != 0 && strEncoded != null) {
            mCookies.put(strKey, cookie);
            oEditor.putString(strKey, strEncoded);
        }
        // The removal and the put are written together, asynchronously.
        oEditor.apply();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        String strHost = uri.getHost();
        List<HttpCookie> arrCookies = new ArrayList<>();
        for (HttpCookie oCookie : getCookies()) {
            // Matching is by host only, either an exact case-insensitive domain or
            // HttpCookie.domainMatches, so a domain like .a.b matches x.a.b. A URI without a host
            // returns an empty list.
            if (strHost != null && (strHost.equalsIgnoreCase(oCookie.getDomain())
                    || HttpCookie.domainMatches(oCookie.getDomain(), strHost))) {
                arrCookies.add(oCookie);
            }
        }
        return arrCookies;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> arrCookies = new ArrayList<>();
        for (HttpCookie oCookie : mCookies.values()) {
            // Expired cookies are hidden here but stay in memory and preferences until they are
            // replaced or removed.
            if (!oCookie.hasExpired()) {
                arrCookies.add(oCookie);
            }
        }
        return arrCookies;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> arrURIs = new ArrayList<>();
        for (HttpCookie oCookie : mCookies.values()) {
            String strDomain = oCookie.getDomain();
            // The leading dot is stripped so the domain forms a valid host. There is one URI per
            // cookie, so duplicates can occur.
            arrURIs.add(URI.create("http://" + (strDomain.startsWith(".") ? strDomain.substring(1) : strDomain)));
        }
        return arrURIs;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        // The uri is ignored; the cookie must carry the same domain, path and name it was stored
        // under.
        String strKey = cookie.getDomain() + ";" + cookie.getPath() + ";" + cookie.getName();
        mSharedPreferences.edit().remove(strKey).apply();
        return mCookies.remove(strKey) != null;
    }

    /** Clears the cookies in memory and in the preferences. */
    @Override
    public synchronized boolean removeAll() {
        // Returns true when anything was held in memory.
        boolean isChanged = !mCookies.isEmpty();
        mCookies.clear();
        mSharedPreferences.edit().clear().apply();
        return isChanged;
    }

    /**
     * Returns null on any failure, and add then drops the cookie.
     */
    private static String fnEncodeCookie(HttpCookie cookie) {
        try {
            ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
            ObjectOutputStream oOut = new ObjectOutputStream(oBytes);
            oOut.writeObject(new SerializableHttpCookie(cookie));
            oOut.close();
            return Base64.encodeToString(oBytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static HttpCookie fnDecodeCookie(String strEncoded) {
        try {
            ObjectInputStream oIn = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(strEncoded, Base64.NO_WRAP)));
            return ((SerializableHttpCookie) oIn.readObject()).getCookie();
        } catch (Exception e) {
            return null;
        }
    }
}
