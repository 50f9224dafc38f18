/*
 * Shows the high score list full screen: a HighScoreAdapter is attached to the ListView and the
 * ScoreLoop singleton is asked to load scores into that adapter. The activity is its own
 * ScoreLoopConnection, and when ScoreLoop reports back through notifyDone the shared ScoreLoop
 * instance is released, whatever the result value is.
 */
package org.brivinia.android.games.tk.skydrop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.brivinia.android.games.tk.skydrop.R;
import org.brivinia.android.games.tk.skydrop.model.HighScoreAdapter;
import org.brivinia.android.games.tk.skydrop.model.scoreloop.ScoreLoop;
import org.brivinia.android.games.tk.skydrop.model.scoreloop.ScoreLoopConnection;

public class HighScoresActivity extends Activity implements ScoreLoopConnection {
	private ListView list;
	
	private HighScoreAdapter adapter;
	
	private LinearLayout adLayout;
	
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setContentView(R.layout.highscores);
	        
	        list = (ListView) findViewById(R.id.highscore_list);
	    	adapter = new HighScoreAdapter(this);
	        list.setAdapter(adapter);
	        
	        // The adapter is attached to the list before the load starts, so the list is already
	        // bound to the adapter the load receives.
	        ScoreLoop.getInstance(this).loadHighScores(adapter);
	    }
	 
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void notifyDone(int value) {
		ScoreLoop.getInstance(this).release();	
	}
	
}
