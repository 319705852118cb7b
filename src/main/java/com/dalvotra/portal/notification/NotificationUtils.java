/*
 * Posts status-bar notifications that open a given activity when tapped. init must run first,
 * because notify reuses the builder and manager that init stores in static fields. notify always
 * posts under id 1000, so each call replaces the one before it. notifyMsg looks up the manager
 * itself, builds a fresh notification and posts it under a new id taken from the shared counter,
 * so its notifications pile up.
 */
package com.dalvotra.portal.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dalvotra.portal.R;

public class NotificationUtils {
	private static NotificationManager mNotificationManager;
	private static NotificationCompat.Builder mBuilder;
	/**
	 * Counter used by notifyMsg: its current value becomes the PendingIntent request code and its
	 * incremented value becomes the notification id.
	 */
	public static int no_id = 0;

	public static void init(Context context) {
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.mipmap.ic_launcher).setContentTitle("")
				.setContentText("").setDefaults(Notification.DEFAULT_SOUND)
				.setVibrate(new long[] { 300, 100, 300, 100 }).setOngoing(false)
				.setAutoCancel(true);
	}

	@SuppressWarnings("deprecation")
	public static void notify(String title, String content, int number,
			Class<?> target, Context context, Bundle bundle) {
		Log.e("PUSH", "lalala");
		if (target != null) {
			Intent notificationIntent = new Intent(context, target);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (bundle != null)
				notificationIntent.putExtras(bundle);
			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					context, 0, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// The builder is shared, so when target is null, the content intent set by an earlier
			// call stays attached.
			mBuilder.setContentIntent(resultPendingIntent);
		}

		Notification notification = mBuilder.setContentTitle(title)
				.setContentText(content).setNumber(number).getNotification();
		mNotificationManager.notify(1000, notification);
	}

	public static Notification notifyMsg(Context context, String sTitle,
			String sContent, Class target, Bundle params) {
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.mipmap.ic_launcher;
		CharSequence tickerText = sTitle;
		long when = System.currentTimeMillis();
		@SuppressWarnings("deprecation")
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		CharSequence contentTitle = sTitle;
		CharSequence contentText = sContent;
		Intent notificationIntent = new Intent(context, target);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if (params != null)
			notificationIntent.putExtra("bundle", params).putExtras(params);

		// Example: with no_id at 0, the request code is 0 and the notification is posted as id 1.
		// FLAG_CANCEL_CURRENT replaces any earlier intent under the same request code.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				no_id, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(tickerText).setWhen(when).setAutoCancel(true)
				.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();

		// These defaults are added after build, so the posted notification plays the default
		// sound, vibration and lights.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		// 发出通告
		mNotificationManager.notify(++no_id, notification);

		return notification;
	}

}
