/*
 * Checks, under Robolectric, the app's background behaviour: the daily reminder receiver, the
 * rate-the-app prompt, the full-screen ad's touch handling and the CRC16 checksum. Each test
 * drives the real receiver, activity or helper directly. It then inspects shadows of the
 * notification manager, alarm manager, dialogs and started intents. State passes through the
 * shared application context, its preferences and static fields of the ad classes, so the tests
 * set those before starting the screens that read them.
 */
package com.teldalio.bubblewitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.teldalio.adds.FullAddScreen;
import com.teldalio.adds.FullScreenAdvertisment;
import com.teldalio.adds.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReminderAndAdsTest {
	/**
	 * Robolectric's application context, used by every test here for system services and shared
	 * preferences.
	 */
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void reminderIsPostedOnlyADayAfterTheHomeScreenWasOpened() throws Exception {
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Records a home-screen visit one hour ago (60 * 60 * 1000 = 3,600,000 ms), too recent for
		// the receiver to post a reminder.
		HomeScreen.saveLastTime(context, System.currentTimeMillis() - 60 * 60 * 1000);
		new TimeAlarm().onReceive(context, new Intent(context, TimeAlarm.class));
		assertEquals(0, shadowOf(notifications).size());

		// 25 hours back (90,000,000 ms), so the last visit is now over a day old and the receiver
		// posts its reminder.
		HomeScreen.saveLastTime(context, System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
		new TimeAlarm().onReceive(context, new Intent(context, TimeAlarm.class));
		// Two receipts in a row must replace the notification under the same ID rather than add a
		// second one. Their texts must differ, and one of them must mention Snow Witch.
		String first = shadowOf(notifications).getNotification(TimeAlarm.NotifID).extras.getString("android.text");
		new TimeAlarm().onReceive(context, new Intent(context, TimeAlarm.class));
		assertEquals(1, shadowOf(notifications).size());
		String second = shadowOf(notifications).getNotification(TimeAlarm.NotifID).extras.getString("android.text");
		assertTrue(!first.equals(second) && (first + second).contains("Snow Witch"));

		// Launching the app clears the reminder and must leave a repeating alarm whose interval is
		// one day, 86,400,000 ms.
		Screens.launch();
		assertEquals(0, shadowOf(notifications).size());
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		assertEquals(86400000, shadowOf(alarms).getNextScheduledAlarm().interval);
	}

	@Test
	public void ratePromptComesAfterEnoughLaunchesAndNotAfterNoThanks() {
		// Backdates the first launch by four days so that only the launch count decides when the
		// prompt appears.
		context.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
				.putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 60 * 60 * 1000L).commit();
		android.app.Activity home = org.robolectric.Robolectric.buildActivity(HomeScreen.class).create().get();
		// Six calls, with launch running from 1 to 6, stay below the threshold; the seventh call
		// is the first to show the dialog.
		for (int launch = 1; launch < 7; launch++) {
			AppRater.app_launched(home);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		AppRater.app_launched(home);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		// Pressing the negative button and draining the main looper lets its click handler run.
		// After the reset, ten more launches must not bring the prompt back.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ShadowAlertDialog.reset();
		for (int launch = 0; launch < 10; launch++) {
			AppRater.app_launched(home);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void fullScreenAdTouchOpensItsLink() throws Exception {
		// Static URLs that the ad screen reads for its image and its click target.
		FullScreenAdvertisment.AdsUrl = "http://127.0.0.1/ad.png";
		FullScreenAdvertisment.ClickUrl = "http://127.0.0.1/offer";
		FullAddScreen ad = (FullAddScreen) Screens.start(new Intent(context, FullAddScreen.class).putExtra("caller", "LooseActivity"));
		long now = SystemClock.uptimeMillis();
		// A touch on the static full-screen view must start WebViewActivity with the click URL in
		// urlToOpen, and must finish the ad screen.
		FullAddScreen.fullscrn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Intent link = shadowOf(ad).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
		assertEquals("http://127.0.0.1/offer", link.getStringExtra("urlToOpen"));
		assertTrue(ad.isFinishing());
	}

	@Test
	public void crc16OfTheCheckString() {
		// With seed 0, the checksum of the ASCII digits 1 to 9 must come out as 0xBB3D.
		CRC16 crc = new CRC16(0);
		byte[] check = "123456789".getBytes();
		crc.update(check, 0, check.length);
		assertEquals(0xBB3D, crc.getValue());
	}
}
