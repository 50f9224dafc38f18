/*
 * Plays a short expanding burst at one point: popAt places it, each nextStep grows the radius by
 * 2, and once the step count passes 10 it resets so isActive turns false. Early steps draw one
 * texture and later steps another.
 */
package org.brivinia.android.games.tk.skydrop.model;

import javax.microedition.khronos.opengles.GL10;

public class Pop {

	 public static int POP_TEXTURE_1;
	 public static int POP_TEXTURE_2;
	 public static int POP_TEXTURE_3;
	 public static int POP_TEXTURE_4;
	 
	private int x;
	private int y;
	private int radius;
	private int step;
	 
	 public Pop(){
		 reset();
	 }
 
	 public void nextStep() {
		 radius += 2;
		 step++;
		 if(step > 10){
			 reset();
		 }
	 }
	 
	public void onDrawFrame(GL10 gl) {		
		if(step > 10){
			return;
		}else if(step < 3){			
			gl.glBindTexture(GL10.GL_TEXTURE_2D, POP_TEXTURE_2);
		}else{
			gl.glBindTexture(GL10.GL_TEXTURE_2D, POP_TEXTURE_4);
		}
		
		fillArrayBox(gl, x, y, radius, radius, 0.0f);
	}
	
	private void reset(){
		y = -1;
		x = -1;
		step = 0;
	}
	
	public void popAt(int popX, int popY, int radius){
		x = popX;
		y = popY;
		this.radius = radius;	
	}
	
	public boolean isActive(){
		return x != -1;
	}
	
	/**
	 * Resets the model-view matrix, then translates, rotates and scales it before drawing six
	 * vertices from the currently bound arrays.
	 */
	protected void fillArrayBox(GL10 gl, float x, float y, float width,
			float height, float degAngle) {
		gl.glLoadIdentity();

		gl.glTranslatef(x, y, 1);

		// rotating
		gl.glRotatef(degAngle, 0, 0, 1);

		// scaling
		gl.glScalef(width, height, 1);

		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);
	}

}
