/*
 * Posts a single notification when a broadcast arrives, titled with the app name and showing a
 * share description; tapping it opens MainActivity and clears it. A fixed id means repeated
 * broadcasts replace the same notification, and cancelNotification removes it.
 */
package com.torridex.bingoforkids.applications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.torridex.bingoforkids.R;
import com.telvadex.appmusic.activities.MainActivity;

public class NotificationPublisher extends BroadcastReceiver {

	public static int NOTIFI_ID = 11;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The title comes from this app's resources, while the description comes from the other
		// package's resources.
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getString(R.string.app_name);
		String des = context
				.getString(com.telvadex.jingle.R.string.description_app_share_mail);
		notificationManager.notify(NOTIFI_ID, getNotification(context, title, des));
	}

	
	public static void cancelNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
		.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFI_ID);
	}
	protected Notification getNotification(Context context, String title,String des) {
		Intent intentMain = new Intent(context, MainActivity.class);
		 
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification,
		// updating it instead of creating another.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intentMain, 
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder.setContentTitle(title);
		builder.setContentText(des);
		
		builder.setContentIntent(pIntent);
		builder.setSmallIcon(com.telvadex.jingle.R.drawable.ic_app);
		builder.setAutoCancel(true);
		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		return notification;
	}
}
