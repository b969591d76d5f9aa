/*
 * Runs one game. onCreate reads the launch extras and the flag preferences into static fields that
 * GameView and the result screens read. It builds a layout with the GameView above a WebView
 * banner, and prepares looping music unless it is muted. The lifecycle methods start, pause and
 * release the music, and save the game's state. When the game ends, GameView calls gameOver on the
 * UI thread, which records the level and score in FrozenGame's static fields, opens the won or
 * lost screen and closes this activity.
 */
package org.talverel.frozenbubble;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.teldalio.adds.BannerAdvertisment;
import com.teldalio.adds.FullAddScreen;
import com.teldalio.adds.FullScreenAdvertisment;
import com.teldalio.adds.WebViewActivity;
import com.teldalio.bubblewitch.CompleateActivity;
import com.teldalio.bubblewitch.LevelScreen;
import com.teldalio.bubblewitch.LooseActivity;
import com.teldalio.bubblewitch.R;

import java.util.Scanner;

/**
 * The game screen: a puzzle level ("levelposition") or, with "arcadeGame", an arcade run, with
 * the background music and a banner below the field.
 */
public class FrozenBubble extends Activity {
	/** The running game, for the ad controllers that post to it. */
	public static FrozenBubble frozenBubble;
	public static boolean arcadeGame;
	public static boolean arcadeGameforarcadeMode;
	public static int levelposition;
	private static boolean soundOn = true;
	private static int difficulty = 6;

	GameView gameView;
	MediaPlayer music;

	/** The arcade difficulty, "difficulty" in the "frozenbubble" preferences. */
	public static int getDifficulty() {
		return difficulty;
	}

	/** False while the home screen's sound button is off. */
	public static boolean getSoundOn() {
		return soundOn;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, so code that reaches the activity through this field finds it
		// while the view is still being built.
		frozenBubble = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		arcadeGame = intent.getBooleanExtra("arcadeGame", false);
		arcadeGameforarcadeMode = arcadeGame;
		levelposition = intent.getIntExtra("levelposition", 0);
		SharedPreferences flags = getSharedPreferences("MyPREFERENCESforflag", MODE_PRIVATE);
		// Any stored value other than 1, including the default 0 when nothing is stored, leaves
		// sound on.
		soundOn = flags.getInt("flagsound", 0) != 1;
		difficulty = getSharedPreferences("frozenbubble", MODE_PRIVATE).getInt("difficulty", 6);
		// Set before the GameView is built, so the density is in place when the view is created.
		GameView.checkScreen = getResources().getDisplayMetrics().density;

		// An arcade game passes null level data, because FrozenGame reads levelData only for a
		// puzzle level. savedInstanceState lets the view restore a game that was in progress.
		gameView = new GameView(this, arcadeGame ? null : readLevel(levelposition), arcadeGame,
				difficulty, savedInstanceState);
		WebView bottamAdd = new WebView(this);
		// The banner needs an id so the game view can be placed ABOVE it. The banner has the fixed
		// height LevelScreen.addHeight, and the game takes what is left.
		bottamAdd.setId(R.id.bottamAdd);
		bottamAdd.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, LevelScreen.addHeight);
		addParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(bottamAdd, addParams);
		RelativeLayout.LayoutParams gameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		gameParams.addRule(RelativeLayout.ABOVE, R.id.bottamAdd);
		layout.addView(gameView, gameParams);
		setContentView(layout);

		// With no banner URL the WebView stays blank but still takes its height.
		if (BannerAdvertisment.AdsUrl != null) {
			bottamAdd.loadUrl(BannerAdvertisment.AdsUrl);
		}
		bottamAdd.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN opens the page, so one tap opens it once; returning true
				// consumes every touch on the banner.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					StartWebView(BannerAdvertisment.ClickUrl);
				}
				return true;
			}
		});

		// flagaudio == 1 means the music button is off. MediaPlayer.create returns null when it
		// fails, so music can be null either way, and every lifecycle method checks for that.
		if (flags.getInt("flagaudio", 0) != 1) {
			music = MediaPlayer.create(this, R.raw.music);
			if (music != null) {
				music.setLooping(true);
			}
		}
		FullScreenAdvertisment.getFullAddController(this).getFullScreenAdd();
	}

	/** The level at position from res/raw/levels: blocks of rows parted by blank lines. */
	private String readLevel(int position) {
		// The \A delimiter makes the Scanner return the whole resource as one token.
		Scanner scanner = new Scanner(getResources().openRawResource(R.raw.levels), "UTF-8");
		// Levels are split on a blank line, which may contain spaces; trimming first keeps a
		// trailing blank line from adding an empty level.
		String[] levels = scanner.useDelimiter("\\A").next().trim().split("\n\\s*\n");
		scanner.close();
		// A position past the end falls back to the last level: with 5 levels, position 9 reads
		// levels[4].
		return levels[Math.min(position, levels.length - 1)];
	}

	public void StartWebView(String url) {
		// An empty URL does nothing, and the game keeps running.
		if (url.length() > 0) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("urlToOpen", url);
			intent.putExtra("caller", "frozenbubble");
			intent.putExtra("levelnumber", levelposition);
			startActivity(intent);
			// The game is finished as the page opens; the extras carry the caller and the level
			// number along with the URL.
			finish();
		}
	}

	/** Opens the result screen, with the full-screen ad over it when one is known. */
	void gameOver(boolean won) {
		// The level number is one-based, so levelposition 0 is level 1.
		FrozenGame.level = levelposition + 1;
		FrozenGame.leveltextscore = gameView.game.score;
		Intent intent = new Intent(this, won ? CompleateActivity.class : LooseActivity.class);
		intent.putExtra("arcadeGame", arcadeGame);
		// The player id is passed through from the extra this game was started with, or 0 if there
		// was none.
		intent.putExtra("myPlayerId", getIntent().getIntExtra("myPlayerId", 0));
		startActivity(intent);
		if (FullScreenAdvertisment.AdsUrl != null) {
			Intent add = new Intent(this, FullAddScreen.class);
			add.putExtra("caller", won ? "CompleateActivity" : "LooseActivity");
			startActivity(add);
		}
		// Finishing means Back from the result screen cannot return to a game that has already
		// ended.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (music != null) {
			music.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (music != null) {
			music.pause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the grid, score and next bubble into the bundle; onCreate hands the bundle back
		// to the GameView constructor, which restores them.
		gameView.saveState(outState);
	}

	@Override
	public void onBackPressed() {
		// A puzzle level goes back to the level list, and an arcade game just closes.
		if (!arcadeGame) {
			startActivity(new Intent(this, LevelScreen.class));
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (music != null) {
			music.release();
		}
		// Stops the drawing thread and releases the sounds after the music.
		gameView.cleanUp();
	}
}
