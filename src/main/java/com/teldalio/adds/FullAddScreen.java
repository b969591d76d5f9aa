/*
 * Full-screen ad activity that shows the image at FullScreenAdvertisment.AdsUrl in a WebView. A
 * touch opens FullScreenAdvertisment.ClickUrl in WebViewActivity. A skip button appears only once
 * the page has finished loading. The skip path and the touch path both call getFullScreenAdd, so a
 * new ad is requested for the next showing. The touch path also sets the static touch flag.
 */
package com.teldalio.adds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalio.bubblewitch.R;

public class FullAddScreen extends Activity {

	public static WebView fullscrn;
	private ImageView skip;
	private TextView textView;
	public static boolean touch = false;
	public static final String HTML_FORMAT_TRANS = "<html><body style=\"text-align: center; vertical-align: left;\"><img src = \"%s\" /></body></html>";
	private String caller = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreenadd);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Bundle extras = getIntent().getExtras();
		// The starting intent must carry extras with a "caller" string. The skip handler compares
		// against it, and StartWebView forwards it to WebViewActivity.
		caller = extras.getString("caller");

		skip = (ImageView) findViewById(R.id.imageskip);
		textView = (TextView) findViewById(R.id.textView1);
		skip.setVisibility(View.GONE);
		skip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both branches are empty, so every caller gets the same finish-and-refetch
				// behaviour.
				if (caller.equalsIgnoreCase("LooseActivity")) {
				} else if (caller.equalsIgnoreCase("CompleateActivity")) {

				}
				finish();
				FullScreenAdvertisment.getFullAddController(
						FullAddScreen.this).getFullScreenAdd();
			}
		});
		fullscrn = (WebView) findViewById(R.id.fulladd);
		// Both branches give a fully transparent background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			fullscrn.setBackgroundColor(Color.TRANSPARENT);
		} else {
			fullscrn.setBackgroundColor(Color.TRANSPARENT);
		}
		// AdsUrl stays null until an ad has been received; in that case no page is loaded.
		if (FullScreenAdvertisment.AdsUrl != null) {
			// htmlEncode escapes quotes and ampersands in the URL so it cannot end the src
			// attribute early.
			String html = "<html><body>"
					+ "<img src=\""
					+ TextUtils.htmlEncode(FullScreenAdvertisment.AdsUrl)
					+ "\" width=\"100%\" height=\"100%\"\"/></body></html>";
			fullscrn.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
		}

		fullscrn.setOnTouchListener(new View.OnTouchListener() {

			// Only ACTION_DOWN acts. Returning true consumes every touch event, so the WebView
			// neither scrolls nor follows links itself.
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					StartWebView(FullScreenAdvertisment.ClickUrl);
					touch = true;
					FullScreenAdvertisment.getFullAddController(
							FullAddScreen.this).getFullScreenAdd();
				}
				return true;
			}
		});
		fullscrn.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Revealing skip only here makes the user see the ad page before the skip button
				// appears.
				skip.setVisibility(View.VISIBLE);
				skip.invalidate();
				textView.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * url must not be null. A URL of three characters or fewer, such as the default empty
	 * ClickUrl, is ignored and this screen stays open.
	 */
	public void StartWebView(String url) {
		if (url.length() > 3) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("urlToOpen", url);
			intent.putExtra("caller", caller);
			startActivity(intent);
			// Finishing here means going back from WebViewActivity does not return to the ad.
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
