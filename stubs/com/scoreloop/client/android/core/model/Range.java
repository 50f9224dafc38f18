/*
 * Small replacement for the missing online-score client library's Range, written for this
 * project: a start and a length, so new Range(0, 25) covers positions 0 to 24 and its right
 * boundary is 25.
 */
package com.scoreloop.client.android.core.model;

public class Range {

    private final int location;
    private final int length;

    public Range(int location, int length) {
        this.location = location;
        this.length = length;
    }

    public int getLeftBoundary() {
        return location;
    }

    /** The first position after the range. */
    public int getRigthBoundary() {
        return location + length;
    }
}
