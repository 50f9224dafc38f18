/*
 * Sets up the launcher screen full screen with no title bar, then wires each of its three buttons
 * so that a tap starts the matching screen through an explicit Intent.
 */
package org.brivinia.android.games.tk.skydrop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import org.brivinia.android.games.tk.skydrop.R;

/**
 * Launcher screen: Play, How to play and High scores each open their screen.
 */
public class MenuActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is dropped before setContentView, the only point at which Android accepts
		// a window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.menu);

		opens(R.id.button_play, MazeActivity.class);
		opens(R.id.button_instructions, HowToActivity.class);
		opens(R.id.button_highscores, HighScoresActivity.class);
	}

	/**
	 * screen is final so the anonymous listener can capture it; each call builds a separate
	 * listener for its own button.
	 */
	private void opens(int buttonId, final Class<? extends Activity> screen) {
		findViewById(buttonId).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MenuActivity.this, screen));
			}
		});
	}
}
