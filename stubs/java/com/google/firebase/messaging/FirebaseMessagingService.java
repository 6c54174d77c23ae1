/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService
 * (com.google.firebase.messaging), which no registry serves: own code written from this
 * project's callers. Each start intent's string extras become a RemoteMessage handed to
 * onMessageReceived on a worker thread, one at a time.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    private final ExecutorService oExecutor = Executors.newSingleThreadExecutor();

    /** Called on the worker thread for each message. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when the server dropped messages that were never delivered. */
    public void onDeletedMessages() {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        oExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (intent != null) onMessageReceived(new RemoteMessage(intent.getExtras()));
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        oExecutor.shutdown();
        super.onDestroy();
    }
}
