/*
 * Opens an ad's click URL inside an in-app WebView with JavaScript enabled, clearing cookies
 * first. http and https navigations stay inside the WebView. Any other scheme is handed to an
 * ACTION_VIEW intent, and this activity then closes. A loading dialog is shown during page loads,
 * but only while the activity is resumed; onResume and onPause keep isShowing up to date for this.
 * The close button and back both return to FrozenBubble with the level extras when caller is
 * "frozenbubble".
 */
package com.teldalio.adds;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;

import com.teldalio.bubblewitch.R;

import org.talverel.frozenbubble.FrozenBubble;

public class WebViewActivity extends Activity {

	private WebView webView;
	public ProgressDialog pd = null;
	boolean isShowing = false;
	private Button close;
	String caller = "";
	int level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Cookie setup failures are ignored, so the page still loads.
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();

		} catch (Exception e) {
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		Intent in = getIntent();
		// The "urlToOpen" extra is required. FullAddScreen sends no "levelnumber", so on that path
		// level falls back to 0.
		String urlToLoad = in.getExtras().getString("urlToOpen");
		level = in.getIntExtra("levelnumber", 0);
		caller = in.getExtras().getString("caller");
		// Normalising null to "" keeps the later equalsIgnoreCase calls from throwing.
		if (caller == null) caller = "";
		webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(urlToLoad);
		// Enable Javascript
		webView.getSettings().setJavaScriptEnabled(true);
		// Force links and redirects to open in the WebView instead of in a
		// browser
		webView.setWebViewClient(new WebViewClient());
		close = (Button) findViewById(R.id.button);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				if (caller.equalsIgnoreCase("frozenbubble")) {
					Intent i = new Intent(WebViewActivity.this,
							FrozenBubble.class);
					// Passes the stored level back as "levelposition", along with "fortouch" set
					// to true.
					i.putExtra("levelposition", level);
					i.putExtra("fortouch", true);
					startActivity(i);
					finish();
					FullAddScreen.touch = true;
				} else
					finish();

			}
		});
	}

	@Override
	protected void onResume() {
		isShowing = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isShowing = false;
		super.onPause();
	}

	/**
	 * This class shares the platform class's simple name. The unqualified new WebViewClient() in
	 * onCreate therefore creates this subclass, not the platform one.
	 */
	private class WebViewClient extends android.webkit.WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("shouldOverrideUrlLoading", url);
			boolean toReturn = false;
			try {
				if (url.startsWith("http://") || url.startsWith("https://")) {
					Log.d("shouldOverrideUrlLoading opening ", url);
					view.loadUrl(url);
					toReturn = false;
				} else {

					Log.d("shouldOverrideUrlLoading passing ", url);
					// A scheme such as "market:" goes to whatever app handles it. If no app
					// handles it, the exception is caught and false is returned.
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
					// Returning true stops the WebView from trying to load a scheme it cannot
					// handle.
					toReturn = true;
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
						pd = null;
					}
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return toReturn;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The dialog is dismissed and cleared only while the activity is resumed.
			if (pd != null && pd.isShowing() && isShowing) {
				pd.dismiss();
				pd = null;
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Creating a dialog only when none exists keeps redirects from stacking several
			// dialogs.
			if (pd == null && isShowing)
				pd = ProgressDialog.show(WebViewActivity.this, "", "Loading...",
						true);
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onBackPressed() {
		// The default back handling finishes this activity first; the FrozenBubble intent is then
		// started from the finishing activity.
		super.onBackPressed();
		if (caller.equalsIgnoreCase("frozenbubble")) {
			Intent i = new Intent(WebViewActivity.this, FrozenBubble.class);
			i.putExtra("levelposition", level);
			i.putExtra("fortouch", true);
			startActivity(i);
			finish();
			FullAddScreen.touch = true;
		} else
			finish();
	}
}
