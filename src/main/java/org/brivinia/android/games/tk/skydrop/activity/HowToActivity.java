/*
 * Shows the how-to-play screen full screen and without a title bar, inflated from the howto
 * layout.
 */
package org.brivinia.android.games.tk.skydrop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.brivinia.android.games.tk.skydrop.R;

public class HowToActivity extends Activity {
	private LinearLayout adLayout;
	
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setContentView(R.layout.howto);		

	 }

	
	/**
	 * Splits milliseconds into whole minutes and leftover whole seconds, e.g. 125400 gives 125 s,
	 * then 2 minutes and (125400 - 120000) / 1000 = 5 seconds; under a minute the minutes part is
	 * left out.
	 */
	private String getTimeString(long time) {
		int minutes = (int) ((time / 1000) / 60);
		int seconds = (int) ((time - minutes * 60 * 1000) / 1000);
		return (minutes > 0 ? minutes + " minutes " : "") + seconds + " seconds";
	}
}
