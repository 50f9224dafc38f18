/*
 * Plays MazeActivity through its renderer on the test thread. The test calls onSurfaceCreated,
 * then onSurfaceChanged at 320 by 480, then onDrawFrame directly, with a GL proxy that draws
 * nothing. Private fields of the activity and renderer are read and written by reflection; balls
 * and movables are read as static fields of MazeRenderer. Each frame resets lastStep to 0, so more
 * than target ms have passed and a physics step runs. Afterwards the main looper is idled so that
 * work posted to it runs before the checks.
 */
package org.brivinia.android.games.tk.skydrop.opengl.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import org.brivinia.android.games.box2d.BodyInfo;
import org.brivinia.android.games.box2d.NDKBox2dControler;
import org.brivinia.android.games.tk.skydrop.R;
import org.brivinia.android.games.tk.skydrop.activity.LevelEndActivity;
import org.brivinia.android.games.tk.skydrop.activity.MazeActivity;
import org.brivinia.android.games.tk.skydrop.model.MovableObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays MazeActivity through its own renderer, driven as the GL thread would with a GL that does
 * nothing. The renderer's random is seeded so that the balls come left, right, left, right.
 */
@RunWith(RobolectricTestRunner.class)
public class MazeRendererTest {

	/**
	 * The proxy implements GL10, GL11 and GL11Ext, so a cast to any of them succeeds. Boolean
	 * methods return false, int methods return 0 and every other method returns null.
	 */
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class, GL11.class, GL11Ext.class },
			(p, m, a) -> m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null);

	private ActivityController<MazeActivity> controller;
	private MazeActivity activity;
	private MazeRenderer render;

	@Before
	public void start() {
		// playSound is static and outlives a test, so each test resets it to on.
		MazeRenderer.playSound = true;
		controller = Robolectric.buildActivity(MazeActivity.class).setup();
		attach();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	private void attach() {
		activity = controller.get();
		// Runs again after recreate, so the seeded random also replaces the one in the new
		// renderer.
		render = (MazeRenderer) get(activity, "render");
		set(render, "random", new Random(1));
		render.onSurfaceCreated(GL, null);
		render.onSurfaceChanged(GL, 320, 480);
	}

	@Test
	public void firstBallAppearsOnTheLeftAndFalls() {
		BodyInfo ball = ball(0);
		assertEquals(75, ball.getX(), 0.01);
		frames(30);
		// y grows downward, so after 30 steps the ball is more than 5 units lower.
		assertTrue(ball(0).getY() > ball.getY() + 5);
	}

	@Test
	public void touchInABarsBandAndSwipeSlideThatBar() {
		// y 50 lies above the first bar band at 135, so the touch is refused.
		assertFalse(touch(MotionEvent.ACTION_DOWN, 100, 50));
		assertTrue(swipe(0, 300));
		frames(12);
		// Dragging to x 300 puts bar 0 at 150. Its body centre is then 150 + 85 = 235, half of a
		// 170-wide bar further right.
		assertEquals(150, bar(0).getPhysicsX());
		assertEquals(235, body(bar(0).getPhysicsId()).getX(), 0.01);
		assertEquals(0, bar(2).getPhysicsX());
		// A drag to x 10 brings the bar back to 0.
		swipe(0, 10);
		frames(12);
		assertEquals(0, bar(0).getPhysicsX());
	}

	@Test
	public void ballOnABarPopsAndBallOnTheFloorIsSavedRefillingTheLives() {
		// With no bar moved, the first ball lands on a bar and pops, and its slot then reads -1.
		until(() -> balls()[0] == -1);
		assertEquals(1, count("poppedBalls"));
		// The pop dims the last of the four lives.
		assertEquals(R.drawable.live_ball_transparent, life(3));
		assertEquals(R.drawable.live_ball_normal, life(2));
		assertEquals("0", counter());

		// The second ball comes on the right, where only bars 1 and 3 are in its way.
		frames(1);
		assertEquals(245, ball(2).getX(), 0.01);
		// Sliding bars 1 and 3 to the left clears the right side, so the ball falls through to the
		// floor.
		swipe(1, 10);
		swipe(3, 10);
		until(() -> count("savedBalls") == 1);
		assertEquals("1", counter());
		// The save brings all four lives back.
		for (int i = 0; i < 4; i++)
			assertEquals(R.drawable.live_ball_normal, life(i));
	}

	@Test
	public void fourPopsInARowEndTheLevel() {
		// The bars are left untouched, so every ball pops. The fourth pop finishes the activity
		// and starts LevelEndActivity with the counts.
		until(activity::isFinishing);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LevelEndActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("saved", -1));
		assertEquals(4, next.getIntExtra("bursted", -1));
		assertTrue(next.getLongExtra("time", -1) >= 0);
	}

	@Test
	public void pauseButtonStopsTheBallsAndShowsThePausedText() {
		View pause = (View) get(activity, "pauseButton");
		TextView pausedText = (TextView) get(activity, "gamePausedText");
		pause.performClick();
		float y = ball(0).getY();
		// While the game is paused, touches are refused and frames move neither ball nor bar.
		assertFalse(swipe(0, 300));
		frames(20);
		assertEquals(y, ball(0).getY(), 0);
		assertEquals(0, bar(0).getPhysicsX());
		assertEquals(View.VISIBLE, pausedText.getVisibility());
		assertEquals(R.drawable.button_play, background(pause));

		// Leaving the app and coming back keeps the game paused.
		controller.pause().stop().restart().resume();
		frames(20);
		assertEquals(y, ball(0).getY(), 0);

		pause.performClick();
		frames(20);
		// Unpausing lets the ball fall again and hides the paused text.
		assertTrue(ball(0).getY() > y);
		assertEquals(View.GONE, pausedText.getVisibility());
		assertEquals(R.drawable.button_pause, background(pause));
	}

	@Test
	public void soundButtonSwitchesItsIcon() {
		View sound = (View) get(activity, "soundButton");
		sound.performClick();
		// playSound is the renderer's static flag, so the button's state reaches every renderer.
		assertFalse(MazeRenderer.playSound);
		assertEquals(R.drawable.button_sound_off, background(sound));
		sound.performClick();
		assertTrue(MazeRenderer.playSound);
		assertEquals(R.drawable.button_sound_ong, background(sound));
	}

	@Test
	public void recreationKeepsTheCountsTheBarSidesThePauseAndTheSoundIcon() {
		((View) get(activity, "soundButton")).performClick();
		swipe(1, 10);
		swipe(3, 10);
		// Left, popped on bar 0; right, saved; left, popped again.
		until(() -> count("poppedBalls") == 2);
		assertEquals(1, count("savedBalls"));

		((View) get(activity, "pauseButton")).performClick();

		// recreate builds a new activity and a new renderer, so attach reruns the surface
		// callbacks and reads the fields again.
		controller.recreate();
		attach();
		View pause = (View) get(activity, "pauseButton");
		assertTrue((Boolean) get(render, "gamePaused"));
		assertEquals(View.VISIBLE, ((View) get(activity, "gamePausedText")).getVisibility());
		assertEquals(R.drawable.button_play, background(pause));
		pause.performClick();
		frames(12);
		// The counts carry over: 1 saved and 2 popped. The save between the pops refilled the
		// lives, so only the last life is dimmed.
		assertEquals("1", counter());
		assertEquals(2, count("poppedBalls"));
		assertEquals(R.drawable.live_ball_transparent, life(3));
		assertEquals(R.drawable.live_ball_normal, life(2));
		// Bars 1 and 3 stay at 0, where they were slid before recreation, and the other bars stay
		// at 0 as well.
		for (int i = 0; i < 5; i++)
			assertEquals(0, bar(i).getPhysicsX());
		assertEquals(R.drawable.button_sound_off, background((View) get(activity, "soundButton")));
	}

	@Test
	public void idleBarFreezesAfter450StepsAndThawsAfter700() {
		// With bars 1 and 3 on the left every right ball is saved, so the level goes on.
		swipe(1, 10);
		swipe(3, 10);
		// After 455 frames bar 0 has been idle for more than 450 steps, so the swipe does not move
		// it.
		frames(455);
		swipe(0, 300);
		frames(12);
		assertEquals(0, bar(0).getPhysicsX());
		// Another 240 frames make 455 + 12 + 240 = 707 steps, past 700, so bar 0 slides again.
		frames(240);
		swipe(0, 300);
		frames(12);
		assertEquals(150, bar(0).getPhysicsX());
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			render.lastStep = 0;
			render.onDrawFrame(GL);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void until(BooleanSupplier done) {
		// Stops after 2000 frames, so a condition that never holds fails the assert instead of
		// looping forever.
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++)
			frames(1);
		assertTrue(done.getAsBoolean());
	}

	/** A touch in the band of bar index, then a move to toX; says whether the touch was taken. */
	private boolean swipe(int index, float toX) {
		// Bar bands lie 70 apart from y 135: bar 0 at 135 and bar 3 at 345.
		float y = 135 + 70 * index;
		// Only the down event's result is returned; it shows whether a bar took the touch.
		boolean taken = touch(MotionEvent.ACTION_DOWN, 160, y);
		touch(MotionEvent.ACTION_MOVE, toX, y);
		touch(MotionEvent.ACTION_UP, toX, y);
		return taken;
	}

	private boolean touch(int action, float x, float y) {
		// Events go through the GL view's dispatchTouchEvent, the same way a finger's events do.
		return ((View) get(activity, "mGLView")).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private int[] balls() {
		// balls is static, so the class itself is passed as the owner.
		return (int[]) get(MazeRenderer.class, "balls");
	}

	private BodyInfo ball(int slot) {
		return body(balls()[slot]);
	}

	private static BodyInfo body(int id) {
		return NDKBox2dControler.getInstance().getBodyInfo(new BodyInfo(), id);
	}

	private MovableObject bar(int index) {
		return ((List<MovableObject>) get(MazeRenderer.class, "movables")).get(index);
	}

	private int count(String name) {
		return (Integer) get(render, name);
	}

	private String counter() {
		return ((TextView) get(activity, "ballsSavedCounter")).getText().toString();
	}

	private int life(int i) {
		return shadowOf(((ImageView[]) get(activity, "lives"))[i].getDrawable()).getCreatedFromResId();
	}

	private static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static Object get(Object owner, String name) {
		try {
			return field(owner, name).get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void set(Object owner, String name, Object value) {
		try {
			field(owner, name).set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Object owner, String name) throws NoSuchFieldException {
		// For a Class owner, the field is looked up on that class and read as a static field,
		// where the instance passed to get or set is ignored. Any other owner has its fields
		// looked up on its own class, so fields declared only in a superclass are not found.
		Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
