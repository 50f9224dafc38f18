/*
 * Receives score events: pop streaks, saved-ball counts and end-of-level totals.
 */
package org.brivinia.android.games.tk.skydrop.model;

public interface ScoreChangeListener {
	public void poppedInARow(int inARow);
	public void ballsSaved(int ballsSaved);
	public void levelEnd(long timeGone, int saved, int bursted);
}
