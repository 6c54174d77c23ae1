/*
 * Builds and posts one notification that opens the given intent when tapped. It decodes a large
 * icon from the given resource, falling back to the launcher icon when decoding yields nothing,
 * and creates the notification channel on API 26 and later. The notification id is also the
 * pending intent's request code, so reposting with the same id replaces the notification and
 * refreshes the intent's extras.
 */
package com.talrodex.librarylitmusli.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.talrodex.librarylitmusli.R;

public class SimpleNotification {
    /**
     * Supplies resources, strings and the notification service for every post.
     */
    private final Context context;

    private static final String CHANNEL_ID = "com.talrodex.librarylitmusli";

    public SimpleNotification(Context context) {
        this.context = context;
    }

    /**
     * isCanceledFlag makes a tap dismiss the notification; a null sound URI keeps the default
     * sound.
     */
    public void fnShowNotification(Intent intent, String strTitle, String strBody, boolean isCanceledFlag, int nNotificationId, int icon, Uri notificationSoundUri) {
        Bitmap largeicon = null;

        // BitmapFactory returns null for resources it can't decode as a bitmap; the catch treats
        // any thrown failure the same way.
        try {
            largeicon = BitmapFactory.decodeResource(context.getResources(), icon);
        } catch (Exception e) {
        }
        // Fall back to the launcher icon when the given resource can't be decoded
        if (largeicon == null) {
            icon = R.drawable.ic_launcher;
        }
        largeicon = BitmapFactory.decodeResource(context.getResources(), icon);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // FLAG_IMMUTABLE exists only from API 23. FLAG_UPDATE_CURRENT makes a later call with
        // the same request code (the notification id) update the extras of an existing pending intent.
        int flag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, nNotificationId, intent, flag);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "CHANNEL_ID")
                .setContentTitle(strTitle)
                .setContentText(strBody)
                .setAutoCancel(isCanceledFlag)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setLargeIcon(largeicon);

        // Channels exist only from API 26; creating one whose id already exists does not reset the
        // user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT; //Set the importance level
            CharSequence name = context.getString(R.string.app_name);
            NotificationChannel mChannel = new NotificationChannel("CHANNEL_ID", name, importance);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        // If the small icon can't be set, the launcher icon is used instead.
        try {
            notificationBuilder.setSmallIcon(icon);
        } catch (Exception e) {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        }
        // BigTextStyle shows the whole body when the notification is expanded, not just one line.
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(strBody));
        notificationBuilder.setContentIntent(pendingIntent);

        if (notificationSoundUri != null) {
            notificationBuilder.setSound(notificationSoundUri);
        }

        if (notificationManager != null) {
            // Posting again with the same id replaces the shown notification instead of adding
            // another.
            notificationManager.notify(nNotificationId, notificationBuilder.build());
        }
    }
}
