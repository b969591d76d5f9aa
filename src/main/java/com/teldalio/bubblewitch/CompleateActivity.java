/*
 * Shows the level-complete screen once a level ends, and records the result before any views are
 * built. onCreate first advances the saved unlock level, stores or refreshes the level's row
 * through DatabaseHandler, and sends scores through LeaderBoard when a player name exists. It then
 * fills the score, best-score and star views, animates the panels in and reports an analytics
 * event. Static fields carry a pending offline score from one instance to the next in the same
 * process. Buttons lead to the level list, home, a retry, the next level or the leaderboard, and
 * the leaderboard path may first ask for a player name.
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
import android.provider.Settings;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.teldalio.adds.WebViewActivity;
import com.teldalio.googleanalytics.AnalyticsSampleApp;
import com.sm.moreappsbanner.MoreAppsBanner;

import org.talverel.frozenbubble.FrozenBubble;
import org.talverel.frozenbubble.FrozenGame;

public class CompleateActivity extends Activity implements OnClickListener
{

	Button exitbutton;
	TextView score, highscoretext;
	ImageView star1, star2, star3;
	int setscore;
	String setscorevalue;
	Button home;
	Button retry;
	Button next;
	ImageView leaderboard;
	AlertDialog alertDialog;
	String name;

	int valueforlock = 150;
	int playerid;
	boolean arcadeGame;

	ProgressDialog dialog;
	int highscore;
	String sethighscore;
	int unlockedLevel;

	boolean retrybutton;
	boolean exit;
	boolean nextvalue;
	boolean valueforhome;
	int id;
	LeaderBoard leaderBoard;
	HighscoreDO highscoreDO;
	ImageView level_failed;
	DatabaseHandler highscoreDB, db;
	/**
	 * Banner height in pixels, public and static so other classes can read it; onCreate recomputes
	 * it from the screen metrics on every creation.
	 */
	public static int addHeight = 75;
	private ViewGroup hiddenPanel, hiddenPanel1, hiddenPanel2, hiddenPanel3,
			hiddenPanel4, hiddenPanel5;
	private boolean isPanelShown;
	EditText userInput;
	/**
	 * Static, so it outlives this activity: set when a score could not be sent offline, and
	 * cleared by a later instance that finds the network up and resends.
	 */
	private static boolean networkcomes;
	/**
	 * Best stored shots for the current level, captured whenever onCreate runs offline; this is
	 * the value resent once networkcomes is handled.
	 */
	private static int networknotavialablehighscore;
	MoreAppsBanner moBanner;
	/**
	 * Device identifier passed with every leaderboard call; filled in onCreate.
	 */
	public static String android_id = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compleate_dialog);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		db = new DatabaseHandler(this);
		leaderBoard = new LeaderBoard();

		Intent intent = getIntent();

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		float density = dm.density;
		// Small low-density screens get 38 dp and others 61 dp, scaled by density: density 1.0 at
		// 320 px height gives 38, density 2.0 gives 122.
		if (dm.heightPixels <= 400 && density <= 1)
			addHeight = (int) (38 * dm.density);
		else
			addHeight = (int) (61 * dm.density);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.maincomplete);
		moBanner  = MoreAppsBanner.getInstance(getApplicationContext(), 2.0f,Color.RED, Color.WHITE, Color.WHITE, 1, 2, MoreAppsBanner.portrait);
		moBanner.setURL("YOUR_MOREAPPS_APP_ID", "Entertainment", 5);
		rl.addView(moBanner);
		android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID); 
		arcadeGame = intent.getBooleanExtra("arcadeGame", false);
		playerid = intent.getIntExtra("myPlayerId", 0);

		SharedPreferences sp = getSharedPreferences("frozenbubble",
				Context.MODE_PRIVATE);
		// Read before the update below, so every later comparison uses the unlock level as it was
		// before this level was finished.
		unlockedLevel = sp.getInt("level", 0);

		SharedPreferences sp1 = getSharedPreferences("savename",
				Context.MODE_PRIVATE);
		name = sp1.getString("name", null);

		highscoreDO = new HighscoreDO();
		highscoreDO.setLevel(FrozenGame.level);
		highscoreDO.setName("jordan");

		setscore = FrozenGame.leveltextscore;

		// Unlocks only when the finished level is the next one after the saved unlock: saved 4 and
		// level 5 stores 5; saved 2 and level 5 leaves it unchanged.
		if (unlockedLevel == FrozenGame.level - 1)
		{
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("level", FrozenGame.level);
			editor.commit();

		}

		// Reads the static flag on FrozenBubble, not the arcadeGame extra read above.
		if (!FrozenBubble.arcadeGame)
		{
			// The saved unlock is behind this level by more than one, so a fresh row is inserted
			// with this score and zero stars.
			if (unlockedLevel < FrozenGame.level - 1)
			{

				highscoreDB = new DatabaseHandler(this);
				highscoreDO = new HighscoreDO();
				highscoreDO.setLevel(FrozenGame.level);
				highscoreDO.setName("");
				highscoreDO.setShots(setscore);
				highscoreDO.setStar(0);
				highscoreDB.insertAllHighScore(highscoreDO);

			} else if (unlockedLevel == FrozenGame.level - 1)
			{

				highscoreDB = new DatabaseHandler(this);

				boolean levelpresent = highscoreDB
						.isLevelPeresent(FrozenGame.level);

				// On a first clear the row is inserted only if the level has none yet; the new
				// score is sent at once when online, otherwise marked pending.
				if (!levelpresent)
				{
					highscoreDB = new DatabaseHandler(this);
					highscoreDO = new HighscoreDO();
					highscoreDO.setLevel(FrozenGame.level);
					highscoreDO.setName("");
					highscoreDO.setShots(setscore);
					highscoreDO.setStar(0);
					highscoreDB.insertAllHighScore(highscoreDO);
					if (isNetworkAvailable())
					{
						if (name != null)
						{
							leaderBoard.scoreSendToServer(android_id, name,
									String.valueOf(FrozenGame.level),
									String.valueOf(setscore));
						}
					} else
					{
						networkcomes = true;
					}
				}
			}

		}

		// The list from getHighScore is indexed by level minus one (level 5 reads index 4), so it
		// must hold at least as many entries as the current level number.
		int storedHighScore = db.getHighScore()
				.get(FrozenGame.level - 1).getShots();

		// Only a score above the stored best is saved and, when a player name exists, sent to the
		// leaderboard; offline, the send is marked pending.
		if (setscore > storedHighScore)
		{
			System.out.println("casey"
					+ db.getHighScore()
							.get(FrozenGame.level - 1).getShots());

			if (name != null)
			{
				leaderBoard.scoreSendToServer(android_id, name,
						String.valueOf(FrozenGame.level),
						String.valueOf(setscore));
			}
			if (!isNetworkAvailable())
			{
				networkcomes = true;
			}

			highscoreDO.setShots(setscore);
			db.updateHighScore(highscoreDO, FrozenGame.level);
		}

		// Reread after any update so highscore holds the stored best; highscoreDO carries that
		// value into the star updates in innitilizeView.
		highscore = db.getHighScore()
				.get(FrozenGame.level - 1).getShots();
		highscoreDO.setShots(highscore);

		if (!isNetworkAvailable())
		{

			networknotavialablehighscore = db.getHighScore()
					.get(FrozenGame.level - 1).getShots();

		}
		// A later instance that starts online resends the score saved while offline, then clears
		// the flag so it is sent only once.
		if (isNetworkAvailable())
		{
			if (networkcomes)
			{
				if (name != null)
				{
					leaderBoard.scoreSendToServer(android_id, name,
							String.valueOf(FrozenGame.level),
							String.valueOf(networknotavialablehighscore));
				}
				networkcomes = false;
			}
		}

		// innitilizeView must follow the score logic above, because it displays highscore and
		// writes star updates through highscoreDO.
		innitilizeView();
		setListener();
		slideUpDown();
		final String TAG = CompleateActivity.class.getName();

		// The level number is passed as the event value and parsed into a long by analytics.
		analytics(getApplication(), TAG, "Level Played", "Level Complete",
				"Level Complete", String.valueOf(FrozenGame.level));
	}

	/**
	 * Empty URLs are ignored; NEW_TASK lets the web view start as its own task.
	 */
	public void StartWebView(String url)
	{
		if (url.length() > 0)
		{
			Intent cl_intent = new Intent(this, WebViewActivity.class);
			cl_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			cl_intent.putExtra("urlToOpen", url);
			startActivity(cl_intent);
		}
	}

	/**
	 * Sends one analytics event under the given screen name. The Application must be an
	 * AnalyticsSampleApp or the cast fails, and Value must parse as a long or Long.parseLong
	 * throws NumberFormatException.
	 */
	public static void analytics(Application mSampleApp, String TAG,
			String Cat, String Action, String Label, String Value)
	{
		Tracker t = ((AnalyticsSampleApp) mSampleApp)
				.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);

		t.setScreenName(TAG);

		t.send(new HitBuilders.EventBuilder()
				.setCategory(Cat)
				.setAction(Action) // String action
				.setLabel(Label).setValue(Long.parseLong(Value)).build());
	}

	// Sliding Animatin Started.

	public void slideUpDown()
	{
		// isPanelShown is not assigned in this class, so it stays false and the animations run on
		// each call.
		if (!isPanelShown)
		{
			// Show the panel
			hiddenPanel = (ViewGroup) findViewById(R.id.linforbutton);
			hiddenPanel1 = (ViewGroup) findViewById(R.id.linforleaderboardbutton);
			hiddenPanel2 = (ViewGroup) findViewById(R.id.linforstar);
			hiddenPanel3 = (ViewGroup) findViewById(R.id.linforscoretext);
			hiddenPanel4 = (ViewGroup) findViewById(R.id.linforhighscoretext);
			hiddenPanel5 = (ViewGroup) findViewById(R.id.linforexit_text);

			Animation lefttoright = AnimationUtils.loadAnimation(this,
					R.anim.move_in_left);
			Animation bottomDown = AnimationUtils.loadAnimation(this,
					R.anim.move_in_bottom);
			Animation righttoleft = AnimationUtils.loadAnimation(this,
					R.anim.move_in_right);

			// Only two durations are set here; righttoleft keeps the duration from its animation
			// resource.
			lefttoright.setDuration(300);
			bottomDown.setDuration(500);

			hiddenPanel.startAnimation(bottomDown);
			hiddenPanel1.startAnimation(lefttoright);
			hiddenPanel2.startAnimation(lefttoright);
			hiddenPanel3.startAnimation(lefttoright);
			hiddenPanel5.startAnimation(righttoleft);

		}
	}

	// Sliding Animation End.

	@Override
	public void onBackPressed()
	{
		// The base call finishes this activity before the level list is started with the
		// startLevelScreen extra.
		super.onBackPressed();
		Intent intent = new Intent(CompleateActivity.this, LevelScreen.class);
		intent.putExtra("startLevelScreen", true);
		startActivity(intent);
		this.finish();
	}

	void innitilizeView()
	{

		exitbutton = (Button) findViewById(R.id.exit_button);
		home = (Button) findViewById(R.id.home_button);
		retry = (Button) findViewById(R.id.retry);
		level_failed = (ImageView) findViewById(R.id.exit_text);
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		score = (TextView) findViewById(R.id.score);
		highscoretext = (TextView) findViewById(R.id.highscore);
		next = (Button) findViewById(R.id.next);
		leaderboard = (ImageView) findViewById(R.id.leaderboardbutton);

		// Uses highscore as computed in onCreate, so this method must run after it.
		sethighscore = String.valueOf(highscore);

		setscorevalue = String.valueOf(setscore);
		score.setText(setscorevalue);

		highscoretext.setText(sethighscore);

		// Stars go by this level's score: 7500 or more gives three, 3500 or more two, 1000 or more
		// one, and below 1000 none. The stored count is only raised: a score of 4000 with three
		// stars already stored leaves the row unchanged.
		if (FrozenGame.leveltextscore >= 7500)
		{
			star1.setBackgroundResource(R.drawable.fillstar1);
			star2.setBackgroundResource(R.drawable.fillstar2);
			star3.setBackgroundResource(R.drawable.fillstar3);

			int star = db.getHighScore()
					.get(FrozenGame.level - 1).getStar();

			// The update writes the whole highscoreDO, whose shots are the stored best set in
			// onCreate, so the best score is kept while the star count rises.
			if (star < 3)
			{
				highscoreDO.setStar(3);
				db.updateHighScore(highscoreDO, FrozenGame.level);
			}
			System.out.println("7500"
					+ db.getHighScore()
							.get(FrozenGame.level - 1)
							.getStar());
		} else if (FrozenGame.leveltextscore >= 3500)
		{
			star1.setBackgroundResource(R.drawable.fillstar1);
			star2.setBackgroundResource(R.drawable.fillstar2);

			int star = db.getHighScore()
					.get(FrozenGame.level - 1).getStar();

			if (star < 2)
			{
				highscoreDO.setStar(2);
				db.updateHighScore(highscoreDO, FrozenGame.level);
			}
			System.out.println("3500"
					+ db.getHighScore()
							.get(FrozenGame.level - 1)
							.getStar());
		} else if (FrozenGame.leveltextscore >= 1000)
		{
			star1.setBackgroundResource(R.drawable.fillstar1);

			int star = db.getHighScore()
					.get(FrozenGame.level - 1).getStar();

			if (star < 1)
			{
				highscoreDO.setStar(1);
				db.updateHighScore(highscoreDO, FrozenGame.level);
			}
			System.out.println("1000"
					+ db.getHighScore()
							.get(FrozenGame.level - 1)
							.getStar());
		}

	}

	void setListener()
	{
		exitbutton.setOnClickListener(this);
		home.setOnClickListener(this);
		next.setOnClickListener(this);
		retry.setOnClickListener(this);
		leaderboard.setOnClickListener(this);

	}

	/**
	 * Each button except the leaderboard starts its target screen, sets a transition and finishes
	 * this activity.
	 */
	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{

		case R.id.exit_button:

			Intent exit = new Intent(CompleateActivity.this, LevelScreen.class);

			exit.putExtra("caller", "fromexit");
			startActivity(exit);
			overridePendingTransition(R.anim.move_in_left, R.anim.move_in_right);
			this.finish();
			break;

		case R.id.leaderboardbutton:
			// The name is reread because the name dialog may have saved it since onCreate read it.
			SharedPreferences sp = getSharedPreferences("savename",
					Context.MODE_PRIVATE);
			name = sp.getString("name", null);
			if (isNetworkAvailable())
			{
				if (name == null)
				{
					// With no saved name the player is asked for one first; the dialog then sends
					// the score and opens the leaderboard.
					showAlertDialog();
				} else
				{
					leaderBoard.getScore(CompleateActivity.this, true, false, android_id);
				}
			} else
			{
				Toast.makeText(CompleateActivity.this,
						"Check Your Connection", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.home_button:
			Intent home = new Intent(CompleateActivity.this, HomeScreen.class);
			home.putExtra("startLevelScreen", true);
			startActivity(home);
			overridePendingTransition(R.anim.move_in_left, R.anim.move_in_right);
			this.finish();
			break;

		case R.id.retry:

			Intent retry = new Intent(CompleateActivity.this,
					FrozenBubble.class);
			// Retry restarts the same level position; next, below, adds one to it.
			retry.putExtra("levelposition", FrozenBubble.levelposition);
			retry.putExtra("caller", "LooseActivity");
			startActivity(retry);
			overridePendingTransition(R.anim.move_in_left, R.anim.move_in_left);
			this.finish();
			break;

		case R.id.next:
			int levelPosition = FrozenBubble.levelposition + 1;
			Intent next = new Intent(CompleateActivity.this, FrozenBubble.class);
			next.putExtra("caller", "LooseActivity");
			next.putExtra("levelposition", levelPosition);
			startActivity(next);
			overridePendingTransition(R.anim.move_in_left, R.anim.move_in_left);
			this.finish();
			break;

		default:
			break;
		}

	}

	/**
	 * True only when there is an active network and it reports connected; a null active network
	 * counts as offline.
	 */
	public boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Asks for a player name before the leaderboard opens. The dialog cannot be dismissed by back
	 * or outside touches, only by its two buttons.
	 */
	private void showAlertDialog()
	{
		// get prompts.xml view
		LayoutInflater li = LayoutInflater.from(CompleateActivity.this);
		View promptsView = li.inflate(R.layout.prompts, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				CompleateActivity.this);

		// set prompts.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);

		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						String name = userInput.getText().toString();

						// Names shorter than three characters are only refused with a toast; the
						// dialog still closes, so the player has to tap the leaderboard again.
						if (name.length() >= 3)
						{
							SharedPreferences sp = getSharedPreferences(
									"savename", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							// Saved under the same key that onCreate and the leaderboard click
							// read, so later visits skip this dialog.
							editor.putString("name", name);
							editor.commit();
							// The current level's score is sent under the new name before the
							// leaderboard is shown.
							leaderBoard.scoreSendToServer(android_id, name,
									String.valueOf(FrozenGame.level),
									String.valueOf(setscore));

							leaderBoard.getScore(CompleateActivity.this,
									true, false, android_id);
						} else
						{
							Toast.makeText(
									CompleateActivity.this,
									"Name should be atleast 3 character",
									Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
							}
						});

		// create alert dialog
		alertDialog = alertDialogBuilder.create();

		// Showing is posted to the UI thread so the dialog is displayed there whichever thread
		// calls this method.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				alertDialog.show();

			}
		});
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The banner is released with the activity; the check covers destruction before onCreate
		// set it.
		if(moBanner!=null)
			moBanner.onDestroy();		
	}

}
