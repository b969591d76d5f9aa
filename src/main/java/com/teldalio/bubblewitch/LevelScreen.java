/*
 * Shows a grid of levels, lets the player start any level up to the one unlocked in the
 * "frozenbubble" preferences, and keeps a banner ad WebView at the bottom. onCreate sizes the
 * banner from the display metrics and loads it from BannerAdvertisment.AdsUrl when set. When a
 * level is tapped, it passes the player id and arcade flag from its own intent on to FrozenBubble
 * together with the tapped position. Tapping the banner opens its click URL in WebViewActivity,
 * and back returns to HomeScreen.
 */
package com.teldalio.bubblewitch;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalio.adds.BannerAdvertisment;
import com.teldalio.adds.WebViewActivity;

import org.talverel.frozenbubble.FrozenBubble;
import org.talverel.frozenbubble.GameView;

public class LevelScreen extends Activity {
	ImageView skip;
	TextView textView;
	/**
	 * Static, so the banner view and its height stay reachable through the class after onCreate
	 * sets them.
	 */
	public static WebView bottamAdd;
	public static int addHeight=75;
	public static String caller="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.levelscreen);

		Intent i=getIntent();
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		 float displayScale = metrics.density;
		 // Smaller banner on low-resolution screens
		 if(metrics.heightPixels<= 400 && displayScale<=1.0f)
		 {
			 	// Needs both a height of 400 px or less and a density of 1.0 or less; for example,
			 	// density 0.75 gives (int) 28.5 = 28 px, while a density-2.0 screen takes the else
			 	// branch at 122 px.
			 	addHeight = (int) (38 * metrics.density);
		 }
		 else
		 {
			 addHeight = (int) (61 * metrics.density);
		 }

		arcadeGame=i.getBooleanExtra("arcadeGame", false);
		playerid = i.getIntExtra("myPlayerId", 0);
		SharedPreferences myPrefs = this.getSharedPreferences("frozenbubble", MODE_PRIVATE);
		// Index of the highest unlocked level; it is 0 when nothing was saved, so then only the
		// first level can be played.
		final int unlockedLevel = myPrefs.getInt("level", 0);

		GridView gridView =(GridView) findViewById(R.id.gridview);
		gridView.setSelection(unlockedLevel);
		ImageAdapter imageAdapter=new ImageAdapter(this,valueforlock); 
		gridView.setAdapter(imageAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{

				// Locked cells ignore taps; for example, with unlockedLevel 3, positions 0 to 3
				// start a game and this screen finishes.
				if(position <= unlockedLevel)
				{
					Intent intent = new Intent(LevelScreen.this, FrozenBubble.class);
					intent.putExtra("myPlayerId", playerid);
					intent.putExtra("arcadeGame", arcadeGame);
					intent.putExtra("levelposition",position );
					startActivity(intent);
					finish();
				}
			}
		});

		 bottamAdd = (WebView)findViewById(R.id.bottamAdd);
		bottamAdd.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, addHeight);
		// Pins the banner to the bottom at the computed height across the full width.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, bottamAdd.getId());

		bottamAdd.setLayoutParams(params);

		// With no ad URL yet, the banner stays empty but still takes its space.
		if(BannerAdvertisment.AdsUrl!=null){

			bottamAdd.loadUrl(BannerAdvertisment.AdsUrl);

		}

		
		bottamAdd.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN opens the click URL; returning true consumes all touches, so the
                // page inside never receives them.
                switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:

                	StartWebView(BannerAdvertisment.ClickUrl);
                	
                    break;
                
                }
                return true;
            }
        });

		// On displays whose density equals GameView.LOW_LEVEL, the banner is hidden entirely.
		if(displayScale==GameView.LOW_LEVEL)
		{
			bottamAdd.setVisibility(View.GONE);
		}

		

	}

	int valueforlock=150;
	boolean arcadeGame;
	int playerid;
	public void StartWebView(String url) {

		// Any non-empty URL opens in WebViewActivity, which is started as a new task.
		if(url.length()>0){
			Intent intent = new Intent(this,WebViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("urlToOpen", url);
			startActivity(intent);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// After super.onBackPressed, HomeScreen is started with startLevelScreen set, and this
		// screen finishes.
		Intent intent = new Intent(this,HomeScreen.class);
		intent.putExtra("startLevelScreen", true);
		overridePendingTransition(R.anim.move_in_left, R.anim.move_in_right);
		startActivity(intent);

		this.finish();
	}




}
