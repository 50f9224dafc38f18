package org.brivinia.android.games.tk.skydrop.model.scoreloop;

import android.app.Activity;

/**
 * 
 * The callback interface that should be implmented by the activity that wants
 * to use ScoreLoop functionality.
 * 
 */
public interface ScoreLoopConnection {

	/**
	 * Passed to notifyDone. RESULT_INSERTED is reported both for a submitted score and for loaded
	 * high scores.
	 */
	public static final int RESULT_INSERTED = 1;
	public static final int RESULT_CANCELLED = 2;
	public static final int RESULT_ERROR = 3;

	/**
	 * Tells the activity, that ScoreLoop is finished. Happens at submission,
	 * high score viewing ...
	 */
	public void notifyDone(int resultId);

	/**
	 * Used for toasts, the progress dialog and the session's device context.
	 */
	public Activity getActivity();

}
