/*
 * Counts app launches in the "apprater" preferences, and shows a dialog asking the player to rate
 * the app once both conditions hold: at least 7 launches, and 3 days since the first launch.
 * app_launched is meant to run on each launch, and showRateDialog builds the prompt. The dialog's
 * buttons share that preferences file: Rate and No thanks set "dontshowagain" to stop all later
 * prompts, and Later resets the launch count.
 */
package com.teldalio.bubblewitch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the app once it has been launched often enough over enough days.
 */
public class AppRater {
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Once Rate or No thanks has set this flag, launches are no longer counted and the dialog
		// never returns.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();

		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// A stored 0 marks the very first launch, so its time is written once; Later resets only
		// the count and keeps this date, so the day condition stays met.
		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		// The new count is committed before the dialog can appear, so a Later click that zeroes
		// launch_count is not overwritten by this editor.
		editor.commit();

		// Three days are 3 * 86,400,000 = 259,200,000 ms, and the L suffix makes the product long.
		// After Later, 7 more launches are needed before the dialog shows again.
		if (launch_count >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis() >= date_firstLaunch
				+ (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L)) {
			showRateDialog(mContext, prefs);
		}
	}

	public static void showRateDialog(final Context mContext, final SharedPreferences prefs) {
		final String appName = mContext.getString(R.string.app_name);
		new AlertDialog.Builder(mContext)
				.setTitle("Rate " + appName)
				.setMessage("If you enjoy " + appName + ", please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The store page is addressed by this app's own package name.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + mContext.getPackageName())));
						prefs.edit().putBoolean("dontshowagain", true).commit();
					}
				})
				.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// counting starts again, so the prompt comes back after more launches
						prefs.edit().putLong("launch_count", 0).commit();
					}
				})
				.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
					}
				})
				.show();
	}
}
