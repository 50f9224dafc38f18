/*
 * Small replacement for the missing online-score client library's SessionObserver, written for
 * this project. Client implements it and hands itself to its Session; no call is made on it.
 */
package com.scoreloop.client.android.core;

public interface SessionObserver {
}
