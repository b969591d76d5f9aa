/*
 * Shows the level-failed screen after a game and records the score just played, taken from
 * FrozenGame.leveltextscore. In level mode the best score per level is kept in the DatabaseHandler
 * table. In arcade mode the best per difficulty is kept in shared preferences and sent to the
 * leaderboard when online. A static flag carries an offline best over to a later instance so it
 * can be sent then. onCreate must compute highscore before innitilizeView formats it, and
 * innitilizeView must run before setListener uses the buttons; the clicks then lead to the level
 * screen, home, a retry in FrozenBubble or the leaderboard.
 */
package com.teldalio.bubblewitch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.teldalio.adds.WebViewActivity;
import com.teldalio.googleanalytics.AnalyticsSampleApp;
import com.teldalio.googleanalytics.AnalyticsSampleApp.TrackerName;
import com.sm.moreappsbanner.MoreAppsBanner;

import org.talverel.frozenbubble.FrozenBubble;
import org.talverel.frozenbubble.FrozenGame;

public class LooseActivity extends Activity implements OnClickListener {
	Button home;
	Button exitbutton;
	Button retry;
	Button next;
	
	ImageView level_failed;
	ImageView star1;
	ImageView star2;
	ImageView star3;
	ImageView leaderboard;
	
	private ViewGroup hiddenPanel;
	private ViewGroup hiddenPanel1;
	private ViewGroup hiddenPanel3;
	private ViewGroup hiddenPanel4;
	private ViewGroup hiddenPanel5;
	
	private boolean isPanelShown;
	
	TextView score;
	TextView highscoretext;
	
	boolean retrybutton;
	boolean nextvalue;
	boolean valueforhome;
	boolean exit;
	int valueforlock = 150;
	
	int setscore;
	int id;
	String sethighscore;
	int highscore;
	String setscorevalue;
	int unlockedLevel;
	DatabaseHandler db;
	HighscoreDO highscoreDO;
	public static int count = 0;
	DatabaseHandler highscoreDB; 
	public static int addHeight = 75;
    EditText userInput;
    LeaderBoard leaderBoard;
	/**
	 * Static, so it outlives this activity: set when a new arcade best could not be sent, so a
	 * later instance that finds a network sends networknotavialablehighscore.
	 */
	private static boolean networkcomes;
	private static int networknotavialablehighscore;
	 /**
	  * Static device identifier filled in onCreate and passed as the player key to every
	  * leaderboard call.
	  */
	 public static String android_id = null; 
	 boolean arcadeGame;
	 String name;
	 int savedhighscoreforarcade;

	 AlertDialog alertDialog;
	 ProgressDialog dialog;
	 MoreAppsBanner moBanner;
	 int playerid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loose_dialog);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		leaderBoard = new LeaderBoard();
		db = new DatabaseHandler(this);
		
      Intent i = getIntent();
		
		final DisplayMetrics metrics = this.getResources().getDisplayMetrics();

		// Banner height scales with density, for example 38 px on a 320 px-high density 1.0
		// screen, and 122 px (61 × 2.0) on a density 2.0 screen.
		if (metrics.heightPixels <= 400 && metrics.density <= 1.0f) {
			addHeight = (int) (38 * metrics.density);

		} else {
			addHeight = (int) (61 * metrics.density);
		}
		LayoutParams reParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Pins the banner to the top of the screen.
		reParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.loosemain);
		moBanner = MoreAppsBanner.getInstance(getApplicationContext(), 2.0f, Color.RED,Color.WHITE, Color.WHITE, 1, 2,MoreAppsBanner.portrait);
		moBanner.setURL("YOUR_MOREAPPS_APP_ID", "Entertainment", 10);
		mainLayout.addView(moBanner, reParams);
		
		
		// Null until a name has been saved through showAlertDialog; leaderboard sends below are
		// skipped while it is null.
		SharedPreferences sp = getSharedPreferences("savename", MODE_PRIVATE);
		name = sp.getString("name", null);
		arcadeGame=i.getBooleanExtra("arcadeGame", false);
		playerid=i.getIntExtra("myPlayerId", 0);
		 android_id = Secure.getString(LooseActivity.this.getContentResolver(),Secure.ANDROID_ID);
		
		SharedPreferences sp1 = getSharedPreferences("frozenbubble", MODE_PRIVATE);
		unlockedLevel=sp1.getInt("level", 0);
		name = sp.getString("name", null);
		highscoreDO = new HighscoreDO();
		highscoreDO.setLevel(FrozenGame.level);
		highscoreDO.setName("player");
		setscore=FrozenGame.leveltextscore;
		
		// Makes sure a database row exists for the current level before the lookup at index level
		// - 1 further down. For example, unlockedLevel 2 and level 5 insert unconditionally,
		// unlockedLevel 4 and level 5 insert only if the level is not yet present, and a level at
		// or below the unlocked one inserts nothing. A failed level is stored with 0 stars.
		if (FrozenBubble.arcadeGame == false) {
			if (unlockedLevel < FrozenGame.level-1) {
				highscoreDB = new DatabaseHandler(this);
				highscoreDO = new HighscoreDO();
				highscoreDO.setLevel(FrozenGame.level);
				highscoreDO.setName("");
				highscoreDO.setShots(setscore);
				highscoreDO.setStar(0);
				highscoreDB.insertAllHighScore(highscoreDO);
			} else if (unlockedLevel == FrozenGame.level-1) {
				highscoreDB = new DatabaseHandler(this);
				if (highscoreDB.isLevelPeresent(FrozenGame.level) == false) {
					highscoreDB = new DatabaseHandler(this);
					highscoreDO = new HighscoreDO();
					highscoreDO.setLevel(FrozenGame.level);
					highscoreDO.setName("");
					highscoreDO.setShots(setscore);
					highscoreDO.setStar(0);
					highscoreDB.insertAllHighScore(highscoreDO);
				}
			}
		}
		
		// The arcade best is keyed by the difficulty as a string, so difficulty 6 reads and writes
		// key "6" in "MyPREFERENCESforsave".
		if (FrozenBubble.arcadeGameforarcadeMode == true) {
			
			SharedPreferences Preferlog = getSharedPreferences("MyPREFERENCESforsave", MODE_PRIVATE);
			savedhighscoreforarcade = Preferlog.getInt(String.valueOf(FrozenBubble.getDifficulty()), 0);
			int arcadelevel=FrozenBubble.getDifficulty();
			// Only a strictly higher score replaces the stored best; arcade scores go to the
			// server with level "0".
			if (setscore > savedhighscoreforarcade) {
				System.out.println("arcadelevel"+arcadelevel);
				if (isNetworkAvailable()) {
					if(name!=null){
  					leaderBoard.scoreSendToServer(android_id, name, "0",String.valueOf(setscore));
					}
				} else {
					networkcomes=true;
				}
				SharedPreferences sharedpreferences = getSharedPreferences("MyPREFERENCESforsave", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putInt(String.valueOf(FrozenBubble.getDifficulty()),setscore);
				editor.commit();
				 // Re-reads the value just committed, so savedhighscoreforarcade now equals
				 // setscore.
				 savedhighscoreforarcade = Preferlog.getInt(String.valueOf(FrozenBubble.getDifficulty()), 0);
				}
			highscore = savedhighscoreforarcade;
			// While offline, keeps the current best in the static field so a later online instance
			// can send it.
			if (!isNetworkAvailable()) {
				networknotavialablehighscore = savedhighscoreforarcade;
			}
			if(isNetworkAvailable()) {
				// The pending flag is cleared even when no name is saved, so in that case the
				// pending score is not sent.
				if (networkcomes) {
					if (name != null) {
						leaderBoard.scoreSendToServer(android_id, name, "0",String.valueOf(networknotavialablehighscore));
					}
					networkcomes = false;
				}
			}
		}
		
		if (FrozenBubble.arcadeGameforarcadeMode == false) {
			
			// getHighScore() is indexed by level - 1 (level 1 is index 0). A strictly higher score
			// overwrites the row while keeping its existing star count.
			if (setscore > db.getHighScore().get(FrozenGame.level - 1).getShots()) {
				System.out.println("ramukaka"+db.getHighScore().get(FrozenGame.level - 1).getShots());
				highscoreDO.setShots(setscore);
				highscoreDO.setStar(db.getHighScore().get(FrozenGame.level - 1).getStar());
				db.updateHighScore(highscoreDO, FrozenGame.level);
			}
			// Read after the possible update, so the displayed high score includes this run when
			// it set a new best.
			highscore = db.getHighScore().get(FrozenGame.level - 1).getShots();
		}
		
		
		innitilizeView();
		setListener();
		slideUpDown();
		
		String TAG = LooseActivity.class.getName();
		// The level number is passed as a string because analytics parses Value with
		// Long.parseLong.
		analytics(getApplication(), TAG,"Level Played","Level failed","Level failed", String.valueOf(FrozenGame.level));

	}
	
	/**
	 * An empty URL opens nothing; NEW_TASK lets the browser activity start as its own task.
	 */
	public void StartWebView( String url )
	{
		if( url.length() > 0 )
		{
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("urlToOpen", url );
			startActivity(intent);
		}
	}
	/**
	 * The Application must be an AnalyticsSampleApp or the cast throws, and Value must be a
	 * decimal integer or parseLong throws NumberFormatException.
	 */
	public static void analytics(Application ap,String TAG,String Cat,String Action,String Label,String Value)
	  {
		  Tracker t = ((AnalyticsSampleApp)ap).getTracker(TrackerName.APP_TRACKER);
		  t.setScreenName(TAG);
	      t.send(new HitBuilders.EventBuilder().setCategory(Cat).setAction(Action).setLabel(Label).setValue(Long.parseLong(Value)).build());    
	  }
	
	/**
	 * The button row slides up from the bottom over 500 ms, and the leaderboard and score panels
	 * share one 300 ms slide from the left. The exit-text panel uses the right-slide animation
	 * with its duration as loaded from the resource.
	 */
	public void slideUpDown() {
		if (!isPanelShown) {
			hiddenPanel = (ViewGroup) findViewById(R.id.linforbutton);
			hiddenPanel1 = (ViewGroup) findViewById(R.id.linforleaderboardbutton);
			hiddenPanel3 = (ViewGroup) findViewById(R.id.linforscoretext);
			hiddenPanel4 = (ViewGroup) findViewById(R.id.linforhighscoretext);
			hiddenPanel5 = (ViewGroup) findViewById(R.id.linforexit_text);
			// slide the panels in from the left, bottom and right
			Animation translate = AnimationUtils.loadAnimation(this,R.anim.move_in_left);
			Animation translate1 = AnimationUtils.loadAnimation(this,R.anim.move_in_bottom);
			Animation translate2 = AnimationUtils.loadAnimation(this,R.anim.move_in_right);
			translate.setDuration(300);
			translate1.setDuration(500);
			hiddenPanel.startAnimation(translate1);
			hiddenPanel1.startAnimation(translate);
			hiddenPanel3.startAnimation(translate);
			hiddenPanel5.startAnimation(translate2);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		if (FrozenBubble.arcadeGameforarcadeMode == true) {
			finish();
		} else {
		Intent intent = new Intent(LooseActivity.this, LevelScreen.class);
		intent.putExtra("startLevelScreen", true);
		startActivity(intent);
		finish();
		}
		
	}

	/**
	 * Picks the lose panel image by mode and writes the score and high score computed in onCreate
	 * into their text views.
	 */
	void innitilizeView() {
		exitbutton = (Button) findViewById(R.id.exit_button);
		home = (Button) findViewById(R.id.home_button);
		retry = (Button) findViewById(R.id.retry);
		level_failed = (ImageView) findViewById(R.id.exit_text);
		if(FrozenBubble.arcadeGameforarcadeMode==true){
			level_failed.setBackgroundResource(R.drawable.lose_panelforarcade);
		}
		else {
			level_failed.setBackgroundResource(R.drawable.losoe_panel);
		}
		score = (TextView) findViewById(R.id.score);
		highscoretext = (TextView) findViewById(R.id.highscore);
		leaderboard = (ImageView) findViewById(R.id.leaderboardbutton);

		sethighscore = String.valueOf(highscore);
		setscorevalue = String.valueOf(setscore);
		
		score.setText(setscorevalue);
		highscoretext.setText(sethighscore);

	}

	void setListener() {
		exitbutton.setOnClickListener(this);
		home.setOnClickListener(this);
		retry.setOnClickListener(this);
		leaderboard.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.exit_button:
			// In arcade mode, exit just closes this screen; in level mode it opens LevelScreen
			// with caller "fromexit" and a slide transition.
			if(FrozenBubble.arcadeGameforarcadeMode==true){
				finish();
			}
			else{
			Intent exit = new Intent(LooseActivity.this, LevelScreen.class);
			exit.putExtra("caller", "fromexit");
			startActivity(exit);
			overridePendingTransition(R.anim.move_in_left,R.anim.move_in_right);
			finish();
			}
			break;
		case R.id.home_button:
			Intent home = new Intent(LooseActivity.this, HomeScreen.class);
			home.putExtra("startLevelScreen", true);
			startActivity(home);
			finish();
			break;
		case R.id.retry:
			// Arcade retry restarts FrozenBubble with the arcadeGame extra, while level retry
			// passes FrozenBubble.levelposition so the same level is replayed.
			if(FrozenBubble.arcadeGameforarcadeMode==true){
				Intent intent = new Intent(LooseActivity.this,FrozenBubble.class);
				intent.putExtra("arcadeGame", true);
				intent.putExtra("caller", "LooseActivity");
				startActivity(intent);
				
			}else{
			Intent retry = new Intent(LooseActivity.this, FrozenBubble.class);
			retry.putExtra("caller", "LooseActivity");
			retry.putExtra("levelposition", FrozenBubble.levelposition);
			startActivity(retry);
			overridePendingTransition(R.anim.move_in_left, R.anim.move_in_left);
			}
			
			// Both retry paths close this screen so it does not stay under the restarted game.
			finish();
			break;

		case R.id.leaderboardbutton:
			// The name is re-read from preferences because showAlertDialog saves it there without
			// updating this field.
			name=getSharedPreferences("savename", MODE_PRIVATE).getString("name",null);
			if (isNetworkAvailable()) {
				if(FrozenBubble.arcadeGameforarcadeMode==true){
					if(name==null){
					    showAlertDialog();
					    
						}
					else{
						leaderBoard.getScore(LooseActivity.this, false, true, android_id);
					}
					
				}
				else{
					if(name==null){
					    showAlertDialog();
					}
					else{
						// After onCreate's update, the stored best is at least setscore, so this
						// sends only when the run equals the best, that is, when it set or tied
						// it. The board is fetched either way.
						if(setscore>=db.getHighScore().get(FrozenGame.level-1).getShots()){
						leaderBoard.scoreSendToServer(android_id, name, String.valueOf(FrozenGame.level),String.valueOf(setscore));
						}
						leaderBoard.getScore(LooseActivity.this, false, true, android_id);
						
					}
				}
			} else {
				Toast.makeText(LooseActivity.this, "Check Your Connection",Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}
	/**
	 * True only when an active network exists and reports itself connected; no active network
	 * gives false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
	    return activeNetwork != null && activeNetwork.isConnected();
	}
	/**
	 * Prompts for a player name of at least 3 characters, saves it under "savename", then submits
	 * setscore (level "0" in arcade mode, the current level otherwise) and opens the leaderboard.
	 * A shorter name shows a toast and saves nothing.
	 */
	private void showAlertDialog() {
		LayoutInflater li = LayoutInflater.from(LooseActivity.this);
		View  promptsView = li.inflate(R.layout.prompts, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LooseActivity.this);
 
		alertDialogBuilder.setView(promptsView);
		
	    final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
 
			alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Ok",
				  new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog,int id) {
				    	// This local shadows the field name, so the field keeps its old value
				    	// until it is re-read from preferences.
				    	final String name = userInput.getText().toString();
				    	
				    	if (name.length()>=3) {
							SharedPreferences sharedpreferences = getSharedPreferences("savename", MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedpreferences.edit();
					    editor.putString("name", name);
					    editor.commit();
					    
					    if(FrozenBubble.arcadeGameforarcadeMode==true){
							leaderBoard.scoreSendToServer(android_id, name, "0",String.valueOf(setscore));
							leaderBoard.getScore(LooseActivity.this, false, true, android_id);
						}
						if(FrozenBubble.arcadeGameforarcadeMode==false){
							leaderBoard.scoreSendToServer(android_id, name, String.valueOf(FrozenGame.level), String.valueOf(setscore));
							leaderBoard.getScore(LooseActivity.this, false, true, android_id);
						}
				    	}
						else{
							Toast.makeText(LooseActivity.this, "Name should be atleast 3 character", Toast.LENGTH_LONG).show();
						}
				    }
				  })
				.setNegativeButton("Cancel",
				  new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				    }
				  });
 
				alertDialog = alertDialogBuilder.create();
				// Shows the dialog on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						alertDialog.show();	
						}
				});
	 }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (moBanner != null) {
			moBanner.onDestroy();
		}
	}
}
