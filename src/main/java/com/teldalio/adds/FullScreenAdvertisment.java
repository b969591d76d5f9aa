/*
 * Lazily created single instance that requests full-screen ads with getAds(true). It publishes the
 * latest ad's image URL and click URL in static fields that FullAddScreen reads.
 * getFullAddController builds the instance on its first call and returns that same instance
 * afterwards. getFullScreenAdd posts the request onto FrozenBubble.frozenBubble's UI thread, and
 * the controller's AdsRecived callback then overwrites the fields. It also provides onTopActivity,
 * which the banner class uses to log the front activity.
 */
package com.teldalio.adds;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sm.smadslib.SMAdsController;
import com.sm.smadslib.SMAdsControllerInterface;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.talverel.frozenbubble.FrozenBubble;

public class FullScreenAdvertisment implements
		SMAdsControllerInterface {

	private static FullScreenAdvertisment fullScreenAdvertisment;
	private SMAdsController smAdsController;
	public static String AdsUrl = null;
	public static String ClickUrl = "";
	private String NetworkId = "";

	private String AdsType = "";

	private boolean isFullScreenImgAvl = false;

	private FullScreenAdvertisment(Activity activity) {

		if (smAdsController == null) {
			smAdsController = new SMAdsController(Config.SMID, 0,
					Config.SM_support_ID, null, this, activity);
		}
	}

	/**
	 * Only the activity passed on the first call is used to build the controller; later arguments
	 * are ignored.
	 */
	public static FullScreenAdvertisment getFullAddController(Activity act) {
		if (fullScreenAdvertisment == null) {

			fullScreenAdvertisment = new FullScreenAdvertisment(act);
		}
		return fullScreenAdvertisment;
	}

	public void getFullScreenAdd() {
		// Exceptions are swallowed, for example when frozenBubble is null; in that case no request
		// is made and the old ad fields stay.
		try {
			FrozenBubble.frozenBubble.runOnUiThread(new Runnable() {
				public void run() {
					smAdsController.getAds(true);
				}
			});

		} catch (Exception e) {
		}
	}


	/**
	 * Errors are ignored, so the previously received AdsUrl and ClickUrl remain in use.
	 */
	public void AdsError(int AdsError) {

	}

	public void AdsRecived(HashMap<String, String> hashMap) {

		// A null map leaves the earlier values unchanged. A key missing from a non-null map sets
		// that field to null.
		if (hashMap != null) {
			AdsUrl = hashMap.get("AdsUrl");
			ClickUrl = hashMap.get("ClickUrl");
			NetworkId = hashMap.get("NetworkId");
			AdsType = hashMap.get("AdsType");
		}

	}



	/**
	 * Asks ActivityManager for the most recent task and returns the class name of its top
	 * activity. It returns "" if the list is empty or any exception occurs.
	 */
	public static String onTopActivity(Context context) {
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am
					.getRunningTasks(1);
			if (!taskInfo.isEmpty()) {
				ComponentName componentInfo = taskInfo.get(0).topActivity;
				return componentInfo.getClassName();
			}
		} catch (Exception e) {

		}
		return "";
	}




	/**
	 * Returns the decoded bitmap from the URL's content, or null on any exception.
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
