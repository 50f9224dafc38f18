/*
 * Runs a level: MazeRenderer draws into a GLSurfaceView and gets the touch events, while a
 * RelativeLayout overlay on top shows four life icons, a saved-balls counter, a paused label and
 * pause and sound buttons. Both layers are given the same centered 320x480 frame. The renderer
 * reports back through ScoreChangeListener: ballsSaved and poppedInARow post their view updates
 * through a Handler made on the UI thread, and levelEnd passes the results to LevelEndActivity and
 * closes this screen. Whether the game is paused is read from the visibility of the paused label,
 * which the pause button, onSaveInstanceState, onResume and the restore path in onCreate all keep
 * in step.
 */
package org.brivinia.android.games.tk.skydrop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.brivinia.android.games.tk.skydrop.R;
import org.brivinia.android.games.tk.skydrop.model.ScoreChangeListener;
import org.brivinia.android.games.tk.skydrop.opengl.render.MazeRenderer;

public class MazeActivity extends Activity implements ScoreChangeListener {
    private GLSurfaceView mGLView;
    private MazeRenderer  render;
    
    /**
     * Filled left to right in liveHolder; poppedInARow greys them starting from the right end
     * (index 3).
     */
    private ImageView[] lives = new ImageView[4];
    private TextView ballsSavedCounter;
    
    /**
     * Created in onCreate on the UI thread, so the Runnables posted to it run there whichever
     * thread calls the listener methods.
     */
    private Handler handler;
    
    private ImageView pauseButton;
    private ImageView soundButton;
    private TextView gamePausedText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		
        render = new MazeRenderer(this);
        render.setListener(this);
        
        mGLView = new GLSurfaceView(this);
        // Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no stencil
        // buffer.
        mGLView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mGLView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        mGLView.setRenderer(render);
        mGLView.setOnTouchListener(new View.OnTouchListener() {
			
			// Only down, move and up reach the renderer, with coordinates relative to the GL view.
			// If the renderer returns false for ACTION_DOWN, Android stops sending that gesture to
			// this listener, and other actions such as cancel return false here.
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					return render.onTouchDown(event.getX(), event.getY());
				else if(event.getAction() == MotionEvent.ACTION_MOVE)
					return render.onTouchMove(event.getX(), event.getY());
				else if(event.getAction() == MotionEvent.ACTION_UP)
					return render.onTouchUp(event.getX(), event.getY());
				
				return false;
			}
		});
        
        RelativeLayout rl = new RelativeLayout(this);
        
        LinearLayout liveHolder = new LinearLayout(this);
        ImageView v = new ImageView(this);
        v.setPadding(5, 5, 5, 5);
        lives[0] = v;
        liveHolder.addView(v);
        
        v = new ImageView(this);
        v.setPadding(5, 5, 5, 5);
        lives[1] = v;
        liveHolder.addView(v);
        
        v = new ImageView(this);
        v.setPadding(5, 5, 5, 5);
        lives[2] = v;
        liveHolder.addView(v);
        
        v = new ImageView(this);
        v.setPadding(5, 5, 5, 5);
        lives[3] = v;
        liveHolder.addView(v);
        
        for(int i = 0; i < lives.length; ++i) {
        	lives[i].setImageResource(R.drawable.live_ball_normal);
        }
        
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        liveHolder.setLayoutParams(rlp);
        // Views built in code have no id, and the counter's BELOW rule needs one to refer to this
        // row, so a fixed id is set.
        liveHolder.setId(34049);
        
        rl.addView(liveHolder);

        ballsSavedCounter = new TextView(this);
        ballsSavedCounter.setText("0");
        ballsSavedCounter.setTextColor(Color.WHITE);
        ballsSavedCounter.setTypeface(ballsSavedCounter.getTypeface(), Typeface.BOLD);
        ballsSavedCounter.setGravity(Gravity.CENTER);
        ballsSavedCounter.setTextSize(20.0f);
        
        rlp  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.BELOW, 34049);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlp.setMargins(5, 0, 0, 0);
        ballsSavedCounter.setLayoutParams(rlp);
        
        rl.addView(ballsSavedCounter);

        gamePausedText = new TextView(this);
        gamePausedText.setText(getString(R.string.game_paused));
        gamePausedText.setTextColor(Color.BLACK);
        gamePausedText.setTypeface(gamePausedText.getTypeface(), Typeface.BOLD);
        gamePausedText.setGravity(Gravity.CENTER);
        gamePausedText.setTextSize(25.0f);
        
        rlp  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        gamePausedText.setLayoutParams(rlp);
        // Starts hidden; from here on its visibility is the pause state that onSaveInstanceState
        // and onResume read.
        gamePausedText.setVisibility(TextView.GONE);
        
        rl.addView(gamePausedText);

        pauseButton = new ImageView(this);
        pauseButton.setBackgroundResource(R.drawable.button_pause);
        rlp  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp.setMargins(0, 0, 2, 2);
        pauseButton.setLayoutParams(rlp);
        
        rl.addView(pauseButton);

        pauseButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (render != null) {
					// A true result switches to the play icon and shows the paused label, and
					// false brings back the pause icon and hides the label.
					if (render.togglePaused()) {
						pauseButton.setBackgroundResource(R.drawable.button_play);
						gamePausedText.setVisibility(TextView.VISIBLE);
					} else {
						pauseButton.setBackgroundResource(R.drawable.button_pause);
						gamePausedText.setVisibility(TextView.GONE);
					}
				}
			}
		});
        
        soundButton = new ImageView(this);
        rlp  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp.setMargins(2, 0, 0, 2);
        soundButton.setLayoutParams(rlp);
        soundButton.setBackgroundResource(R.drawable.button_sound_ong);
        
        rl.addView(soundButton);
        
        soundButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// playSound is a static field on MazeRenderer, so this setting belongs to no
				// single renderer or activity instance.
				MazeRenderer.playSound = !MazeRenderer.playSound;
				
				if (!MazeRenderer.playSound) {
					soundButton.setBackgroundResource(R.drawable.button_sound_off);
				} else {
					soundButton.setBackgroundResource(R.drawable.button_sound_ong);
				}
			}
		});
        
        // Both layers get the same fixed pixel size and are centered, so the overlay lines up with
        // the GL surface on any screen size.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(320, 480);
        flp.gravity = Gravity.CENTER;
        addContentView(mGLView, flp);
        
        flp = new FrameLayout.LayoutParams(320, 480);
        flp.gravity = Gravity.CENTER;
        addContentView(rl, flp); 
        
        handler = new Handler();
        
        // The renderer restores its own state. The saved pause flag restores the icon and the
        // label, and onResume then reads that label and keeps the game paused. The sound entry
        // only picks which icon is shown.
        if (savedInstanceState != null) {
        	render.onRestoreInstanceState(savedInstanceState);
        	
        	if (savedInstanceState.getBoolean("gamePaused")) {
        		pauseButton.setBackgroundResource(R.drawable.button_play);
        		gamePausedText.setVisibility(TextView.VISIBLE);
        	} else {
        		pauseButton.setBackgroundResource(R.drawable.button_pause);
        	}
        	
        	if (savedInstanceState.getBoolean("playSound")) {
        		soundButton.setBackgroundResource(R.drawable.button_sound_ong);
        	} else {
        		soundButton.setBackgroundResource(R.drawable.button_sound_off);
        	}
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    	// onPause has already paused the renderer, so "gamePaused" is taken from the pause button's
    	// state. onCreate reads the entries back.
    	render.onSaveInstanceState(savedInstanceState);
    	savedInstanceState.putBoolean("gamePaused", gamePausedText.getVisibility() == TextView.VISIBLE);
    	
    	super.onSaveInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {  
    	super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onPause() {
    	// The game is paused before the GL view pauses its rendering thread. onResume undoes both
    	// in the same order, and a game paused with the pause button stays paused.
    	if(render != null)
    		render.setPaused(true);
    	
    	if (mGLView != null)
    		mGLView.onPause();
    	
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	// Paused stays true only when the label is visible, that is, when the player had paused
    	// with the button.
    	if(render != null)
    		render.setPaused(gamePausedText.getVisibility() == TextView.VISIBLE);
    	
    	if (mGLView != null)
    		mGLView.onResume();
    	
    	super.onResume();
    }
    
	/**
	 * Shows the new count and sets all four life icons back to normal.
	 */
	public void ballsSaved(final int saved) {
		handler.post(new Runnable() {
			
			public void run() {
				ballsSavedCounter.setText(formatInteger(saved));
				
				for(int i = 0; i < lives.length; ++i) {
					lives[i].setImageResource(R.drawable.live_ball_normal);
				}
			}
		});
	}

	/**
	 * Greys one icon per popped ball from the right end and shows the rest as normal. For example,
	 * popped=1 greys index 3 and restores indexes 2 to 0; 4 or more greys all four; 0 or less
	 * leaves all normal, because the first loop's bound is max(0, 4 - popped).
	 */
	public void poppedInARow(final int popped) {
		handler.post(new Runnable() {
			
			public void run() {
				int i = lives.length - 1;
				
				for(; i >= Math.max(0, lives.length - popped); --i) {
					lives[i].setImageResource(R.drawable.live_ball_transparent);
				}

				for(; i >= 0; --i) {
					lives[i].setImageResource(R.drawable.live_ball_normal);
				}
			}
		});
	}
	
	private String formatInteger(int value) {
		return "" + value;
	}
	
	/**
	 * The extra keys match what LevelEndActivity reads. finish() takes the ended level off the
	 * back stack, so going back from the results does not return to it.
	 */
	public void levelEnd(long time, int saved, int bursted) {
        Intent i = new Intent(this, LevelEndActivity.class);
        i.putExtra("time", time);
        i.putExtra("saved", saved);
        i.putExtra("bursted", bursted);
        
        startActivity(i);
        finish();
	}
}
