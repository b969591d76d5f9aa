/*
 * Stand-in for the cross-promotion banner library (it can't be had here): a plain labelled view
 * that fetches nothing.
 */
package com.sm.moreappsbanner;

import android.content.Context;
import android.widget.TextView;

public class MoreAppsBanner extends TextView {
	public static final int portrait = 1;

	private MoreAppsBanner(Context context) {
		super(context);
	}

	public static MoreAppsBanner getInstance(Context context, float textSize, int backgroundColor,
			int textColor, int borderColor, int rows, int columns, int orientation) {
		MoreAppsBanner banner = new MoreAppsBanner(context);
		banner.setBackgroundColor(backgroundColor);
		banner.setTextColor(textColor);
		banner.setText("More apps");
		return banner;
	}

	public void setURL(String appId, String category, int count) {
	}

	public void onDestroy() {
	}
}
