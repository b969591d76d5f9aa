package org.talverel.frozenbubble;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldalio.adds.BannerAdvertisment;
import com.teldalio.adds.Config;
import com.teldalio.bubblewitch.HomeScreen;
import com.teldalio.bubblewitch.LevelScreen;
import com.teldalio.bubblewitch.R;
import com.teldalio.bubblewitch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TryJobs {
	static String t(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

	Activity board(Activity result, String name) throws Exception {
		result.findViewById(R.id.leaderboardbutton).performClick();
		if (name != null) {
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText(name);
			prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		Screens.idleUntil(result::isFinishing, 5000);
		Thread.sleep(300);
		Activity b = Screens.next(result);
		ListView list = b.findViewById(R.id.list);
		System.out.println("board " + b.getClass().getSimpleName() + " position=" + t(b, R.id.position) + " rows=" + (list.getAdapter() == null ? 0 : list.getAdapter().getCount()));
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			System.out.println("  " + ((TextView) row.findViewById(R.id.sn)).getText() + " " + ((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.score)).getText() + " lvl " + ((TextView) row.findViewById(R.id.comment)).getText());
		}
		return b;
	}

	@Test
	public void jobs() throws Exception {
		Config.saveScoreBaseURL = "http://127.0.0.1:8099/smleaderboard/SaveScore?";
		Config.getScoreBaseURL = "http://127.0.0.1:8099/smleaderboard/GetScore?";
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "try-device");
		HomeScreen home = Screens.home();
		home.findViewById(101).performClick();
		LevelScreen levels = (LevelScreen) Screens.next(home);
		shadowOf((GridView) levels.findViewById(R.id.gridview)).performItemClick(0);
		FrozenBubble play = (FrozenBubble) Screens.next(levels);
		GameTest.shoot(play.gameView, 128, 100);
		GameTest.land(play.gameView);
		Activity done = Screens.next(play);
		System.out.println("complete: score=" + t(done, R.id.score) + " best=" + t(done, R.id.highscore));
		TryShots.png(done.getWindow().getDecorView(), "complete");
		Activity b = board(done, "Ann");
		b.onBackPressed();
		done = Screens.next(b);
		// second player on this device
		done.getSharedPreferences("savename", 0).edit().clear().commit();
		FrozenGame.leveltextscore = 2500;
		b = board(done, "Ben");
		b.onBackPressed();
		done = Screens.next(b);
		b = board(done, null);
		TryShots.png(b.getWindow().getDecorView(), "board");

		// level 2 played to a loss with touches: shoot at the left until a bubble passes the line
		done.getSharedPreferences("savename", 0).edit().clear().commit();
		com.teldalio.bubblewitch.DatabaseHandler db = new com.teldalio.bubblewitch.DatabaseHandler(RuntimeEnvironment.getApplication());
		for (int l = 2; l <= 119; l++) { com.teldalio.bubblewitch.HighscoreDO row = new com.teldalio.bubblewitch.HighscoreDO(); row.setLevel(l); row.setName(""); db.insertAllHighScore(row); }
		RuntimeEnvironment.getApplication().getSharedPreferences("frozenbubble", 0).edit().putInt("level", 119).commit();
		play = (FrozenBubble) Screens.start(new Intent(RuntimeEnvironment.getApplication(), FrozenBubble.class).putExtra("levelposition", 119));
		int shots = 0;
		while (!play.isFinishing() && shots < 300) {
			GameTest.shoot(play.gameView, 128, 0);
			GameTest.land(play.gameView);
			shots++;
		}
		Activity lost = Screens.next(play);
		System.out.println("after " + shots + " shots: " + lost.getClass().getSimpleName() + " score=" + t(lost, R.id.score) + " best=" + t(lost, R.id.highscore));
		TryShots.png(lost.getWindow().getDecorView(), "lost");
		System.out.println("level " + FrozenGame.level + " rows " + db.getHighScore().size() + " unlocked " + RuntimeEnvironment.getApplication().getSharedPreferences("frozenbubble", 0).getInt("level", 0));

		// banner on the level screen with an ad url
		BannerAdvertisment.AdsUrl = "http://127.0.0.1:8099/ad";
		BannerAdvertisment.ClickUrl = "http://127.0.0.1:8099/click";
		LevelScreen ls = (LevelScreen) Screens.start(new Intent(RuntimeEnvironment.getApplication(), LevelScreen.class));
		System.out.println("banner loaded: " + shadowOf(LevelScreen.bottamAdd).getLastLoadedUrl());
		long now = android.os.SystemClock.uptimeMillis();
		LevelScreen.bottamAdd.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, 0, 5, 5, 0));
		Activity web = Screens.next(ls);
		System.out.println("web " + web.getClass().getSimpleName() + " loaded " + shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		web.findViewById(R.id.button).performClick();
		System.out.println("web finishing after close: " + web.isFinishing());
		// game banner -> webview -> back to the game at its level
		play = (FrozenBubble) Screens.start(new Intent(RuntimeEnvironment.getApplication(), FrozenBubble.class).putExtra("levelposition", 1));
		android.view.View banner = play.findViewById(R.id.bottamAdd);
		System.out.println("game banner " + banner.getWidth() + "x" + banner.getHeight() + " loaded " + shadowOf((android.webkit.WebView) banner).getLastLoadedUrl());
		banner.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, 0, 5, 5, 0));
		web = Screens.next(play);
		web.findViewById(R.id.button).performClick();
		Activity back = Screens.next(web);
		System.out.println("back to " + back.getClass().getSimpleName() + " level " + FrozenBubble.levelposition);
	}
}
