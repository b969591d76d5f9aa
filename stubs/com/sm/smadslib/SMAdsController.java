/*
 * Stand-in for the ad network SDK's controller (the SDK can't be had here): it serves no ad,
 * and every request answers through AdsError.
 */
package com.sm.smadslib;

import android.app.Activity;

public class SMAdsController {
	public static final int NO_ADS_AVAILABLE = 1;
	private final SMAdsControllerInterface listener;

	public SMAdsController(String smId, int adsType, String supportId, String keywords,
			SMAdsControllerInterface listener, Activity activity) {
		this.listener = listener;
	}

	public void getAds(boolean fullScreen) {
		listener.AdsError(NO_ADS_AVAILABLE);
	}
}
