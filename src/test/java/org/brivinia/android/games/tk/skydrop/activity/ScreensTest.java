/*
 * Drives the launcher, the how-to screen and the level result screen. Before each test, Storage's
 * _instance field is cleared by reflection, so every test gets a new Storage instead of one left
 * over from an earlier test. The result screen is started with time, saved and bursted extras. The
 * tests then check its header, its texts, the stored best score and where its buttons lead.
 */
package org.brivinia.android.games.tk.skydrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.brivinia.android.games.tk.skydrop.R;
import org.brivinia.android.games.tk.skydrop.model.Storage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher, the how-to screen and the level result screen with its stored best. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void freshStorage() throws Exception {
		Field instance = Storage.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		assertOpens(menu, R.id.button_play, MazeActivity.class);
		assertOpens(menu, R.id.button_instructions, HowToActivity.class);
		assertOpens(menu, R.id.button_highscores, HighScoresActivity.class);
	}

	@Test
	public void howToShowsTheInstructions() {
		HowToActivity howTo = Robolectric.setupActivity(HowToActivity.class);
		assertEquals(howTo.getString(R.string.help_text_1), text(howTo, R.id.howto_text_1));
		assertEquals(howTo.getString(R.string.help_text_2), text(howTo, R.id.howto_text_2));
	}

	@Test
	public void firstResultIsANewBestAndIsStored() {
		// 125000 ms is 125 s, which the screen shows as 2 minutes 5 seconds.
		LevelEndActivity end = levelEnd(7, 125000);
		assertEquals(end.getString(R.string.new_highscore_header), text(end, R.id.congrats_header));
		assertEquals("You saved 7 balls in 2 minutes 5 seconds.", text(end, R.id.congrats_text_2));
		// With no earlier best, the line showing the best is hidden.
		assertEquals(View.GONE, end.findViewById(R.id.congrats_text_3).getVisibility());
		assertEquals(7, Storage.getInstance(end).getBestScore());
	}

	@Test
	public void lowerOrEqualResultShowsTheStoredBest() {
		Storage.getInstance(RuntimeEnvironment.getApplication()).setBestScore(9, 4, 1000);
		// A lower result, 3, and an equal one, 9, both count as not better, so the stored best of
		// 9 is kept and shown.
		for (int saved : new int[] { 3, 9 }) {
			LevelEndActivity end = levelEnd(saved, 42000);
			assertEquals(end.getString(R.string.done_better_header), text(end, R.id.congrats_header));
			// 42000 ms is under a minute, so only seconds are shown.
			assertEquals("You saved " + saved + " balls in 42 seconds.", text(end, R.id.congrats_text_2));
			assertEquals("Your best: 9 balls saved.", text(end, R.id.congrats_text_3));
			assertEquals(9, Storage.getInstance(end).getBestScore());
		}
	}

	@Test
	public void homeFinishesAndPlayAgainStartsAGame() {
		LevelEndActivity end = levelEnd(1, 1000);
		end.findViewById(R.id.button_home).performClick();
		assertTrue(end.isFinishing());

		end = levelEnd(1, 1000);
		assertOpens(end, R.id.button_playagain, MazeActivity.class);
		// Play again both starts a new game and finishes the result screen.
		assertTrue(end.isFinishing());
	}

	private static LevelEndActivity levelEnd(int saved, long time) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LevelEndActivity.class);
		i.putExtra("time", time);
		i.putExtra("saved", saved);
		i.putExtra("bursted", 4);
		// setup runs the lifecycle through resume, so the texts are filled in before any assert
		// reads them.
		return Robolectric.buildActivity(LevelEndActivity.class, i).setup().get();
	}

	static void assertOpens(Activity from, int buttonId, Class<?> screen) {
		from.findViewById(buttonId).performClick();
		// getNextStartedActivity takes the intent off the shadow's queue, so each check sees the
		// start caused by the latest click.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
