/*
 * An Application subclass that lazily creates analytics trackers, one per TrackerName, all for the
 * same property id, so screens share one tracker instead of making their own.
 */
package com.teldalio.googleanalytics;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: keeps one analytics tracker per TrackerName for the screens that report events.
 */
public class AnalyticsSampleApp extends Application {
	private static final String PROPERTY_ID = "UA-XXXXXXXX-1";

	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized, so two callers cannot both create a tracker for the same name; every later
	 * call returns the tracker made first.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}
}
