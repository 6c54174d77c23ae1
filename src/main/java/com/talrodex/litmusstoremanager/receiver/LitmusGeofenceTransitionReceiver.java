/*
 * Broadcast receiver that, on each broadcast, reads the stored date a geofence notice was last
 * shown and compares it with today's formatted date.
 */
package com.talrodex.litmusstoremanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrodex.librarylitmusli.notification.SimpleNotification;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.utils.DateTimeUtils;

public class LitmusGeofenceTransitionReceiver extends BroadcastReceiver {

    private static final String TAG = "LitmusGeofenceTransitionReceiver";
    SimpleNotification notification;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The date is read through the shared-preferences singleton for this context.
        String lastShownDate = LitmusApplicationSharedPreferences.getInstance(context).fnGetGeofenceLastShownDate();
        String todayDate = DateTimeUtils.fnGetTodayFormattedDate();

        // The null and length check covers the case where no last-shown date is stored.
        if (lastShownDate!=null && lastShownDate.length()>0) {
            // the result of the comparison is not used
            todayDate.equalsIgnoreCase(lastShownDate);
        }
    }
}
