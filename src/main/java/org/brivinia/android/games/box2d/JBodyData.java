/*
 * JBodyData records a body's int id, half width, half height and angle. Its two factories create a
 * box through a Box2dControler and wrap the returned id.
 */
package org.brivinia.android.games.box2d;

public class JBodyData {
	public JBodyData(int id, float half_width, float half_height) {
		super();
		this.id = id;
		this.half_width = half_width;
		this.half_height = half_height;
	}

	public JBodyData() {
		super();
	}

	public float half_height;
	public float half_width;
	public int id;
	public float angle;
	
	public static JBodyData createBox(Box2dControler world,float x, float y, float width, float height, float angle)
	{
		int id = world.createBox(x,y,width,height,angle);
		// The id comes from the world, and half of each given size is stored, so width 4 and
		// height 2 give half_width 2 and half_height 1.
		return new JBodyData(id, width/2, height/2);
	}
	
	
	public static JBodyData createBox(Box2dControler world,float x, float y, float width, float height,
			float friction, float power, float inertia, float angle)
	{
		// Same as the simpler factory, but friction, power and inertia are passed on through
		// createBox2.
		int id = world.createBox2(x,y,width,height,friction,power,inertia,angle);
		return new JBodyData(id, width/2, height/2);
	}
}
