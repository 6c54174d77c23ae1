/*
 * Stand-in for Firebase Crash Reporting's FirebaseCrash (com.google.firebase.crash), which no
 * registry serves: own code written from this project's callers. Reports nothing anywhere.
 */
package com.google.firebase.crash;

public class FirebaseCrash {

    public static void setCrashCollectionEnabled(boolean isEnabled) {
    }
}
