/*
 * Small replacement for the missing online-score client library's ClientObserver, written for
 * this project. Client keeps it and gives it back from getObserver(); no call is made on it.
 */
package com.scoreloop.client.android.core;

public interface ClientObserver {
}
