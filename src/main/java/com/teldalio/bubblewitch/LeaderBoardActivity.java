/*
 * Shows the leaderboard from the static score list in a full-screen list, and on back opens either
 * the completion screen or the loss screen depending on the "compleate" intent extra. onCreate
 * reads the extras and fills the ListView through LeaderBoardAdapter when scores exist; otherwise
 * it shows the no-data text. It also picks the header background from the arcade-mode flag in
 * FrozenBubble. A separate ad path counts calls in LooseActivity.count, shows a dialog holding a
 * full-screen image ad from FullScreenAdvertisment on the second counted call when an ad URL is
 * loaded, and opens the ad's click URL in WebViewActivity.
 */
package com.teldalio.bubblewitch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldalio.adds.FullScreenAdvertisment;
import com.teldalio.adds.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.talverel.frozenbubble.FrozenBubble;

public class LeaderBoardActivity extends Activity{


	/**
	 * Static, so the scores stay with the class across activity instances; onCreate only reads
	 * this list and binds it to the adapter, and an empty list leads to the no-data text.
	 */
	public static List<LeaderBoardBean> scoreList=new ArrayList<LeaderBoardBean>();

	ListView listView;

	LeaderBoardAdapter leaderBoardAdapter;
	String android_id;

	Button leaderboardImage;
	boolean compleate;
	boolean failed;
	TextView tvfornodata;
	TextView tvforposition;
	ImageView skip;
	TextView textView;
	/**
	 * Static text that goes into the position view only when scoreList is non-empty.
	 */
	public static String userPosition="";

	LeaderBoard leaderBoardController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaderboardactivity);
		leaderBoardController = new LeaderBoard();


		leaderboardImage=(Button)findViewById(R.id.ldr);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 

		Intent i=getIntent();
		// Both flags default to false when the extras are absent; compleate later decides which
		// screen onBackPressed opens.
		compleate=i.getBooleanExtra("compleate", false);
		failed=i.getBooleanExtra("failed", false);

		listView=(ListView)findViewById(R.id.list);
		tvfornodata=(TextView)findViewById(R.id.nadata);
		tvforposition=(TextView)findViewById(R.id.position);

		// With scores, the adapter is built over the shared list itself, and tvforposition is set
		// only in this branch.
		if(scoreList.size()>0 && scoreList!=null)
		{
			leaderBoardAdapter=new LeaderBoardAdapter(this, scoreList);
			listView.setAdapter(leaderBoardAdapter);
			tvfornodata.setVisibility(View.GONE);
			tvforposition.setText(userPosition);
		}
		else
		{
			tvfornodata.setVisibility(View.VISIBLE);
		}

		// Arcade mode gets its own header image; every other mode uses the standard one.
		if(FrozenBubble.arcadeGameforarcadeMode){

			leaderboardImage.setBackgroundResource(R.drawable.leaderboardforarcade);
		}
		else
		leaderboardImage.setBackgroundResource(R.drawable.leaderboard);




		// Posts an empty task to the UI thread after three seconds, then ends the timer's thread
		Timer t1 = new Timer();
		t1.schedule(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
				t1.cancel();

			}
		}, 3000);


	}

	/**
	 * Counts calls in LooseActivity.count, which that class shares, and acts on the second one.
	 * Example: count 1 becomes 2; with an ad URL loaded it resets to 0 and shows the dialog on the
	 * UI thread, so the next call only reaches 1. Without a URL it resets to 1, so the very next
	 * call tries again, and a new ad is requested.
	 */
	private void callFullAds() {

		LooseActivity.count++;
		if(LooseActivity.count==2)
		{

			if(FullScreenAdvertisment.AdsUrl!=null)
			{
				LooseActivity.count=0;

				runOnUiThread(new Runnable() {
					public void run() {
						showFullScreenAdd(getApplicationContext());

					}
				});
			}
			else
			{
				LooseActivity.count=1;
				FullScreenAdvertisment.getFullAddController(FrozenBubble.frozenBubble).getFullScreenAdd();
			}
		}



		// Any call that finds no ad URL requests one, whatever the counter holds.
		if(FullScreenAdvertisment.AdsUrl==null)
		{
			FullScreenAdvertisment.getFullAddController(FrozenBubble.frozenBubble).getFullScreenAdd();

		}
	}



	private void showFullScreenAdd(Context ctx) {
		LayoutInflater li = LayoutInflater.from(ctx);
		View promptsView = li.inflate(R.layout.fullscreenadd, null);
		// The dialog is built on FrozenBubble.frozenBubble, while ctx is used only to inflate the
		// layout.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FrozenBubble.frozenBubble);
		alertDialogBuilder.setView(promptsView);
		final WebView fullscrn = (WebView) promptsView.findViewById(R.id.fulladd);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    // honeycomb
			fullscrn.setBackgroundColor(Color.TRANSPARENT);
		} else {
		    // pre-honeycomb
			fullscrn.setBackgroundColor(Color.TRANSPARENT);
		}

		// The ad is an image from FullScreenAdvertisment.AdsUrl, stretched to the WebView's full
		// width and height.
		String html = "<html><body><img src=\""+ FullScreenAdvertisment.AdsUrl+"\" width=\"100%\" height=\"100%\"\"/></body></html>";
		fullscrn.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

		fullscrn.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN acts: it opens the click URL and requests a fresh ad. Returning
                // true consumes every touch, so the WebView itself never handles it.
                switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                	StartWebView(FullScreenAdvertisment.ClickUrl);
                	FullScreenAdvertisment.getFullAddController(FrozenBubble.frozenBubble).getFullScreenAdd();
                    break;

                }
                return true;
            }
        });

		final AlertDialog alertDialog = alertDialogBuilder.create();

		skip=(ImageView)promptsView.findViewById(R.id.imageskip);
		textView=(TextView)promptsView.findViewById(R.id.textView1);
		// The skip button stays hidden until onPageFinished runs, so the ad page has loaded before
		// it can be closed; that callback also hides textView.
		skip.setVisibility(View.GONE);

		skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// Closing through skip also requests the next ad.
				FullScreenAdvertisment.getFullAddController(FrozenBubble.frozenBubble).getFullScreenAdd();
			}
		});
		fullscrn.setWebViewClient(new WebViewClient() {
			@Override   
			public void onPageFinished(WebView view, String url)    {
				skip.setVisibility(View.VISIBLE);
				skip.invalidate();
				textView.setVisibility(View.GONE);
			}   

		});

		// show it
		try {
			// If showing the dialog throws, the error is printed and not passed on.
			alertDialog.show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void StartWebView(String url) {

		// URLs of three characters or fewer open nothing.
		if(url.length()>3){
			Intent intent=new Intent(FrozenBubble.frozenBubble, WebViewActivity.class);
			intent.putExtra("urlToOpen", url);
			intent.putExtra("caller", "FullScreenAdvertisment");
			startActivity(intent);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// After super.onBackPressed, a finished level goes to CompleateActivity and anything else
		// to LooseActivity; then the transition is set and this activity finishes.
		if(compleate)
		{
			Intent i=new Intent(this,CompleateActivity.class);		
			startActivity(i);
		}

		else
		{
			Intent i=new Intent(this,LooseActivity.class);
			if(FrozenBubble.arcadeGame){
				i.putExtra("arcadeGame", true);
			}
			if(!FrozenBubble.arcadeGame){
				i.putExtra("arcadeGame",false );
			}
			// This later putExtra replaces the two above for the same key, so LooseActivity
			// receives arcadeGameforarcadeMode.
			i.putExtra("arcadeGame", FrozenBubble.arcadeGameforarcadeMode);
			startActivity(i);
		}
		overridePendingTransition(R.anim.move_in_right, R.anim.move_in_left);
		finish();
	}
}
