/*
 * Stand-in for Firebase Cloud Messaging (firebase-messaging), which is not served here. It plays
 * the push server's part: a start intent with the action com.google.firebase.MESSAGING_EVENT
 * becomes a RemoteMessage for onMessageReceived. Its string extras are the message: "from" is the
 * sender, "notification.title" and "notification.body" make the notification payload, and every
 * other extra is a data entry.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                if (!key.equals("from") && !key.startsWith("notification.")) {
                    data.put(key, extras.getString(key));
                }
            }
            RemoteMessage.Notification notification = null;
            if (extras.containsKey("notification.title") || extras.containsKey("notification.body")) {
                notification = new RemoteMessage.Notification(extras.getString("notification.title"), extras.getString("notification.body"));
            }
            onMessageReceived(new RemoteMessage(extras.getString("from"), data, notification));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
