/*
 * collisionIdKeeper receives the ids of the bodies touching one body. The list in contactIds ends
 * at the first -1.
 */
package org.brivinia.android.games.box2d;

import java.util.Arrays;

public class collisionIdKeeper
{
	public int[] contactIds;

	/**
	 * Holds up to size ids, with one more place for the closing -1.
	 */
	public collisionIdKeeper(int size)
	{
		contactIds = new int[size + 1];
		clear();
	}

	public void clear()
	{
		Arrays.fill(contactIds, -1);
	}
}
