/*
 * Receives Firebase Cloud Messaging pushes and turns any data payload into a local notification.
 * onMessageReceived copies the data map into a Bundle and passes it to sendNotification, which
 * reads the title, message and package keys. With a package value, the notification opens that
 * app's store page, or nothing is shown when appInstalledOrNot finds the app already installed;
 * without one it opens MainActivity. Notification payloads are only logged.
 */
package com.dalravik.runtracker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "MyFirebaseMsgService";
	/**
	 * Used both as the PendingIntent request code and as the notification id, so each new
	 * notification replaces the previous one and updates its intent.
	 */
	private static final int DAILY_REMINDER_REQUEST_CODE = 123;

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {

		Log.e(TAG, "From: " + remoteMessage.getFrom());

		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			Log.e(TAG, "Message data payload: " + remoteMessage.getData());

			// Every data value is copied as a string under its own key; only data messages lead to
			// a notification.
			Bundle pushData = new Bundle();
			for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
				pushData.putString(entry.getKey(), entry.getValue());
			}

			sendNotification(pushData);

		}

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

		}
	}

	/**
	 * Only logs the given text.
	 */
	private void sendNotificationFCM(String messageBody) {

		Log.e("MESSAGE", messageBody);
	}

	/**
	 * Builds the target intent from the pushed keys, sets up the channel on Android O and later,
	 * and posts the notification.
	 */
	private void sendNotification(Bundle data) {

		Log.e("FCM DATA", data.toString());
		// Missing keys fall back to empty strings, so the title or message may be blank.
		String packageName =  data.getString("package","");
		String pushTitle = data.getString("title","");
		String pushMessage = data.getString("message","");

		Intent intent;

		// A non-empty package marks a store offer; an app that is already installed returns early
		// with no notification.
		if(packageName!=null && !packageName.isEmpty()) {
			// Go to PlayStore

			boolean installed = appInstalledOrNot(packageName);
			if (installed) {
				Log.e("APP STATUS", "APP "+packageName+" Already Installed");
				return;
			} else {
				try {
					// Tries the market scheme first; when no activity resolves it, the thrown
					// exception switches to the web store URL.
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
							"market://details?id=" + packageName));
					if (intent.resolveActivity(getPackageManager()) == null) throw new ActivityNotFoundException();
				} catch (ActivityNotFoundException anfe) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
							"https://play.google.com/store/apps/details?id=" + packageName));
				}
			}
		}
		else {
			// Open App
			intent = new Intent(this, MainActivity.class);

		}

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


		//Notification setup

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels exist only from Android O; creating the same channel id again on later
			// messages keeps a single channel.
			NotificationChannel notificationChannel = new NotificationChannel(
					"smartapps", "Play Store",
					NotificationManager.IMPORTANCE_LOW);

			//Channel Desc
			notificationChannel.setDescription("Offer for you");

			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(notificationChannel);
		}

			// When the target activity is already in the task, CLEAR_TOP closes the activities
			// above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			//This is for back button handling
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
			// Adds any parent activities declared for MainActivity, so Back from the opened screen
			// passes through them.
			stackBuilder.addParentStack(MainActivity.class);
			stackBuilder.addNextIntent(intent);
			PendingIntent contentIntent = stackBuilder.getPendingIntent(DAILY_REMINDER_REQUEST_CODE, PendingIntent.FLAG_UPDATE_CURRENT);

			//Notification manager Setup
			Notification.Builder builder = null;
			// On Android O and later the builder must name the channel created above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				builder = new Notification.Builder(this, "smartapps");
			}else{
				builder = new Notification.Builder(this);
			}

			// Notification accent color is applied only from Lollipop on.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) builder.setColor(Color.GRAY);

			builder.setContentTitle(pushTitle)
					.setContentText(pushMessage).setAutoCancel(true).setSound(defaultSoundUri)
					.setSmallIcon(R.drawable.icon_play)
					.setContentIntent(contentIntent);

			// Store offers also get the store image as a large icon.
			if(packageName!=null && !packageName.isEmpty()) {
				builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
						R.drawable.google_play));
			}

			Notification notification = builder.build();
			NotificationManager notificationManager =
					(NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			notificationManager.notify(DAILY_REMINDER_REQUEST_CODE, notification);



	}

	/**
	 * getPackageInfo throws NameNotFoundException when the system knows no such package, which
	 * maps to false.
	 */
	private boolean appInstalledOrNot(String packageName) {
		PackageManager pm = getPackageManager();
		boolean app_installed;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
}
