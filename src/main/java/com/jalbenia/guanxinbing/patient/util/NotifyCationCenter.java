package com.jalbenia.guanxinbing.patient.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalbenia.guanxinbing.patient.R;

public class NotifyCationCenter {

	private Context context;
	private static NotifyCationCenter instance;
	private NotificationManager mNotificationManager;

	public static NotifyCationCenter getInstance(Context context) {
		if (instance == null) {
			instance = new NotifyCationCenter(context);
		}
		return instance;
	}

	public NotifyCationCenter(Context context) {
		this.context = context;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
	}

	public void sendNotify(int id, String title, String msg, long when, Intent intent) {
		int icons = R.drawable.ic_launcher;
		// when is in seconds
		Notification notification = new Notification(icons, title, when * 1000);
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, title, msg, contentIntent);

		mNotificationManager.notify(id, notification);
	}
}
