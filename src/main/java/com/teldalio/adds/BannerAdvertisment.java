/*
 * Periodically requests non-full-screen ads from an SMAdsController and keeps the fields of the
 * last ad returned. The constructor builds the controller from the Config ids and starts a refresh
 * timer. Each timer tick posts getAds(false) onto HomeScreen.homeScreen's UI thread. The
 * controller answers through AdsRecived, which copies the ad fields and then calls updateUI to
 * record the class name of the top activity. The timer is static, so creating a new instance
 * cancels the schedule of any earlier one.
 */
package com.teldalio.adds;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.teldalio.bubblewitch.HomeScreen;
import com.sm.smadslib.SMAdsController;
import com.sm.smadslib.SMAdsControllerInterface;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BannerAdvertisment implements
		SMAdsControllerInterface {

	private SMAdsController smAdsController;
	public static String AdsUrl = null;
	public static String ClickUrl = "";
	private String NetworkId = "";
	private String AdsType = "";
	/**
	 * Shared by all instances; startTimer cancels any existing timer first, so at most one refresh
	 * schedule runs.
	 */
	private static Timer timer;
	private String onTopClassName = "";

	public BannerAdvertisment(Activity context) {
		if (smAdsController == null) {
			smAdsController = new SMAdsController(Config.SMID, 0,
					Config.SM_support_ID, null, this, context);
		}
		startTimer();
	}

	private void startTimer() {
		if (timer != null) {
			endTimer();
		}
		timer = new Timer();
		// The first refresh comes after 1000 ms, then one every 60 * 1000 = 60000 ms, that is once
		// a minute.
		timer.schedule(new RefreshAds(), 1000, 60 * 1000);
	}

	private void endTimer() {
		System.out.println("call logo");
		timer.cancel();
		timer = null;
	}

	class RefreshAds extends TimerTask {

		public RefreshAds() {
		}

		public void run() {
			getBannerAdd();
		}
	}

	public void getBannerAdd() {
		// Runs on the timer thread. Exceptions are swallowed, for example when homeScreen is null,
		// because an uncaught exception in a TimerTask would stop the Timer for good.
		try {
			HomeScreen.homeScreen.runOnUiThread(new Runnable() {
				public void run() {
					smAdsController.getAds(false);
				}
			});

		} catch (Exception e) {
		}
	}

	public void AdsError(int AdsError) {
		System.out.println(" AdsError " + AdsError);
	}

	public void AdsRecived(HashMap<String, String> hashMap) {
		if (hashMap != null) {
			// A key missing from the map leaves the matching field null.
			AdsUrl = hashMap.get("AdsUrl");
			ClickUrl = hashMap.get("ClickUrl");
			NetworkId = hashMap.get("NetworkId");
			AdsType = hashMap.get("AdsType");
			updateUI();
		}

	}

	/**
	 * Logs the activity on top and posts an (empty) UI update.
	 */
	private void updateUI() {
		onTopClassName = FullScreenAdvertisment
				.onTopActivity(HomeScreen.homeScreen);
		System.out.println("onTopClassName  " + onTopClassName);
		HomeScreen.homeScreen.runOnUiThread(new Runnable() {

			public void run() {
			}
		});
	}


	/**
	 * Downloads the URL's content and decodes it as a bitmap. It returns null on any exception,
	 * including a malformed URL or a network failure.
	 */
	private Bitmap getBitmap(String url) {
		Bitmap bm = null;
		try {
			URL aURL = new URL(url);
			InputStream is = (InputStream) aURL.getContent();
			bm = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			bm = null;
		}
		return bm;
	}


}
