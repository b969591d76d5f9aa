/*
 * Drives the level-complete and level-failed screens end to end against a local score server,
 * which starts on a free port before each test and stops after it. The result helper sets the
 * static game fields for mode, level and score, then starts CompleateActivity or LooseActivity.
 * Those screens store progress in shared preferences and the highscoremaintain database, show
 * score, best and stars, and route button clicks to the next screen. Leaderboard tests answer the
 * name prompt, poll the main looper until the background send reaches the server, then open
 * LeaderBoardActivity from the intent the result screen started. Within a test, stored bests and
 * unlocks carry over from one result screen to the next, so call order matters.
 */
package com.teldalio.bubblewitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.teldalio.adds.Config;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.talverel.frozenbubble.FrozenBubble;
import org.talverel.frozenbubble.FrozenGame;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {
	/**
	 * Local score server that the Config URLs point at; it is replaced before each test.
	 */
	HttpServer server;
	String base;
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void pointAtScoreServer() throws Exception {
		// Port 0 lets the server choose a free port. The actual port then builds the base URL that
		// both Config endpoints use.
		server = ScoreServer.start(0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/smleaderboard/";
		Config.saveScoreBaseURL = base + "SaveScore?";
		Config.getScoreBaseURL = base + "GetScore?";
		// Gives secure settings a known ANDROID_ID for the screens to read.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
	}

	@After
	public void stopScoreServer() {
		server.stop(0);
	}

	/** The result screen the game opens after a level (or arcade run) with this score. */
	Activity result(boolean won, boolean arcade, int level, int score) throws Exception {
		// Sets the statics a result screen may read. levelposition is zero-based, so level 1 gives
		// 0.
		FrozenBubble.arcadeGame = arcade;
		FrozenBubble.arcadeGameforarcadeMode = arcade;
		FrozenBubble.levelposition = level - 1;
		FrozenGame.level = level;
		FrozenGame.leveltextscore = score;
		// A win opens CompleateActivity and a loss opens LooseActivity; either is created, started
		// and resumed by Screens.start.
		Intent intent = new Intent(context, won ? CompleateActivity.class : LooseActivity.class);
		return Screens.start(intent.putExtra("arcadeGame", arcade));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String started(Activity a) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		String name = intent.getComponent().getShortClassName();
		return intent.hasExtra("levelposition") ? name + "@" + intent.getIntExtra("levelposition", -1) : name;
	}

	/** What a button of a fresh level-1 result screen (score 4000 or 700) starts; the screen closes. */
	String clicked(boolean won, int button) throws Exception {
		// Each call opens a fresh screen. The previous screen's stored row and unlock carry over,
		// but its started intents do not.
		Activity screen = result(won, false, 1, won ? 4000 : 700);
		screen.findViewById(button).performClick();
		assertTrue(screen.isFinishing());
		return started(screen);
	}

	SharedPreferences prefs(String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Types name into the prompt that the leaderboard button opened and presses Ok. */
	static void answerPrompt(String name) {
		// The latest dialog must be the name prompt, with its EditText present.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText(name);
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Draining the main looper runs the work the Ok handler posted, before the test checks
		// preferences or toasts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void levelCompleteUnlocksStoresAndShowsTheResult() throws Exception {
		Activity done = result(true, false, 1, 4000);
		// Winning level 1 stores 1 under level in the frozenbubble preferences. 4000 points earn
		// two stars, so star2 is filled and star3 has no background.
		assertEquals(1, prefs("frozenbubble").getInt("level", 0));
		HighscoreDO row = new DatabaseHandler(context).getHighScore().get(0);
		assertEquals(4000, row.getShots());
		assertEquals(2, row.getStar());
		assertEquals("4000", text(done, R.id.score));
		assertEquals("4000", text(done, R.id.highscore));
		assertEquals("fillstar2", Screens.background(done.findViewById(R.id.star2)));
		assertNull(done.findViewById(R.id.star3).getBackground());
		// The first GAv4 log line records a Level Complete event.
		assertTrue(ShadowLog.getLogsForTag("GAv4").get(0).msg.contains("Level Complete"));

		// next starts FrozenBubble at levelposition 1 and retry restarts it at 0. exit goes to
		// LevelScreen and home goes to HomeScreen.
		assertEquals("org.talverel.frozenbubble.FrozenBubble@1", clicked(true, R.id.next));
		assertEquals("org.talverel.frozenbubble.FrozenBubble@0", clicked(true, R.id.retry));
		assertEquals(".LevelScreen", clicked(true, R.id.exit_button));
		assertEquals(".HomeScreen", clicked(true, R.id.home_button));
	}

	@Test
	public void unlocksOnlyFromTheNewestLevelAndStarsAndBestOnlyRise() throws Exception {
		// Winning level 1 at 7500 (three stars) stores level 1, and winning level 2 raises it to
		// 2. A replay of level 1 at 2000 lowers neither the stored level nor that row's best or
		// stars. The screen still shows 2000 as the score and 7500 as the best.
		result(true, false, 1, 7500);
		result(true, false, 2, 1200);
		Activity replay = result(true, false, 1, 2000);
		assertEquals(2, prefs("frozenbubble").getInt("level", 0));
		HighscoreDO first = new DatabaseHandler(context).getHighScore().get(0);
		assertEquals(7500, first.getShots());
		assertEquals(3, first.getStar());
		assertEquals("2000", text(replay, R.id.score));
		assertEquals("7500", text(replay, R.id.highscore));

		// Losses write rows too. Level 3's row sits at index 2 and keeps the better 300 over 100,
		// and a loss never raises the unlocked level.
		Activity lost = result(false, false, 3, 300);
		result(false, false, 3, 100);
		assertEquals(300, new DatabaseHandler(context).getHighScore().get(2).getShots());
		assertEquals("300", text(lost, R.id.highscore));
		assertEquals(2, prefs("frozenbubble").getInt("level", 0));
	}

	@Test
	public void levelFailedStoresTheRowAndOffersItsButtons() throws Exception {
		Activity lost = result(false, false, 1, 700);
		HighscoreDO row = new DatabaseHandler(context).getHighScore().get(0);
		assertEquals(700, row.getShots());
		assertEquals(0, row.getStar());
		assertEquals("700", text(lost, R.id.score));
		assertEquals("700", text(lost, R.id.highscore));
		// A failed puzzle level uses losoe_panel as its banner; an arcade loss uses
		// lose_panelforarcade instead.
		assertEquals("losoe_panel", Screens.background(lost.findViewById(R.id.exit_text)));

		assertEquals("org.talverel.frozenbubble.FrozenBubble@0", clicked(false, R.id.retry));
		assertEquals(".LevelScreen", clicked(false, R.id.exit_button));
		assertEquals(".HomeScreen", clicked(false, R.id.home_button));
		// Back from a failed puzzle level returns to the level list.
		lost.onBackPressed();
		assertEquals(".LevelScreen", started(lost));
	}

	@Test
	public void arcadeKeepsTheBestScorePerDifficulty() throws Exception {
		// Arcade bests live in MyPREFERENCESforsave, keyed by the difficulty number as a string. A
		// 3000 after a 5000 therefore leaves 5000 as the best.
		result(false, true, 1, 5000);
		Activity lost = result(false, true, 1, 3000);
		assertEquals("3000", text(lost, R.id.score));
		assertEquals("5000", text(lost, R.id.highscore));
		assertEquals(5000, prefs("MyPREFERENCESforsave").getInt(String.valueOf(FrozenBubble.getDifficulty()), 0));
		assertEquals("lose_panelforarcade", Screens.background(lost.findViewById(R.id.exit_text)));
		// Back from an arcade loss only finishes the screen and starts no other.
		lost.onBackPressed();
		assertTrue(lost.isFinishing());
		assertNull(shadowOf(lost).getNextStartedActivity());
	}

	@Test
	public void leaderboardAsksForANameSendsTheScoreAndShowsTheList() throws Exception {
		// Seeds the board with another player, so the later list holds two rows.
		new URL(base + "SaveScore?smAppId=YOUR_SM_APP_ID&name=Alice&score=900&deviceId=device-2&comment=1").openStream().close();
		Activity done = result(true, false, 1, 4000);

		done.findViewById(R.id.leaderboardbutton).performClick();
		// Bo has two letters, below the three-letter minimum. A toast appears and no name is
		// saved.
		answerPrompt("Bo");
		assertEquals("Name should be atleast 3 character", ShadowToast.getTextOfLatestToast());
		assertNull(prefs("savename").getString("name", null));

		done.findViewById(R.id.leaderboardbutton).performClick();
		answerPrompt("Bob");
		assertEquals("Bob", prefs("savename").getString("name", null));
		// The send runs off the main thread, so the test polls until the screen finishes and hands
		// over to the board.
		Screens.idleUntil(done::isFinishing, 5000);
		Activity board = Screens.next(done);
		assertTrue(board instanceof LeaderBoardActivity);
		assertTrue(LeaderBoardActivity.scoreList.size() >= 1);

		// Back from the board reopens the result screen. With a name now saved, the leaderboard
		// button's dialog has no input field and the send goes ahead.
		board.onBackPressed();
		done = Screens.next(board);
		assertTrue(done instanceof CompleateActivity);
		done.findViewById(R.id.leaderboardbutton).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextDialogUserInput));
		Screens.idleUntil(done::isFinishing, 5000);
		board = Screens.next(done);
		android.widget.ListView list = board.findViewById(R.id.list);
		// Two rows, Alice's seeded 900 and Bob's 4000. Bob comes first, the position field shows
		// 1, and the no-data notice is gone.
		assertEquals(2, list.getAdapter().getCount());
		View top = list.getAdapter().getView(0, null, list);
		assertEquals("Bob", text(top, R.id.name));
		assertEquals("4000", text(top, R.id.score));
		assertEquals("1", text(top, R.id.comment));
		assertEquals("1", text(board, R.id.position));
		assertEquals(View.GONE, board.findViewById(R.id.nadata).getVisibility());
	}

	/**
	 * Reads the whole response body: \A matches only at the start of input, so next() returns
	 * everything.
	 */
	static String fetch(String url) {
		try (java.util.Scanner in = new java.util.Scanner(new URL(url).openStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Drops what earlier screens stored, as a new install would have it. */
	void freshInstall() {
		// Deletes the highscoremaintain database and clears the three preference files the result
		// screens write.
		context.deleteDatabase("highscoremaintain");
		for (String name : new String[] { "frozenbubble", "savename", "MyPREFERENCESforsave" }) {
			prefs(name).edit().clear().commit();
		}
	}

	@Test
	public void bestsStarsAndPendingSendsSurviveReplaysAndLostConnections() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
		DatabaseHandler db = new DatabaseHandler(context);

		// A loss at 3000 followed by a win at 1500 keeps the best at 3000, but stores the win's
		// one star on that row. A later loss at 200 still shows 3000 as the best.
		result(false, false, 1, 3000);
		assertEquals("3000", text(result(true, false, 1, 1500), R.id.highscore));
		assertEquals(3000, db.getHighScore().get(0).getShots());
		assertEquals(1, db.getHighScore().get(0).getStar());
		assertEquals("3000", text(result(false, false, 1, 200), R.id.highscore));

		freshInstall();
		// Reverse order after a fresh install: a win at 1500, then a loss at 2500, raises the best
		// to 2500 and keeps the one star.
		result(true, false, 1, 1500);
		result(false, false, 1, 2500);
		assertEquals(2500, db.getHighScore().get(0).getShots());
		assertEquals(1, db.getHighScore().get(0).getStar());

		freshInstall();
		prefs("savename").edit().putString("name", "Dana").commit();
		// With the saved name Dana, pressing the leaderboard button sends 3300 to the puzzle
		// board; the test polls the server until the score appears.
		result(false, false, 1, 3300).findViewById(R.id.leaderboardbutton).performClick();
		Screens.idleUntil(() -> fetch(base + "GetScore?smAppId=YOUR_SM_APP_ID").contains("\"3300\""), 5000);

		freshInstall();
		prefs("savename").edit().putString("name", "Dana").commit();
		// An arcade best of 9100 set offline cannot be sent at once. The next result screen,
		// online again with a lower 2000, must still deliver 9100 to the arcade board.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		result(false, true, 1, 9100);
		shadowOf(connectivity).setActiveNetworkInfo(online);
		result(false, true, 1, 2000);
		Screens.idleUntil(() -> fetch(base + "GetScore?smAppId=YOUR_SM_APP_ID_ARCADE").contains("\"9100\""), 5000);

		freshInstall();
		prefs("savename").edit().putString("name", "Erin").commit();
		// The same holds for puzzle levels: 6400 won offline reaches the board once level 2 is won
		// online.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		result(true, false, 1, 6400);
		shadowOf(connectivity).setActiveNetworkInfo(online);
		result(true, false, 2, 1300);
		Screens.idleUntil(() -> fetch(base + "GetScore?smAppId=YOUR_SM_APP_ID").contains("\"6400\""), 5000);
	}

	@Test
	public void arcadeSendsANewBestOnlyUnderASavedNameAndTheBoardNeedsANetwork() throws Exception {
		LooseActivity.android_id = null;
		// The first arcade best, 800, is set while no name is saved. The arcade board is therefore
		// still empty when opened, and nadata is visible.
		Activity lost = result(false, true, 1, 800);
		prefs("savename").edit().putString("name", "Carol").commit();
		lost.findViewById(R.id.leaderboardbutton).performClick();
		Screens.idleUntil(lost::isFinishing, 5000);
		Activity board = Screens.next(lost);
		assertEquals(View.VISIBLE, board.findViewById(R.id.nadata).getVisibility());
		board.onBackPressed();
		assertTrue(Screens.next(board) instanceof LooseActivity);

		// 1200 beats 800 and a name is now saved, so it is sent without a button press, with
		// comment 0, and ranks first.
		lost = result(false, true, 1, 1200);
		Screens.idleUntil(() -> fetch(base + "GetScore?smAppId=YOUR_SM_APP_ID_ARCADE").contains("Carol"), 5000);
		assertTrue(fetch(base + "GetScore?smAppId=YOUR_SM_APP_ID_ARCADE").contains("\"comment\":\"0\""));
		lost.findViewById(R.id.leaderboardbutton).performClick();
		Screens.idleUntil(lost::isFinishing, 5000);
		board = Screens.next(lost);
		assertEquals("1", text(board, R.id.position));

		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline, the button only shows the Check Your Connection toast and the screen stays
		// open.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		lost = result(false, true, 1, 0);
		lost.findViewById(R.id.leaderboardbutton).performClick();
		assertEquals("Check Your Connection", ShadowToast.getTextOfLatestToast());
		assertTrue(!lost.isFinishing());
	}
}
