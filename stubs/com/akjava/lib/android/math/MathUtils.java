/*
 * A small replacement for the one method used from an outside math library that no package
 * registry serves.
 */
package com.akjava.lib.android.math;

public class MathUtils {

	public static float radToDeg(float rad) {
		return (float) Math.toDegrees(rad);
	}
}
