/*
 * Posts a daily reminder notification when its broadcast arrives, alternating between two messages
 * through the static counter i. Tapping the notification opens HomeScreen. HomeScreen.getLastTime
 * is called first to refresh HomeScreen.lastTime, and the notification is shown only if at least
 * 24 hours have passed since then.
 */
package com.teldalio.bubblewitch;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeAlarm extends BroadcastReceiver {
	// Notification Manager
	NotificationManager nm;
	static int i = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Get the Notification Manager Service
		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		CharSequence from = "witch Bubble";
		CharSequence[] message = {
				"Help Snow Witch, Brust some bubbles for her life",
				"More Challenging levels  are still waiting for you" };

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, HomeScreen.class), 0);

		Notification notif = new Notification(R.drawable.app_frozen_bubble,
				"Notification Test...", System.currentTimeMillis());

		notif.setLatestEventInfo(context, from, message[i], contentIntent);

		// i alternates 0, 1, 0 on each broadcast, even when nothing is shown, so it indexes the
		// two messages.
		if (i == 1) {
			i = 0;
		} else {

			i++;
		}
	     // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
	     long alarmTime = 24 * 60 * 60 * 1000; 
		 HomeScreen.getLastTime(context);
		 
		if(System.currentTimeMillis()-HomeScreen.lastTime>=alarmTime){
		notif.flags = Notification.FLAG_AUTO_CANCEL;
		// A fixed NotifID makes each new notification replace the previous one rather than stack.
		nm.notify(NotifID, notif);
		}
		}

	public static int NotifID = 1;
}
