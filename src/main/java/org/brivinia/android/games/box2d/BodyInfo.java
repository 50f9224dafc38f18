/*
 * BodyInfo holds what a Box2dControler query fills in for one body: its centre, its angle in
 * radians and its linear velocity.
 */
package org.brivinia.android.games.box2d;

public class BodyInfo
{
	float x;
	float y;
	float angle;
	float velocityX;
	float velocityY;

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public float getAngle()
	{
		return angle;
	}

	public float getVelocityX()
	{
		return velocityX;
	}

	public float getVelocityY()
	{
		return velocityY;
	}
}
