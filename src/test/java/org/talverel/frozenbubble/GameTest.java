/*
 * Exercises the bubble game both through its activity and through FrozenGame directly. Activity
 * tests start FrozenBubble from the home screen, the level list or an explicit intent, and turn
 * game points into touches using GameView's scale and offsets. They step the view until the shot
 * lands, then check which result screen opened and what level and score the statics carry. Model
 * tests build a FrozenGame from a level string, with one BmpWrap per colour and a seeded Random.
 * They set the colour, aim, fire and update until flying clears, then inspect grid, score, state
 * and parity.
 */
package org.talverel.frozenbubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.teldalio.bubblewitch.CompleateActivity;
import com.teldalio.bubblewitch.HomeScreen;
import com.teldalio.bubblewitch.LevelScreen;
import com.teldalio.bubblewitch.LooseActivity;
import com.teldalio.bubblewitch.Screens;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** A touch at the game point (x, y), aimed and released. */
	static void shoot(GameView view, double x, double y) {
		// Maps game coordinates to view pixels by multiplying by scale and adding the offset. With
		// scale 2 and offsetX 40, x 100 becomes pixel 240.
		float sx = (float) (x * view.scale + view.offsetX), sy = (float) (y * view.scale + view.offsetY);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, sx, sy, 0));
	}

	/** Steps the game until the shot has landed. */
	static void land(GameView view) {
		// Capped at 200 steps, so a shot that never lands makes the test fail rather than loop
		// forever.
		for (int i = 0; i < 200 && view.game.flying; i++) {
			view.step();
		}
	}

	static FrozenGame game(String level, boolean arcade) {
		Context context = RuntimeEnvironment.getApplication();
		BmpWrap[] bubbles = new BmpWrap[FrozenGame.COLORS];
		for (int i = 0; i < bubbles.length; i++) {
			bubbles[i] = new BmpWrap(i);
		}
		// Random(1) makes the colour draws repeatable from run to run.
		return new FrozenGame(level, arcade, 6, bubbles, new SoundManager(context), new Random(1));
	}

	/** Fires the current bubble from the launcher toward (x, y) and lets it land. */
	static void fire(FrozenGame game, int colour, double x, double y) {
		// Overrides the colour about to be fired, so the test decides what lands regardless of the
		// seeded draw.
		game.current = colour;
		game.aim(x, y);
		game.fire();
		for (int i = 0; i < 200 && game.flying; i++) {
			game.update();
		}
	}

	static int count(FrozenGame game) {
		int n = 0;
		for (int[] row : game.grid) {
			for (int cell : row) {
				// A cell counts as occupied when it holds a colour index of 0 or more.
				n += cell >= 0 ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void puzzleLevelClearedOpensCompleateActivity() throws Exception {
		HomeScreen home = Screens.home();
		// Button 101 leads to the level list, and tapping grid item 0 starts level 1.
		home.findViewById(101).performClick();
		LevelScreen levels = (LevelScreen) Screens.next(home);
		shadowOf((android.widget.GridView) levels.findViewById(com.teldalio.bubblewitch.R.id.gridview)).performItemClick(0);
		FrozenBubble play = (FrozenBubble) Screens.next(levels);
		// A straight shot up the launcher's column must end level 1 in CompleateActivity, with
		// level 1 and 1600 points left in the statics.
		shoot(play.gameView, FrozenGame.LAUNCHER_X, 100);
		land(play.gameView);
		Screens.idleUntil(play::isFinishing, 2000);
		assertTrue(Screens.next(play) instanceof CompleateActivity);
		assertEquals(1, FrozenGame.level);
		assertEquals(1600, FrozenGame.leveltextscore);
	}

	@Test
	public void bubblePastTheBottomLineOpensLooseActivity() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrozenBubble.class).putExtra("levelposition", 0);
		FrozenBubble play = (FrozenBubble) Screens.start(intent);
		FrozenGame game = play.gameView.game;
		// Fills each row with colour (r + 2c) mod 4, so row 0 reads 0,2,0,2 and row 1 reads
		// 1,3,1,3. Neighbouring rows never share a colour and colour 7 matches none, so nothing
		// pops and the shot lands past the bottom line.
		for (int r = 0; r < FrozenGame.ROWS; r++) {
			for (int c = 0; c < game.width(r); c++) {
				game.grid[r][c] = (r + 2 * c) % 4;
			}
		}
		game.current = 7;
		shoot(play.gameView, FrozenGame.LAUNCHER_X, 100);
		land(play.gameView);
		assertEquals(FrozenGame.GAME_LOST, game.state);
		Screens.idleUntil(play::isFinishing, 2000);
		assertTrue(Screens.next(play) instanceof LooseActivity);
		assertEquals(1, FrozenGame.level);
	}

	@Test
	public void arcadeRunEndsInLooseActivity() throws Exception {
		HomeScreen home = Screens.home();
		home.findViewById(102).performClick();
		FrozenBubble play = (FrozenBubble) Screens.next(home);
		assertTrue(FrozenBubble.arcadeGameforarcadeMode);
		// Alternates shots at x 20 and x 236 along the top, up to 200 shots, until the activity
		// finishes. The run must end in LooseActivity.
		for (int shot = 0; shot < 200 && !play.isFinishing(); shot++) {
			shoot(play.gameView, shot % 2 == 0 ? 20 : 236, 0);
			land(play.gameView);
		}
		assertTrue(Screens.next(play) instanceof LooseActivity);
	}

	@Test
	public void backLeavesThePuzzleForTheLevelListAndEndsTheArcade() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Without the arcadeGame extra, back leads to LevelScreen; with it, back only finishes the
		// activity.
		FrozenBubble puzzle = (FrozenBubble) Screens.start(new Intent(context, FrozenBubble.class));
		puzzle.onBackPressed();
		assertTrue(puzzle.isFinishing());
		assertTrue(Screens.next(puzzle) instanceof LevelScreen);
		FrozenBubble arcade = (FrozenBubble) Screens.start(new Intent(context, FrozenBubble.class).putExtra("arcadeGame", true));
		arcade.onBackPressed();
		assertTrue(arcade.isFinishing());
		assertNull(shadowOf(arcade).getNextStartedActivity());
	}

	@Test
	public void gamePlaysMusicAndSoundAsTheHomeScreenButtonsSay() throws Exception {
		// Gives every media source a 1000 ms duration so MediaPlayer can prepare and play under
		// Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		HomeScreen home = Screens.home();
		home.findViewById(102).performClick();
		ActivityController<FrozenBubble> game = Robolectric.buildActivity(FrozenBubble.class,
				shadowOf(home).getNextStartedActivity()).setup();
		assertTrue(game.get().music.isPlaying());
		assertTrue(FrozenBubble.getSoundOn());
		game.pause();
		assertFalse(game.get().music.isPlaying());

		// After buttons 106 and 108 are clicked, a newly started game has no MediaPlayer and
		// reports sound off.
		home.findViewById(106).performClick();
		home.findViewById(108).performClick();
		home.findViewById(102).performClick();
		FrozenBubble quiet = (FrozenBubble) Screens.next(home);
		assertNull(quiet.music);
		assertFalse(FrozenBubble.getSoundOn());
	}

	@Test
	public void aGroupPopsOnlyFromThreeAndDetachedBubblesFall() {
		// A level string holds one line per row, where a digit is a bubble of that colour and - is
		// an empty cell. A single matching neighbour makes a group of only two, so nothing pops
		// and the shot sticks below it at row 1, column 3.
		FrozenGame game = game("---1----", false);
		fire(game, 1, FrozenGame.LAUNCHER_X, 0);
		assertEquals(0, game.score);
		assertEquals(1, game.grid[1][3]);

		// The three 1s pop for 3 * 100, and the 2 left hanging falls for 200. That empties the
		// grid and wins the game.
		game = game("---11---\n--2-----", false);
		fire(game, 1, FrozenGame.LAUNCHER_X, 0);
		assertEquals(3 * 100 + 200, game.score);
		assertEquals(0, count(game));
		assertEquals(FrozenGame.GAME_WON, game.state);

		// The 3 at the top stays attached, so one bubble remains and play continues.
		game = game("---11--3\n--2-----", false);
		fire(game, 1, FrozenGame.LAUNCHER_X, 0);
		assertEquals(1, count(game));
		assertEquals(FrozenGame.GAME_PLAYING, game.state);
	}

	@Test
	public void aBubbleBouncesOffTheWallAndSticksAtTheNearestFreeCell() {
		FrozenGame game = game("--------", false);
		game.current = 2;
		// Aiming at x 0, only 150 above the launcher, sends the bubble into the left wall. flyDX
		// turning positive shows the bounce.
		game.aim(0, FrozenGame.LAUNCHER_Y - 150);
		game.fire();
		boolean bounced = false;
		for (int i = 0; i < 200 && game.flying; i++) {
			game.update();
			bounced |= game.flyDX > 0;
		}
		assertTrue(bounced);
		assertEquals(1, count(game));

		game = game("--------", false);
		// On an empty grid, a shot toward x 120 sticks to the ceiling at row 0, column 3.
		fire(game, 2, 120, 0);
		assertEquals(2, game.grid[0][3]);

		game = game("---1----", false);
		fire(game, 2, FrozenGame.LAUNCHER_X, 0);
		assertEquals(2, game.grid[1][3]);
	}

	@Test
	public void arcadeBringsANewRowEveryFewShotsAndPushesTheFieldDown() {
		// A null level in arcade mode generates a field. The first shot must leave row 0
		// unchanged, and parity holds through four shots but flips on the fifth, when a new row
		// arrives.
		FrozenGame game = game(null, true);
		int[] top = game.grid[0].clone();
		int parity = game.parity;
		for (int shot = 1; shot < 5; shot++) {
			fire(game, 0, 16, 0);
			assertTrue(Arrays.equals(top, game.grid[0]) || shot > 1);
		}
		assertEquals(parity, game.parity);
		fire(game, 0, 16, 0);
		assertFalse(parity == game.parity);
		// Fills every row, with colour 1 on even rows and 2 on odd rows, so addRow pushes bubbles
		// past the bottom and the game is lost.
		for (int r = 0; r < FrozenGame.ROWS; r++) {
			Arrays.fill(game.grid[r], 0, game.width(r), r % 2 == 0 ? 1 : 2);
		}
		game.addRow();
		assertEquals(FrozenGame.GAME_LOST, game.state);
	}

	@Test
	public void aSavedGameIsRestoredWhenTheActivityIsRecreated() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrozenBubble.class).putExtra("levelposition", 9);
		ActivityController<FrozenBubble> controller =
				Robolectric.buildActivity(FrozenBubble.class, intent).setup();
		FrozenGame game = controller.get().gameView.game;
		// Marks a cell and sets the score; recreate must then restore the grid, the score and the
		// next bubble from the saved state.
		game.grid[5][3] = 6;
		game.score = 700;
		int next = game.next;
		controller.recreate();
		FrozenGame restored = controller.get().gameView.game;
		assertEquals(6, restored.grid[5][3]);
		assertEquals(700, restored.score);
		assertEquals(next, restored.next);
		assertTrue(Arrays.deepEquals(game.grid, restored.grid));
	}
}
