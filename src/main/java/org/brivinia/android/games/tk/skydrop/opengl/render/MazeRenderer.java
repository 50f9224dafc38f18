/*
 * Runs a falling-ball game on an OpenGL ES 1 surface backed by a native Box2D controller. Balls
 * drop from the top at x 75 or 245 and touch changes which side each of five sliding bars sits on.
 * A ball reaching the floor counts as saved and one touching a bar pops. onSurfaceCreated loads
 * textures and, before the first frame, builds the world through initializeBox2d; onDrawFrame then
 * draws, advances bars, pops and the spawner when enough time has passed, steps physics and
 * resolves contacts. Ball slots, bars and the pop pool are static and reset by the constructor,
 * and onRestoreInstanceState must run before initializeBox2d for saved bar sides to apply.
 */
package org.brivinia.android.games.tk.skydrop.opengl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLU;
import android.os.Bundle;

import com.akjava.lib.android.math.MathUtils;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import org.brivinia.android.games.box2d.BodyInfo;
import org.brivinia.android.games.box2d.NDKBox2dControler;
import org.brivinia.android.games.box2d.collisionIdKeeper;
import org.brivinia.android.games.tk.skydrop.R;
import org.brivinia.android.games.tk.skydrop.model.MovableObject;
import org.brivinia.android.games.tk.skydrop.model.Pop;
import org.brivinia.android.games.tk.skydrop.model.ScoreChangeListener;
import org.brivinia.android.games.tk.skydrop.opengl.OpenGLUtils;

public class MazeRenderer extends AbstractMazeRender {

    /**
     * A bar's idle-step count decides freezing: above the first value and below the second it is
     * frozen, above the second it thaws, and exactly 700 leaves the state as it was.
     */
    private static final int MAX_IDLE_STEPS_BEFORE_FREEZE = 450;
    private static final int FROZEN_DURATION_STEPS = 700;
	
	/**
	 * Running totals that addGravity adds to; the difficulty ladder alone adds 16 in all, taking
	 * gravityY from 20 to 36.
	 */
	private float gravityX=0;
	private float gravityY=20;
    private float ballWeight=0.2f;

    /**
     * Read only in createNewBall, so a raise by checkBallState reaches balls created afterwards.
     */
    private float currentMaxTranslation = 2.0f;
	
	private int WORLD_SCALE=1;
	public static boolean playSound=true;
	
	/**
	 * Body ids of up to four balls, -1 marking an empty slot; left-side spawns try slots 0 and 1
	 * first, right-side spawns 2 and 3.
	 */
	private static int[] balls=new int[4];
	private static ArrayList<MovableObject> movables=new ArrayList<MovableObject>();
	private static ArrayList<Pop> pops=new ArrayList<Pop>();
	
	/**
	 * Scratch buffer refilled by every getBodyInfo call, so a read must be used before the next
	 * call.
	 */
	private BodyInfo info=new BodyInfo();
	
	
	/**
	 * Receives one ball's contact ids; its contactIds array ends at the first -1 and is cleared
	 * after each ball.
	 */
	private collisionIdKeeper keeper=new collisionIdKeeper(100);
	
	public AbstractMazeRender.BlockInfo leftBlock;
	public AbstractMazeRender.BlockInfo rightBlock;
	public AbstractMazeRender.BlockInfo downBlock;
	public AbstractMazeRender.BlockInfo upBlock;

	private int ballTextureId;
	private int blockTextureId;
    private int blockTextureFrozenId;
	
	private int width;
	private int height;
	
	private boolean isTouchMoving=false;
	
	/**
	 * Loads five sounds into a four-stream pool, then empties the static slots, bar list and pop
	 * pool so no state carries over from an earlier renderer. A failing load is only printed, and
	 * the sounds after it stay unloaded.
	 */
	public MazeRenderer(Context context) {
		super(context,NDKBox2dControler.getInstance());
		if(sp==null){
			sp = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			try{
				sliderSound=sp.load(context, R.raw.slider, 1);
				bubbleBurst=sp.load(context, R.raw.bubbleburst, 1);
				bubbleCreate=sp.load(context, R.raw.plop, 1);
				bubbleSaved=sp.load(context, R.raw.ballsaved, 1);
                frozenSound=sp.load(context, R.raw.frozen, 1);
				
			}catch(Exception e){
				e.printStackTrace();
			}
		} 
		//make reset
		movables.clear();
        pops.clear();
		//clean balls
		for(int i=0;i<balls.length;i++){
			balls[i]=-1;
		} 
		
		for(int i=0;i<10;i++){
			pops.add(new Pop());
		}
		
		// Indexed by concurrentBalls-1; fresh arrays here undo the narrowing checkBallState
		// applies to them.
		minDistancesForConcurrentBalls=new int[]{300,250,180,130};
		maxDistancesForConcurrentBalls=new int[]{300,350,230,140};

		
		random.nextInt();
		System.gc();
		firstDraw=true;
	}
	private static int[] minDistancesForConcurrentBalls;
	private static int[] maxDistancesForConcurrentBalls;
	
	/**
	 * Adds to the totals rather than replacing them and applies the sum to the world at once.
	 */
	public void addGravity(float gx,float gy){
		gravityX+=gx;
		gravityY+=gy;
		box2dControler.setGravity(gravityX, gravityY);
	}

	/**
	 * Draws balls, active pops, bars and then the background onto a freshly cleared frame; while
	 * paused only the background is drawn and nothing advances.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		firstDraw=false;
		
		//clear gl
		gl.glLoadIdentity();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		current=System.currentTimeMillis();
		
		if(!destroyed){

		
			if(!gamePaused){
				
	            //Update fps
				frameAverage = ((frameAverage*10)+(current - lastFrame))/11.0f;
				lastFrame = current;
				fps = (int)(1000/frameAverage);
	      
				
				//draw balls
				gl.glBindTexture(GL10.GL_TEXTURE_2D, ballTextureId);
				
				for(int i=0;i<balls.length;i++){
					int bodyId=balls[i];
					
					if(bodyId!=-1){
						box2dControler.getBodyInfo(info, bodyId);
						// 20 is the radius given to createCircle, passed as bars pass half their
						// width and height.
						fillArrayBox(gl,info.getX()*WORLD_SCALE,info.getY()*WORLD_SCALE,20,20,
								MathUtils.radToDeg(info.getAngle()));
					}
				}
	
				//draw pop
				for(Pop p:pops){
					if(p.isActive()){
						p.onDrawFrame(gl);
					}
				}
				
				//draw bars
				for(MovableObject mo:movables){
                    // Bound per bar, since neighbouring bars can differ in frozen state.
                    if(mo.isFrozen()){
    					gl.glBindTexture(GL10.GL_TEXTURE_2D, blockTextureFrozenId);
                    }else{
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, blockTextureId);
                    }
					box2dControler.getBodyInfo(info, mo.getPhysicsId());
					
					fillArrayBox(gl,info.getX()*WORLD_SCALE,info.getY()*WORLD_SCALE,mo.getPhysicsWidth()*WORLD_SCALE/2,
							mo.getPhysicsHeight()*WORLD_SCALE/2,
							MathUtils.radToDeg(info.getAngle()));
				}
	
				//draw background
				if(gl instanceof GL11Ext){
					GL11Ext gl11Ext=(GL11Ext)gl;
					gl.glBindTexture(GL10.GL_TEXTURE_2D, backgroundTextureId);
					
					// Draws the bound texture's crop rectangle, set in onSurfaceCreated, as a 320
					// by 480 screen rectangle.
					gl11Ext.glDrawTexiOES(0, 0, 0, 320, 480);
	
				}
	
				long before=System.currentTimeMillis();
				// Logic advances only when more than target milliseconds have passed since the
				// last step, so a high frame rate redraws the same state instead of speeding up
				// play. Bars and pops move, balls spawn and difficulty adjusts before the world
				// steps.
				if(before>lastStep+target){
					for(MovableObject mo:movables){
						mo.nextStep(box2dControler);
					}
					for(Pop p:pops){
						if(p.isActive()){
							p.nextStep();
						}
					}
					checkBallState();
					
					box2dControler.step(stepTime, 8, 2);
					lastStep=System.currentTimeMillis();
					
				}
				
				//check collision and pop
				gl.glLoadIdentity();
				
				for(int i=0;i<balls.length && !destroyed;i++){
					if(balls[i]!=-1){
						box2dControler.getCollisions(keeper, balls[i]);
						// Only the first contact with a body id below 6 is acted on: a save or a
						// pop, then the body is destroyed, its slot emptied and the remaining
						// contacts dropped by the break.
						for(int index=0;index<keeper.contactIds.length;index++){
							int id=keeper.contactIds[index];
							if(id==-1){
								break;
							}else if(id>=6){
								continue;
							}
							
							// Reaching the floor saves the ball and resets the pop streak.
							if(id==downBlock.id){
								savedBalls++;
                                poppedInARow=0;
								if(listener!=null){listener.ballsSaved(savedBalls);}
                                try{
                                	if(sp!=null && playSound){
                                		sp.play(bubbleSaved, 1.0f, 1.0f, 50, 0, 1.0f); 
                                	}
                                    
                                }catch(Exception e){}
								
							}else{
								
								poppedBalls++;
								poppedInARow++;
								// The fourth consecutive pop ends the level. Once destroyed is
								// set, no other ball is checked, and no drawing or stepping
								// happens again, only the clear.
								if(poppedInARow>3){
									destroyed=true;
									if(listener!=null){listener.levelEnd(System.currentTimeMillis()-startTime, savedBalls, poppedBalls);}
								}
                                if(listener!=null){listener.poppedInARow(poppedInARow);}
								// Read before destroyBody so the pop animation starts where the
								// ball burst.
								box2dControler.getBodyInfo(info, balls[i]);
								popAt((int)info.getX(),(int)info.getY(),20);
							}
							
							box2dControler.destroyBody(balls[i]);
							
							balls[i]=-1;
							break;
						}
						// Runs after every ball, including when the break ended the loop early, so
						// the next ball starts with an empty list.
						keeper.clear();
					}
					
					
					
	            }
			}else{
				if(gl instanceof GL11Ext){
					GL11Ext gl11Ext=(GL11Ext)gl;
					gl.glBindTexture(GL10.GL_TEXTURE_2D, backgroundTextureId);
					gl11Ext.glDrawTexiOES(0, 0, 0, 320, 480);
				}
				
			
			
			
			}
		
		
		}
		
	
		
	}
	
	/**
	 * Nulling sp makes every later play call skip, since each checks sp first.
	 */
	public void releaseSounds(){
		try{
			if(sp!=null){
				sp.release();
				sp=null;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Bar sides are stored as block_ plus the bar index, and ball positions only for occupied
	 * slots; onRestoreInstanceState reads the counters, flags and bar sides back but not the ball
	 * keys.
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    // Save UI state changes to the savedInstanceState.
		savedInstanceState.putInt("savedBalls", savedBalls);
		savedInstanceState.putInt("poppedBalls", poppedBalls);
		savedInstanceState.putInt("poppedInARow", poppedInARow);
		
		for(int i=0;i<movables.size();i++){
			MovableObject mov=movables.get(i);
			savedInstanceState.putInt(("block_"+i), mov.getPosition());
		}
		
		for(int i=0;i<balls.length;i++){
			if(balls[i]!=-1){
		    	box2dControler.getBodyInfo(info,balls[i]);
				savedInstanceState.putFloat(("ball_x_"+i), info.getX());
				savedInstanceState.putFloat(("ball_y_"+i), info.getY());
	        }
		}
		
		savedInstanceState.putBoolean("gamePaused", gamePaused);
		
	    
	    savedInstanceState.putBoolean("playSound", playSound);
	}

	/**
	 * Exactly five bar positions are read. A missing key reads as 0, and initializeBox2d leaves
	 * such a bar where it starts. Ball positions are not restored.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		savedBalls = savedInstanceState.getInt("savedBalls");
		poppedBalls = savedInstanceState.getInt("poppedBalls");
		poppedInARow = savedInstanceState.getInt("poppedInARow");
		gamePaused=savedInstanceState.getBoolean("gamePaused");
		playSound=savedInstanceState.getBoolean("playSound");
		
		// Used only if initializeBox2d runs afterwards; the listener below is told only if
		// setListener came first.
		sliderStartPositions=new int[5];
		for(int i=0;i<5;i++){
			sliderStartPositions[i]=savedInstanceState.getInt("block_"+i);
		}
		if(listener!=null){listener.ballsSaved(savedBalls);
			listener.poppedInARow(poppedInARow);
		}
		
	}
	
	private int lastBallSide;
	
	private static final int LEFT_SIDE=1;
	private static final int RIGHT_SIDE=2;
	
	/**
	 * Spawns a radius-20 circle at y 0, on the left at x 75 or the right at 245, and records the
	 * side so the next spawn is chosen relative to it.
	 */
	private int createNewBall(int side){
		int cid;
		if(side==LEFT_SIDE){
			cid=box2dControler.createCircle(75, 0, 20,ballWeight, 1, 0);
		}else{
			cid=box2dControler.createCircle(245, 0, 20,ballWeight, 1, 0);
		}
		
		box2dControler.setBriviniaMaxTranslation(currentMaxTranslation, cid);
		lastBallSide=side;
        try{
        	if(sp!=null && playSound){
        		sp.play(bubbleCreate, 1.0f, 1.0f, 10, 0, 1.0f);
        	}
        	
        }catch(Exception e){}
		return cid;
		
	}
	
	
	private int concurrentBalls=1;
	private int savedBalls=0;
	private int poppedBalls=0;
	private int poppedInARow=0;
	
	private boolean destroyed=false;
	
	private Random random=new Random(System.currentTimeMillis());
	
	private int nextBallYTreshold=220;
	
	private int stepsSinceLastBarMove=0;
	
	/**
	 * Runs once per logic step and once at world setup. It counts occupied slots and finds the
	 * highest ball, the smallest y since y grows downward, spawns one ball while fewer exist than
	 * concurrentBalls allows, then moves the difficulty ladder up by at most one stage and updates
	 * bar freezing.
	 */
	private void checkBallState(){
		stepsSinceLastBarMove++;
		//count balls
		int count=0;
		float topmostBallY=500;
		for(int i=0;i<balls.length;i++){
			if(balls[i]!=-1){
				count++;
				box2dControler.getBodyInfo(info, balls[i]);
				topmostBallY=Math.min(info.getY(), topmostBallY);
				
			}
		}
		
		if(count<concurrentBalls){
			boolean useSameSide;
			
			// Both flips must be true, so the same side is chosen with probability 1/4.
			if(random.nextBoolean() && random.nextBoolean()){
				useSameSide=true;
			}else{
				useSameSide=false;
			}
			//check for iddle bar;
			if(stepsSinceLastBarMove>500 && movables !=null && movables.size()>0){
				if(movables.get(0).getPosition()==LEFT_SIDE){
					useSameSide=lastBallSide==LEFT_SIDE;
				}else{
					useSameSide=lastBallSide==RIGHT_SIDE;
				}
			}
	
			// With no ball present the new one goes to slot 0 or 2, the first slot of its side.
			if(count==0){
				if(lastBallSide==LEFT_SIDE && useSameSide){
					balls[0]=createNewBall(LEFT_SIDE);
				}else if(lastBallSide==LEFT_SIDE){
					balls[2]=createNewBall(RIGHT_SIDE);
				}else if(lastBallSide==RIGHT_SIDE && useSameSide){
					balls[2]=createNewBall(RIGHT_SIDE);
				}else{
					balls[0]=createNewBall(LEFT_SIDE);
				}
			}else{
				// Another ball is added only once the highest one has fallen past the threshold,
				// spacing balls vertically.
				if(topmostBallY>nextBallYTreshold){
					if(lastBallSide==LEFT_SIDE && useSameSide){
						tryLeftSideFirst();
					}else if(lastBallSide==LEFT_SIDE){
						tryRightSideFirst();
					}else if(lastBallSide==RIGHT_SIDE && useSameSide){
						tryRightSideFirst();
					}else{
						tryLeftSideFirst();
					}
					
					// With three concurrent balls this is 180 plus nextInt(50), so 180 to 229.
					// Every pair reached here has max above min, as nextInt needs a positive
					// bound; index 0's equal pair is never used, since with one concurrent ball
					// only the count-zero branch can run.
					nextBallYTreshold=minDistancesForConcurrentBalls[concurrentBalls-1]+random.nextInt(
							maxDistancesForConcurrentBalls[concurrentBalls-1]-minDistancesForConcurrentBalls[concurrentBalls-1]
							);
					
					
				}
			}
		}
		
		//determine concurrence balls count
		if(concurrentBalls==1 && poppedBalls+savedBalls>1){
			concurrentBalls++;
		}else if(concurrentBalls==2 && poppedBalls+savedBalls>5){
			concurrentBalls++;
		}else if(concurrentBalls==3 && poppedBalls+savedBalls>25 && currentMaxTranslation<2.2f){
			minDistancesForConcurrentBalls[2]=120;
			maxDistancesForConcurrentBalls[2]=160;
			
			currentMaxTranslation=2.2f;
		}else if(concurrentBalls==3 && poppedBalls+savedBalls>45 && currentMaxTranslation<2.3f){
			concurrentBalls++;
			currentMaxTranslation=2.3f;
		}else if(concurrentBalls==4 && poppedBalls+savedBalls>85 && currentMaxTranslation<2.5f){
			currentMaxTranslation=2.5f;

			
			minDistancesForConcurrentBalls[3]=120;
			maxDistancesForConcurrentBalls[3]=130;
			addGravity(0, 2);// faster
			
			
		}else if(concurrentBalls==4 && poppedBalls+savedBalls>160 && currentMaxTranslation<2.8f){
			currentMaxTranslation=2.8f;
			minDistancesForConcurrentBalls[3]=100;
			maxDistancesForConcurrentBalls[3]=120;
			addGravity(0, 2);// faster
		}else if(concurrentBalls==4 && poppedBalls+savedBalls>240 && currentMaxTranslation<3.5f){
			currentMaxTranslation=3.5f;
			minDistancesForConcurrentBalls[3]=85;
			maxDistancesForConcurrentBalls[3]=100;
			addGravity(0, 2);// faster
		}else if(concurrentBalls==4 && poppedBalls+savedBalls>300 && currentMaxTranslation<4.3f){
			currentMaxTranslation=4.3f;
			minDistancesForConcurrentBalls[3]=75;
			maxDistancesForConcurrentBalls[3]=100;
			addGravity(0, 5);// faster
		}else if(concurrentBalls==4 && poppedBalls+savedBalls>400 && currentMaxTranslation<6.0f){
            currentMaxTranslation=6.0f;
            minDistancesForConcurrentBalls[3]=75;
            maxDistancesForConcurrentBalls[3]=85;
            addGravity(0, 5);// faster
        }

        if(movables!=null){
            for(MovableObject mo:movables){
                // Takes the incremented idle count, so a bar freezes at 451 idle steps and thaws
                // at 701.
                int steps=mo.increaseStepsSinceLastMove();
                if(steps>MAX_IDLE_STEPS_BEFORE_FREEZE && steps<FROZEN_DURATION_STEPS){
                    mo.setFrozen(true);
                }else if(steps>FROZEN_DURATION_STEPS){
                    mo.setFrozen(false);
                }
            }
        }
	}
	
	/**
	 * Fills the first empty slot, left pair first; called only while fewer balls exist than
	 * concurrentBalls, at most four, so a slot is free. The ball stays on the left even when it
	 * lands in slot 2 or 3.
	 */
	private void tryLeftSideFirst(){
		if(balls[0]==-1){
			balls[0]=createNewBall(LEFT_SIDE);
		}else if(balls[1]==-1){
			balls[1]=createNewBall(LEFT_SIDE);
		}else if(balls[2]==-1){
			balls[2]=createNewBall(LEFT_SIDE);
		}else if(balls[3]==-1){
			balls[3]=createNewBall(LEFT_SIDE);
		}
	}
	/**
	 * Mirror of tryLeftSideFirst, trying slots 2 and 3 before 0 and 1.
	 */
	private void tryRightSideFirst(){
		if(balls[2]==-1){
			balls[2]=createNewBall(RIGHT_SIDE);
		}else if(balls[3]==-1){
			balls[3]=createNewBall(RIGHT_SIDE);
		}else if(balls[0]==-1){
			balls[0]=createNewBall(RIGHT_SIDE);
		}else if(balls[1]==-1){
			balls[1]=createNewBall(RIGHT_SIDE);
		}
	}
	
	/**
	 * Starts the first idle pop of the pool; if all ten are busy the burst shows no animation and
	 * plays no sound.
	 */
	private void popAt(int x,int y,int radius){
		for(Pop p:pops){
				if(!p.isActive()){
                    try{
                    	if(sp!=null && playSound){
                    		sp.play(bubbleBurst, 1.0f, 1.0f, 20, 0, 1.0f);
                    	}
                    }catch(Exception e){}
					p.popAt(x, y, radius);
					break;
				}
		}
	}
	
	/**
	 * Sets a projection with y running from 0 at the top to height at the bottom, so the larger y
	 * that positive gravityY pulls toward is lower on screen.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		
		/*
         * Set our projection matrix. This doesn't have to be done
         * each time we draw, but usually a new projection needs to
         * be set when the viewport is resized.
         */

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluOrtho2D(gl, 0.0f, width, height,0.0f);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        /*
         * Some one-time OpenGL initialization can be made here
         * probably based on features of this particular context
         */
         gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,
        		 GL10.GL_FASTEST);

         // With GL_ALPHA_TEST enabled below, fragments with alpha under 0.5 are discarded, so
         // transparent parts of sprites draw nothing and write no depth.
         gl.glAlphaFunc( GL10.GL_GEQUAL, 0.5f );
         gl.glDisable(GL10.GL_LIGHTING);
         gl.glEnable(GL10.GL_DEPTH_TEST);
        
         /*
          * Dither probably useless in this game :(
          */
         gl.glDisable(GL10.GL_DITHER);
         
         /*
          * Enable texture
          */
         gl.glShadeModel(GL10.GL_SMOOTH);
         gl.glEnable(GL10.GL_TEXTURE_2D);
         gl.glClearColor(1.0f,0.0f, 0.0f, 0.0f);
         gl.glEnable(GL10.GL_ALPHA_TEST);
         
       
         /*
         * Enable vertex and texture buffer 
         */
         gl.glEnableClientState(GL10.GL_VERTEX_ARRAY); 
         gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY); 
         // Set once here; the drawing code shown never rebinds these pointers.
         gl.glVertexPointer(3, GL10.GL_FLOAT, 0,OpenGLUtils.getBoxTriangleVertexBuffer());
         gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, OpenGLUtils.getBoxTriangleTextureBuffer());
         
         
         
         // The order of assignment below fixes which image each name holds; the pop frames go into
         // static fields shared with Pop.
         int[] textures=new int[9];
         gl.glGenTextures(9, textures, 0);
         
         imageFontImageId=textures[0];
         ballTextureId=textures[1];
         blockTextureId=textures[2];
         Pop.POP_TEXTURE_1=textures[3];
         Pop.POP_TEXTURE_2=textures[4];
         Pop.POP_TEXTURE_3=textures[5];
         Pop.POP_TEXTURE_4=textures[6];
         blockTextureFrozenId=textures[7];
         backgroundTextureId=textures[8];


         OpenGLUtils.bindTextureImage(gl, imageFontImageId, OpenGLUtils.loadBitmap(context, R.drawable.font_image_border2), true);
         OpenGLUtils.bindTextureImage(gl, ballTextureId, OpenGLUtils.loadBitmap(context, R.drawable.ball), true);
         OpenGLUtils.bindTextureImage(gl, blockTextureId, OpenGLUtils.loadBitmap(context, R.drawable.wall), true);
         OpenGLUtils.bindTextureImage(gl, Pop.POP_TEXTURE_1, OpenGLUtils.loadBitmap(context, R.drawable.pop_1), true);
         OpenGLUtils.bindTextureImage(gl, Pop.POP_TEXTURE_2, OpenGLUtils.loadBitmap(context, R.drawable.pop_2), true);
         OpenGLUtils.bindTextureImage(gl, Pop.POP_TEXTURE_3, OpenGLUtils.loadBitmap(context, R.drawable.pop_3), true);
         OpenGLUtils.bindTextureImage(gl, Pop.POP_TEXTURE_4, OpenGLUtils.loadBitmap(context, R.drawable.pop_4), true);
         OpenGLUtils.bindTextureImage(gl, blockTextureFrozenId, OpenGLUtils.loadBitmap(context, R.drawable.wall_frozen), true);
        

         //Bitmap background fix
         BitmapFactory.Options opts = new BitmapFactory.Options();
         // The background goes into a 512 by 512 bitmap; rotating 180 degrees about (160,240), the
         // centre of the 320 by 480 area, keeps the turned image inside that area, which the crop
         // rectangle selects.
         Bitmap background=Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
         Canvas canvas=new Canvas(background);
         
    	canvas.rotate(180, 160, 240);
    	Bitmap tmpBackground=BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_1, opts);
    	canvas.drawBitmap(tmpBackground,0, 0, new Paint());
    	tmpBackground.recycle();
    	OpenGLUtils.bindTextureImage(gl, backgroundTextureId, background, true);
        
        GL11 gl11=(GL11)gl;
        int[] crop=new int[]{0,0,320,480};
        // Applies to whichever texture is bound at this point and is what glDrawTexiOES reads each
        // frame.
        gl11.glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
        
        /*
         * initialize box2d
         **/
        if(firstDraw){
        	initializeBox2d();
        }
		
	}
	
	/**
	 * Builds a 4-high floor at y 496 and five 170 by 30 bars from y 115 to 400, alternating x 0
	 * and 150 so each starts opposite its neighbour, then applies saved sides and spawns the first
	 * ball.
	 */
	public void initializeBox2d(){
		box2dControler.createWorld(0, -15, 320, 500, gravityX, gravityY);
		MovableObject.worldWidth=320;
		MovableObject.worldHeight=480;
		//down
		int cid=box2dControler.createBox(0, 496, 320, 4, 0);
		downBlock=new AbstractMazeRender.BlockInfo(cid,320/2,2);
		
		
		//sliding bars
		int block=box2dControler.createBox(0, 115, 170, 30, 0);
		MovableObject mo=new MovableObject(block,0,115,170,30,MovableObject.FLAG_CAN_MOVE_X);
		movables.add(mo);
		block=box2dControler.createBox(150, 185, 170, 30, 0);
		mo=new MovableObject(block,150,185,170,30,MovableObject.FLAG_CAN_MOVE_X);
		movables.add(mo);
		block=box2dControler.createBox(0, 255, 170, 30, 0);
		mo=new MovableObject(block,0,255,170,30,MovableObject.FLAG_CAN_MOVE_X);
		movables.add(mo);
		block=box2dControler.createBox(150, 325, 170, 30, 0);
		mo=new MovableObject(block,150,325,170,30,MovableObject.FLAG_CAN_MOVE_X);
		movables.add(mo);
		block=box2dControler.createBox(0, 400, 170, 30, 0);
		mo=new MovableObject(block,0,400,170,30,MovableObject.FLAG_CAN_MOVE_X);
		movables.add(mo);
        if(sliderStartPositions!=null){
            for(int i=0;i<movables.size();i++){
                if(sliderStartPositions[i]==LEFT_SIDE){
                    movables.get(i).animateToLeftPosition();
                }else if(sliderStartPositions[i]==RIGHT_SIDE){
                    movables.get(i).animateToRightPosition();
                }
            }
        }
 
        checkBallState();
	}
	
	private int movedMovableIndex;
	private float lastTouchY;
	private float lastTouchX;
    private int[] sliderStartPositions;
	/**
	 * Picks a bar by y band, each enclosing its bar, as bar 0 at 115 lies in 100 to 170; y of 100
	 * or less, or 460 and more, selects none and returns false.
	 */
	@Override
	public boolean onTouchDown(float x, float y) {
		movedMovableIndex=-1;
		
		if(y > (100) && y < (170)){
			movedMovableIndex=0;
		}else if(y >= (170) && y < (240)){
			movedMovableIndex=1;
		}else if(y >= (240) && y < (310)){
			movedMovableIndex=2;
		}else if(y >= (310) && y < (380)){
			movedMovableIndex=3;
		}else if(y >= (380) && y < (460)){
			movedMovableIndex=4;
		}
		if(movedMovableIndex!=-1 && !gamePaused){
			isTouchMoving=true;
			lastTouchX=x;
			lastTouchY=y;

            try{
            	if(sp!=null && playSound){
            		if(movables.get(movedMovableIndex).isFrozen()){
                        sp.play(frozenSound, 1.0f, 1.0f, 15, 0, 1.0f);
            		}else {
                        sp.play(sliderSound, 1.0f, 1.0f, 15, 0, 1.0f);
            		}
            		
            	}
                
            }catch(Exception e){}
			
			return true;
			
			
		}else{
			return false;
		}
	}

	/**
	 * Direction is judged against lastTouchX, set only by onTouchDown, so moving right of the
	 * touch-down point animates the bar right and any other x, equal included, animates it left.
	 */
	@Override
	public boolean onTouchMove(float x, float y) {
		if(isTouchMoving && movables.size()==5 && !gamePaused){

			if(lastTouchX<x){
				movables.get(movedMovableIndex).animateToRightPosition();
			}else{
				movables.get(movedMovableIndex).animateToLeftPosition();
			}

			return true;
		}
		return false;
	}

	/**
	 * Resets the idle counter only for a bar that is not frozen, so touching a frozen bar does not
	 * delay the forced-side spawn rule; the event is always reported as handled.
	 */
	@Override
	public boolean onTouchUp(float x, float y) {
		if(movables!=null 
				&& movables.size() >0 
				&& movedMovableIndex!=-1 
				&& !movables.get(movedMovableIndex).isFrozen()
				){
			stepsSinceLastBarMove=0;
		}
		isTouchMoving=false;
		return true;
	}
	
	private ScoreChangeListener listener;
	
	private int sliderSound;
	private int bubbleBurst;
	private int bubbleCreate;
	private int bubbleSaved;
    private int frozenSound;
	
	public void setListener(ScoreChangeListener listener) {
		this.listener = listener;
	}

	private int backgroundTextureId;

	private boolean gamePaused=false;
	/**
	 * Returns the new state.
	 */
	public boolean togglePaused(){
		gamePaused=!gamePaused;
		return gamePaused;
	}

	private boolean firstDraw=true;
	/**
	 * Taken at construction; levelEnd reports time elapsed from here.
	 */
	private long startTime=System.currentTimeMillis();
	private SoundPool sp;

	/**
	 * Sets the opposite value and then toggles, leaving gamePaused equal to paused.
	 */
	public void setPaused(boolean paused) {
		this.gamePaused=!paused;
		togglePaused();
	}

}
