/*
 * Moves a box-shaped body left or right across the world in fixed steps and pushes each new
 * position to the physics controller. An animate call starts a move; each nextStep call advances
 * it until a world edge stops it. Frozen objects refuse new moves, and worldWidth must be set
 * before stepping.
 */
package org.brivinia.android.games.tk.skydrop.model;

import org.brivinia.android.games.box2d.Box2dControler;

public class MovableObject {

	public static int worldHeight;
	public static int worldWidth;

	public static final int POSITION_LEFT = 1;
	public static final int POSITION_RIGHT = 2;

	public static final int FLAG_CAN_MOVE_X = 1;
	public static final int FLAG_CAN_MOVE_Y = 2;

	private boolean moving = false;
	private boolean frozen = false;
	private int stepsSinceLastMove = 0;

	private int position;

	private int physicsHeight;
	private int physicsId;
	private int physicsWidth;
	private int physicsX;
	private int physicsY;
	private int flags;

	public MovableObject(int id, int x, int y, int w, int h, int moveFlags) {
		physicsHeight = h;
		physicsId = id;
		physicsWidth = w;
		physicsX = x;
		physicsY = y;
		flags = moveFlags;
	}

	public void animateToLeftPosition() {
		if (frozen)
			return;

		// A move starts only when idle and aimed at the other side, so repeated calls during a
		// slide are ignored.
		if (!moving && position != POSITION_LEFT) {
			position = POSITION_LEFT;
			moving = true;
		}
	}

	public void animateToRightPosition() {
		if (frozen)
			return;

		if (!moving && position != POSITION_RIGHT) {
			position = POSITION_RIGHT;
			moving = true;
		}

	}

	public void nextStep(Box2dControler controler) {
		if (moving) {
			stepsSinceLastMove = 0;
			// Each step moves 16 units; from x=40 going left the steps give 24, 8, then -8, which
			// is clamped to 0 and ends the move.
			if (position == POSITION_LEFT)
				physicsX -= 16;
			else
				physicsX += 16;

			if (physicsX <= 0) {
				physicsX = 0;
				moving = false;
			} else if (physicsX + physicsWidth >= worldWidth) {
				physicsX = worldWidth - physicsWidth;
				moving = false;
			}

			// The controller gets the body's centre, not its corner: x=0 with width 32 gives 16.
			controler.setBodyXForm(physicsId, physicsX + physicsWidth / 2,
					physicsY + physicsHeight / 2, 0);
		}
	}

	public boolean intersects(int x, int y) {
		// All four edges count as inside.
		return x >= physicsX && x <= physicsX + physicsWidth && y >= physicsY
				&& y <= physicsY + physicsHeight;
	}

	public int getPhysicsId() {
		return physicsId;
	}

	public int getPhysicsWidth() {
		return physicsWidth;
	}

	public int getPhysicsHeight() {
		return physicsHeight;
	}

	public int getPhysicsX() {
		return physicsX;
	}

	public int getPhysicsY() {
		return physicsY;
	}

	public int getFlags() {
		return flags;
	}

	public int getPosition() {
		return position;
	}

	public boolean isFrozen() {
		return frozen;
	}

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;

		// Unfreezing restarts the counter that increaseStepsSinceLastMove returns.
		if (!frozen)
			stepsSinceLastMove = 0;
	}

	public int increaseStepsSinceLastMove() {
		return ++stepsSinceLastMove;
	}
}
