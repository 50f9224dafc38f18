/*
 * Tests score submission from the level result screen, the nickname dialog, the high-score list
 * and the client's level range. The server is emptied by reset before each test. The ScoreLoop and
 * Storage singletons are cleared through their _instance fields, so each test starts with a new
 * app client and no local best. Other players are created directly with the client classes through
 * otherPlayer and post. stored reads the top scores as a separate player, so the tests check what
 * the server holds rather than what the app's screens say.
 */
package org.brivinia.android.games.tk.skydrop.model.scoreloop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.scoreloop.client.android.core.Client;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.controller.SessionController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Range;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.Session$State;
import com.scoreloop.client.android.core.server.StandInServer;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.List;

import org.brivinia.android.games.tk.skydrop.R;
import org.brivinia.android.games.tk.skydrop.activity.HighScoresActivity;
import org.brivinia.android.games.tk.skydrop.activity.LevelEndActivity;
import org.brivinia.android.games.tk.skydrop.model.Storage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Submitting a score from the result screen, the nickname dialog, the high-score list, the client. */
@RunWith(RobolectricTestRunner.class)
public class ScoreLoopTest {

	/**
	 * The toast text the app shows after a successful submit, spelt exactly as it appears.
	 */
	private static final String DONE = "Successfully submited your score.";

	/**
	 * Observer for the test's own client calls. Any failure throws at once, so a setup step that
	 * goes wrong fails the test there and not in a later assert.
	 */
	private static final RequestControllerObserver MUST_ANSWER = new RequestControllerObserver() {
		public void requestControllerDidFail(RequestController c, Exception e) {
			throw new AssertionError(e);
		}

		public void requestControllerDidReceiveResponse(RequestController c) {
		}
	};

	@Before
	public void freshServerAndSingletons() throws Exception {
		StandInServer.reset();
		for (Class<?> c : new Class<?>[] { ScoreLoop.class, Storage.class }) {
			Field instance = c.getDeclaredField("_instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@Test
	public void anonymousSubmitAsksForAFreeNicknameThenOffersHighScores() {
		// Ann takes that name on the server before Bob's device tries it.
		otherPlayer("Ann");
		LevelEndActivity end = levelEnd(7);
		// Before a score is stored, the button carries the submit art.
		assertEquals(R.drawable.submit_score_button_selector, background(end));
		end.findViewById(R.id.button_submit).performClick();
		Dialog first = ShadowDialog.getLatestDialog();
		name(first).setText("   ");
		// A name of spaces only keeps OK disabled.
		assertFalse(first.findViewById(R.id.okButton).isEnabled());

		name(first).setText("Ann");
		first.findViewById(R.id.okButton).performClick();
		// A taken name shows this toast and opens a new dialog instance rather than reusing the
		// first one.
		assertEquals("Username already taken, try something else.", ShadowToast.getTextOfLatestToast());
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(first, again);
		assertTrue(again.isShowing());
		// Nothing is stored while the name is refused.
		assertEquals(0, stored().size());

		// The spaces around the name are trimmed, so the login becomes Bob.
		name(again).setText(" Bob ");
		again.findViewById(R.id.okButton).performClick();
		assertEquals(DONE, ShadowToast.getTextOfLatestToast());
		assertEquals("Bob", ScoreLoop.getInstance(end).getUser().getLogin());
		List<Score> scores = stored();
		assertEquals(1, scores.size());
		assertEquals("Bob", scores.get(0).getUser().getLogin());
		assertEquals(7, scores.get(0).getResult().intValue());

		// Once a score is stored, the same button switches to the high-score art and opens the
		// list instead of submitting again.
		assertEquals(R.drawable.highscore_button_selector, background(end));
		end.findViewById(R.id.button_submit).performClick();
		Intent next = shadowOf(end).getNextStartedActivity();
		assertEquals(HighScoresActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void cancelledNicknameSubmitsNothingAndKeepsTheButton() {
		LevelEndActivity end = levelEnd(5);
		end.findViewById(R.id.button_submit).performClick();
		Dialog first = ShadowDialog.getLatestDialog();
		name(first).setText("Bob");
		// The dialog's back button closes it without storing anything and reports one cancel,
		// which the result screen logs.
		first.findViewById(R.id.backButton).performClick();
		assertFalse(first.isShowing());
		assertEquals(0, stored().size());
		assertEquals(1, cancelsReported());

		end.findViewById(R.id.button_submit).performClick();
		// The button still submits: no screen starts, and a new dialog opens.
		assertNull(shadowOf(end).getNextStartedActivity());
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(first, again);
		assertTrue(again.isShowing());
		// The system back key cancels as well; idling the main looper runs the work the back press
		// posted before the checks.
		again.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(again.isShowing());
		assertEquals(2, cancelsReported());
	}

	@Test
	public void failedSignInIsTriedAgainForTheNextAction() throws Exception {
		// Ann's 12 is on the server beforehand, so the list opened later has a known row.
		post(otherPlayer("Ann"), 12);
		LevelEndActivity end = levelEnd(6);
		// The app's private client field is read by reflection to reach its session.
		Field client = ScoreLoop.class.getDeclaredField("client");
		client.setAccessible(true);
		Session session = ((Client) client.get(ScoreLoop.getInstance(end))).getSession();
		// A device that signed in before, and that the server has since forgotten.
		session.getDevice().setIdentifier("99");
		// A KNOWN session with an identifier the server lacks makes the submit's sign-in fail,
		// which gives the network-error toast.
		session.setState(Session$State.KNOWN);
		end.findViewById(R.id.button_submit).performClick();
		assertEquals("Network error, please try again later.", ShadowToast.getTextOfLatestToast());

		// The list still loads right after, so the failed sign-in is tried again for this next
		// request. Bob's 6 was never stored, so Ann's row is the only one.
		HighScoresActivity high = Robolectric.setupActivity(HighScoresActivity.class);
		ListView list = high.findViewById(R.id.highscore_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Ann", ((Score) list.getAdapter().getItem(0)).getUser().getLogin());
	}

	@Test
	public void userWithALoginSubmitsWithoutTheDialog() {
		// Bob already has a login from this earlier submit, so the next submit skips the nickname
		// dialog.
		submitAs(4, "Bob");
		LevelEndActivity end = levelEnd(9);
		end.findViewById(R.id.button_submit).performClick();
		// The latest dialog has no name field, so no nickname dialog was shown for this submit.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.nameEditText));
		assertEquals(DONE, ShadowToast.getTextOfLatestToast());
		List<Score> scores = stored();
		assertEquals(2, scores.size());
		// The higher result comes first: 9 ahead of Bob's earlier 4.
		assertEquals(9, scores.get(0).getResult().intValue());
		assertEquals("Bob", scores.get(0).getUser().getLogin());
	}

	@Test
	public void highScoresListStoredScoresHigherFirstWithTheLocalUserInRed() throws Exception {
		Client ann = otherPlayer("Ann");
		post(ann, 12);
		post(ann, 3);
		submitAs(7, "Bob");

		HighScoresActivity high = Robolectric.setupActivity(HighScoresActivity.class);
		ListView list = high.findViewById(R.id.highscore_list);
		// Measuring and laying out at 480 by 800 makes the ListView create its row views, so
		// getChildAt returns rows.
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertEquals(3, list.getChildCount());
		// Rows are ordered by result: 12, then 7, then 3.
		String[][] rows = { { "1.", "Ann", "12" }, { "2.", "Bob", "7" }, { "3.", "Ann", "3" } };
		for (int i = 0; i < 3; i++) {
			View row = list.getChildAt(i);
			// Only Bob's row, the local user's, uses colour 0xffc1272d; the other rows are opaque
			// black.
			int colour = i == 1 ? 0xffc1272d : 0xff000000;
			int[] ids = { R.id.highscore_item_position, R.id.highscore_item_name, R.id.highscore_points };
			for (int k = 0; k < 3; k++) {
				TextView t = row.findViewById(ids[k]);
				assertEquals(rows[i][k], t.getText().toString());
				assertEquals(colour, t.getCurrentTextColor());
			}
			TextView date = row.findViewById(R.id.highscore_time);
			// The date cell must parse in the default date-time format and fall within a minute of
			// now, since the scores were just posted.
			long when = DateFormat.getDateTimeInstance().parse(date.getText().toString()).getTime();
			assertTrue(Math.abs(System.currentTimeMillis() - when) < 60000);
		}
	}

	@Test
	public void clientKeepsGameLevelsAsARange() {
		// Range(2, 8) starts at 2 and spans 8 levels, so the maximum is 2 + 8 = 10; getGameLevels
		// gives the same boundaries back.
		Client client = new Client("game", "secret", null);
		client.setGameLevels(new Range(2, 8));
		assertEquals(2, client.getGame().getMinLevel());
		assertEquals(10, client.getGame().getMaxLevel());
		Range levels = client.getGameLevels();
		assertEquals(2, levels.getLeftBoundary());
		assertEquals(10, levels.getRigthBoundary());
	}

	private static LevelEndActivity levelEnd(int saved) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LevelEndActivity.class);
		// The L suffix makes time a long extra; saved and bursted are put as ints.
		i.putExtra("time", 42000L);
		i.putExtra("saved", saved);
		i.putExtra("bursted", 4);
		return Robolectric.buildActivity(LevelEndActivity.class, i).setup().get();
	}

	/** Submits through the result screen as a first-time user who picks the given nickname. */
	private static void submitAs(int saved, String login) {
		levelEnd(saved).findViewById(R.id.button_submit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		name(dialog).setText(login);
		dialog.findViewById(R.id.okButton).performClick();
		// Waits for the success toast before returning, so callers can count on the score being
		// stored.
		assertEquals(DONE, ShadowToast.getTextOfLatestToast());
	}

	/** The resource the submit button's art comes from, which also gives its word. */
	private static int background(LevelEndActivity end) {
		return shadowOf(end.findViewById(R.id.button_submit).getBackground()).getCreatedFromResId();
	}

	/** How often the result screen was told that the nickname dialog was cancelled. */
	private static int cancelsReported() {
		int n = 0;
		// Counts the messages under the tag level end that end with ": " followed by the cancelled
		// result code.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("level end"))
			n += item.msg.endsWith(": " + ScoreLoopConnection.RESULT_CANCELLED) ? 1 : 0;
		return n;
	}

	private static EditText name(Dialog dialog) {
		return dialog.findViewById(R.id.nameEditText);
	}

	/** Another device's player, signed in through the client's own classes; login null stays anonymous. */
	private static Client otherPlayer(String login) {
		// Uses the app's game id and secret, so this player's names and scores share the app's
		// game.
		Client client = new Client(ScoreLoop.SCORELOOP_GAME_ID, ScoreLoop.SCORELOOP_SECRET, null);
		SessionController session = new SessionController(client.getSession());
		session.setObserver(MUST_ANSWER);
		session.authenticateSession();
		if (login != null) {
			UserController user = new UserController(client.getSession());
			user.setObserver(MUST_ANSWER);
			user.getUser().setLogin(login);
			user.updateUser();
		}
		return client;
	}

	private static void post(Client client, double result) {
		Score score = new Score();
		score.setUser(client.getUser());
		score.setResult(result);
		// Each post stores one more score for the client's user, with the given result.
		ScoreController controller = new ScoreController(client.getSession());
		controller.setObserver(MUST_ANSWER);
		controller.setScore(score);
		controller.submitScore();
	}

	/** The top 25 stored scores, as another player loads them. */
	private static List<Score> stored() {
		ScoresController controller = new ScoresController(otherPlayer(null).getSession());
		controller.setObserver(MUST_ANSWER);
		// Range(0, 25) starts at 0 and spans 25 entries.
		controller.setRange(new Range(0, 25));
		controller.loadRange();
		return controller.getScores();
	}
}
