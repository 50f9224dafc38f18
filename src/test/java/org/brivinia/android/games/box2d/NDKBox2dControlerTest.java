/*
 * Exercises the controller singleton in a world with a downward gravity of 20 and a 4-unit floor
 * spanning y 496 to 500. The world is rebuilt before each test, so body ids start again at 0.
 */
package org.brivinia.android.games.box2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class NDKBox2dControlerTest
{
	private static final float STEP = 1 / 20f;

	private NDKBox2dControler world = NDKBox2dControler.getInstance();
	private BodyInfo info = new BodyInfo();
	private collisionIdKeeper keeper = new collisionIdKeeper(100);
	private int floor;

	@Before
	public void createWorld()
	{
		world.createWorld(0, -15, 320, 500, 0, 20);
		floor = world.createBox(0, 496, 320, 4, 0);
	}

	@Test
	public void boxFromJBodyDataReportsItsCentre()
	{
		JBodyData bar = JBodyData.createBox(world, 0, 115, 170, 30, 0);
		world.getBodyInfo(info, bar.id);
		assertEquals(85, info.getX(), 0.001f);
		assertEquals(130, info.getY(), 0.001f);
		assertEquals(0, info.getAngle(), 0.001f);
	}

	@Test
	public void ballHitsBarThenFallsToFloorOnceBarMovesAway()
	{
		int bar = world.createBox(0, 115, 170, 30, 0);
		int ball = ball(75);
		assertEquals(0, floor);
		// Ids follow creation order: floor 0, bar 1, ball 2.
		assertEquals(2, ball);

		assertEquals(bar, stepUntilContact(ball, 200));
		world.getBodyInfo(info, ball);
		// The bar's top is at y 115 and the radius is 20, so a resting centre sits near 95.
		assertEquals(95, info.getY(), 1);
		// Resting a while on the bar must not leave the ball stuck there when the bar moves.
		for (int i = 0; i < 40; i++)
			world.step(STEP, 8, 2);
		assertEquals(bar, contact(ball));

		// The bar's centre at 235 puts its left edge at 150, clear of the ball, which spans x 55
		// to 95.
		world.setBodyXForm(bar, 150 + 85, 130, 0);
		world.step(STEP, 8, 2);
		assertEquals(floor, stepUntilContact(ball, 500));
		world.getBodyInfo(info, ball);
		// Floor top 496 minus radius 20 gives 476.
		assertEquals(476, info.getY(), 1);
	}

	@Test
	public void lowerMaxTranslationFallsLess()
	{
		int slow = ball(75);
		int fast = ball(245);
		world.setBriviniaMaxTranslation(6.0f, fast);
		for (int i = 0; i < 100; i++)
			world.step(STEP, 8, 2);
		float slowY = world.getBodyInfo(info, slow).getY();
		float fastY = world.getBodyInfo(info, fast).getY();
		// Step caps the speed at cap / aTimeStep, so 40 units per second for the slow ball and 120
		// for the fast one. Over 100 steps of 1/20 s, the slow ball falls at most 200 units.
		assertTrue(slowY + " < " + fastY, slowY + 50 < fastY);
	}

	private int ball(float x)
	{
		int id = world.createCircle(x, 0, 20, 0.2f, 1, 0);
		world.setBriviniaMaxTranslation(2.0f, id);
		return id;
	}

	private int stepUntilContact(int ball, int maxSteps)
	{
		for (int i = 0; i < maxSteps && contact(ball) == -1; i++)
			world.step(STEP, 8, 2);
		return contact(ball);
	}

	private int contact(int ball)
	{
		keeper.clear();
		world.getCollisions(keeper, ball);
		// The list ends at -1, so this is -1 when nothing touches the ball.
		return keeper.contactIds[0];
	}
}
