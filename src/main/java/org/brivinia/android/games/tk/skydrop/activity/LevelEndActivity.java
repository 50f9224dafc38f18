/*
 * Shows the result of a finished level from the "saved", "bursted" and "time" extras that
 * MazeActivity.levelEnd puts into the intent. The score is compared with the best kept by Storage;
 * a score that beats it, or the first score when none is stored, is shown as the new best and
 * written back to Storage. The buttons go home (finish), start MazeActivity again, or submit the
 * score to ScoreLoop. ScoreLoop answers through notifyDone, which on RESULT_INSERTED turns the
 * submit button into a link to HighScoresActivity and then releases ScoreLoop.
 */
package org.brivinia.android.games.tk.skydrop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.brivinia.android.games.tk.skydrop.R;
import org.brivinia.android.games.tk.skydrop.model.Storage;
import org.brivinia.android.games.tk.skydrop.model.scoreloop.ScoreLoop;
import org.brivinia.android.games.tk.skydrop.model.scoreloop.ScoreLoopConnection;

public class LevelEndActivity extends Activity implements ScoreLoopConnection {
	private LinearLayout adLayout;
	
	private int myScore;
	
	private Button submitScoreButton;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.level_end);
        
        // Inside the anonymous listeners `this` is the listener itself, so the activity is kept in
        // a final local for them to use.
        final LevelEndActivity activity = this;
        
        Button home = (Button) findViewById(R.id.button_home);
        home.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				activity.finish();
			}
		});

        Button playAgain = (Button) findViewById(R.id.button_playagain);
        playAgain.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
		        Intent i = new Intent();
		        i.setClass(activity, MazeActivity.class);
		        activity.startActivity(i);
		        activity.finish();
			}
        });
        
        // A missing extra falls back to -100 (for time, -100 ms), so these values only make sense
        // when the intent comes from MazeActivity.levelEnd.
        myScore = getIntent().getIntExtra("saved", -100);
        int bursted = getIntent().getIntExtra("bursted", -100);
        long time = getIntent().getLongExtra("time", -100); 
        
        // A value of -1 is taken to mean that no best is stored yet, and it always leads to the
        // new-best branch.
        int best = Storage.getInstance(this).getBestScore();
        
        TextView header = (TextView) findViewById(R.id.congrats_header);
        TextView text2 = (TextView) findViewById(R.id.congrats_text_2);
        TextView text3 = (TextView) findViewById(R.id.congrats_text_3);
        
        // A tie does not count as beating the best, e.g. best 12 and score 12 take this branch,
        // and the stored score, bursted count and time stay as they are.
        if (best != -1 && myScore <= best) {
	        header.setText(getString(R.string.done_better_header));
	        
	        String txt = getString(R.string.new_highscore_text).replace("{0}", "" + myScore);
	        txt = txt.replace("{1}", getTimeString(time));
	        
	        text2.setText(txt);
	        
	        text3.setText(getString(R.string.done_better_best).replace("{0}", best + ""));
	        
	        home.setPadding(0, 0, 0, 50);

        } else {
            header.setText(getString(R.string.new_highscore_header));
            
            String txt = getString(R.string.new_highscore_text).replace("{0}", "" + myScore);
            txt = txt.replace("{1}", getTimeString(time));
        	
            text2.setText(txt);
            text3.setVisibility(TextView.GONE);
            
            // This branch runs only when no best is stored or the score is higher, so this call
            // never records a score lower than the stored one.
            Storage.getInstance(this).setBestScore(myScore, bursted, time);
        }
        
        submitScoreButton = (Button) findViewById(R.id.button_submit);
        // Each tap submits again until notifyDone, on a confirmed insert, swaps this listener for
        // one that opens the high score list.
        submitScoreButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				ScoreLoop.getInstance(activity).submitScore(myScore);
			}
		});
	}
	
	/**
	 * Same split into minutes and seconds as a plain millisecond count, but the unit words come
	 * from string resources, so they follow the device language.
	 */
	private String getTimeString(long time) {
		int minutes = (int) ((time / 1000) / 60);
		int seconds = (int) ((time - minutes * 60 * 1000) / 1000);
		
		return (minutes > 0 ? minutes + " " + getString(R.string.minutes) + " " : "") + seconds + " " + getString(R.string.seconds);
	}
	
	public Activity getActivity() {
		return this;
	}
	
	/**
	 * Receives the outcome of the submission. Only RESULT_INSERTED changes the button, and other
	 * values just log and release.
	 */
	public void notifyDone(int value) {
		Log.e("level end", "got notified from scoreloop: " + value);
		
		// RESULT_INSERTED means the score submission was confirmed
		if (value == ScoreLoopConnection.RESULT_INSERTED) {			
			submitScoreButton.setBackgroundResource(R.drawable.highscore_button_selector);
			
			final Context activity = this;
			
			// Later taps open the high score list instead of submitting again, and finish() takes
			// the results screen off the back stack.
			submitScoreButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent();
			        i.setClass(activity, HighScoresActivity.class);
			        startActivity(i);
			        
			        finish();
				}
			});
		}
		
		// Runs for every result value, inserted or not.
		ScoreLoop.getInstance(this).release();
	} 
}
