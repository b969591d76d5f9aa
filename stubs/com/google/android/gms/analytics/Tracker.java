/*
 * Stand-in for Google Analytics' Tracker: logs each hit under the tag "GAv4" with the screen name.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Log.i("GAv4", trackingId + " " + screenName + " " + params);
	}
}
