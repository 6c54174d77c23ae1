/*
 * Stand-in for Firebase Crash Reporting's FirebaseCrash (com.google.firebase.crash), which no
 * registry serves: own code written from this project's callers. Keeps the setting; reports
 * nothing anywhere.
 */
package com.google.firebase.crash;

public class FirebaseCrash {

    private static volatile boolean isCrashCollectionEnabled = false;

    public static void setCrashCollectionEnabled(boolean isEnabled) {
        isCrashCollectionEnabled = isEnabled;
    }

    public static boolean isCrashCollectionEnabled() {
        return isCrashCollectionEnabled;
    }
}
