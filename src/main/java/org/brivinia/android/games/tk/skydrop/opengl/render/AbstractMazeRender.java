package org.brivinia.android.games.tk.skydrop.opengl.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

import org.brivinia.android.games.box2d.Box2dControler;

/**
 * Base of the game renderer: keeps the context and the physics, the frame and step timing, and
 * draws one textured box. The subclass draws the scene and handles the touches.
 */
public abstract class AbstractMazeRender implements GLSurfaceView.Renderer {

	protected Context context;
	protected Box2dControler box2dControler;

	protected long current;
	protected long lastFrame=System.currentTimeMillis();
	protected float frameAverage;
	protected int fps;

	// One physics step of stepTime seconds runs when more than target ms have passed since the last.
	protected long lastStep;
	protected long target=20;
	protected float stepTime=1/30f;

	protected int imageFontImageId;

	public AbstractMazeRender(Context context,Box2dControler box2dControler) {
		this.context=context;
		this.box2dControler=box2dControler;
	}

	/**
	 * Draws the bound texture on the box of the vertex buffer, centred at x,y and scaled by the
	 * half sizes.
	 */
	protected void fillArrayBox(GL10 gl, float x, float y, float halfWidth,
			float halfHeight, float degAngle) {
		gl.glLoadIdentity();
		gl.glTranslatef(x, y, 1);
		gl.glRotatef(degAngle, 0, 0, 1);
		gl.glScalef(halfWidth, halfHeight, 1);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);
	}

	public abstract boolean onTouchDown(float x, float y);

	public abstract boolean onTouchMove(float x, float y);

	public abstract boolean onTouchUp(float x, float y);

	public static class BlockInfo {
		public int id;
		public float halfWidth;
		public float halfHeight;

		public BlockInfo(int id, float halfWidth, float halfHeight) {
			this.id=id;
			this.halfWidth=halfWidth;
			this.halfHeight=halfHeight;
		}
	}
}
