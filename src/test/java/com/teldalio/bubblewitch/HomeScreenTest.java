/*
 * Robolectric tests that drive the home screen and the level list through the Screens helpers.
 * They check which activity each button starts, that the music and sound buttons store their flags
 * in "MyPREFERENCESforflag" and swap images, that Back asks for confirmation before closing, and
 * how the level list shows unlocked levels, stars and locks.
 */
package com.teldalio.bubblewitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.talverel.frozenbubble.FrozenBubble;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void homeButtonsOpenTheirScreens() throws Exception {
		HomeScreen home = Screens.home();
		// All five of these ids exist on a fresh home screen; 105 and 107 appear only after sound
		// or music is switched off.
		for (int id : new int[] { 101, 102, 104, 106, 108 }) {
			assertNotNull("button " + id, home.findViewById(id));
		}
		home.findViewById(101).performClick();
		assertTrue(Screens.next(home) instanceof LevelScreen);

		home = Screens.home();
		home.findViewById(102).performClick();
		// The arcade button starts FrozenBubble with arcadeGame set, the extra that makes
		// FrozenBubble build a random field with no level data.
		Intent arcade = shadowOf(home).getNextStartedActivity();
		assertEquals(FrozenBubble.class.getName(), arcade.getComponent().getClassName());
		assertTrue(arcade.getBooleanExtra("arcadeGame", false));

		// The same home screen is used again, so this checks the next activity started after the
		// arcade game.
		home.findViewById(104).performClick();
		assertTrue(Screens.next(home) instanceof StartHelpActivity);

		// At a 420dpi density the home screen still has button 108.
		RuntimeEnvironment.setQualifiers("420dpi");
		assertNotNull(Screens.home().findViewById(108));
	}

	@Test
	public void musicAndSoundButtonsStoreTheirFlagAndSwapImages() throws Exception {
		HomeScreen home = Screens.home();
		// The same preferences file that FrozenBubble reads its flagaudio and flagsound values
		// from.
		android.content.SharedPreferences flags = home.getSharedPreferences("MyPREFERENCESforflag", Context.MODE_PRIVATE);

		home.findViewById(106).performClick();
		// Switching music off writes flagaudio = 1, which makes FrozenBubble skip creating music.
		// Button 106 is replaced by 107, which shows music_off.
		assertEquals(1, flags.getInt("flagaudio", 0));
		assertNull(home.findViewById(106));
		assertEquals("music_off", Screens.background(home.findViewById(107)));
		home.findViewById(107).performClick();
		// The default of 1 proves that 0 was actually written, rather than the key being missing.
		assertEquals(0, flags.getInt("flagaudio", 1));
		assertEquals("music_on", Screens.background(home.findViewById(106)));

		home.findViewById(108).performClick();
		// flagsound = 1 makes FrozenBubble.getSoundOn return false.
		assertEquals(1, flags.getInt("flagsound", 0));
		assertEquals("sound_off", Screens.background(home.findViewById(105)));
		home.findViewById(105).performClick();
		assertEquals(0, flags.getInt("flagsound", 1));
		assertEquals("sound_on", Screens.background(home.findViewById(108)));

		home.findViewById(106).performClick();
		home.findViewById(108).performClick();
		// A new home screen reads the stored flags back, so both buttons come up in their off
		// images.
		home = Screens.home();
		assertEquals("music_off", Screens.background(home.findViewById(107)));
		assertEquals("sound_off", Screens.background(home.findViewById(105)));
	}

	@Test
	public void backAsksBeforeClosingTheApp() throws Exception {
		HomeScreen home = Screens.home();
		home.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		// Back does not close the app at once; it first shows an ExitDialog.
		assertTrue(exit instanceof ExitDialog);
		exit.findViewById(R.id.no_button).performClick();
		// Waits, for at most 3000, until the dialog closes; choosing No must leave the home screen
		// running.
		Screens.idleUntil(() -> !exit.isShowing(), 3000);
		assertFalse(home.isFinishing());

		home.onBackPressed();
		Dialog again = ShadowDialog.getLatestDialog();
		again.findViewById(R.id.yes_button).performClick();
		// Yes finishes the home screen.
		Screens.idleUntil(home::isFinishing, 3000);
	}

	@Test
	public void levelListShowsUnlockedLevelsWithStarsAndStartsThem() throws Exception {
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		// The unlocked level is stored in the "frozenbubble" preferences: with 2 stored, position
		// 3 is locked and position 2 can start.
		context.getSharedPreferences("frozenbubble", Context.MODE_PRIVATE).edit().putInt("level", 2).commit();
		DatabaseHandler db = new DatabaseHandler(context);
		for (int level = 1; level <= 2; level++) {
			HighscoreDO row = new HighscoreDO();
			row.setLevel(level);
			// The best score is stored in the shots field; level 1 gets three stars and level 2
			// gets one.
			row.setShots(5000);
			row.setStar(level == 1 ? 3 : 1);
			db.insertAllHighScore(row);
		}
		HomeScreen home = Screens.home();
		home.findViewById(101).performClick();
		LevelScreen levels = (LevelScreen) Screens.next(home);
		GridView grid = levels.findViewById(R.id.gridview);
		// The list always has 150 levels, however many are unlocked.
		assertEquals(150, grid.getAdapter().getCount());

		android.view.View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("1", ((android.widget.TextView) first.findViewById(R.id.textforlevel)).getText());
		for (int star : new int[] { R.id.levelstar1, R.id.levelstar2, R.id.levelstar3 }) {
			// All three star images of a three-star level are fillstar2.
			assertEquals(R.drawable.fillstar2, shadowOf(((ImageView) first.findViewById(star)).getDrawable()).getCreatedFromResId());
		}
		android.view.View second = grid.getAdapter().getView(1, null, grid);
		// For a one-star level, levelstar1 has no image while levelstar3 has one.
		assertNull(((ImageView) second.findViewById(R.id.levelstar1)).getDrawable());
		assertNotNull(((ImageView) second.findViewById(R.id.levelstar3)).getDrawable());
		android.view.View locked = grid.getAdapter().getView(3, null, grid);
		assertEquals(R.drawable.locked, shadowOf(((ImageView) locked.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());

		shadowOf(grid).performItemClick(3);
		// A click on a locked level starts nothing.
		assertNull(shadowOf(levels).getNextStartedActivity());
		shadowOf(grid).performItemClick(2);
		Intent game = shadowOf(levels).getNextStartedActivity();
		assertEquals(FrozenBubble.class.getName(), game.getComponent().getClassName());
		// The extra is the zero-based position that FrozenBubble reads, so position 2 is played as
		// level 3.
		assertEquals(2, game.getIntExtra("levelposition", -1));

		LevelScreen again = (LevelScreen) Screens.start(new Intent(context, LevelScreen.class));
		again.onBackPressed();
		// Back on the level list returns to the home screen.
		Activity back = Screens.next(again);
		assertTrue(back instanceof HomeScreen);
	}
}
