/*
 * Small replacement for the missing online-score client library's session states, written for
 * this project. A session starts CREATED, is KNOWN once its device is registered, and ends
 * AUTHENTICATED or FAILED after the session request.
 */
package com.scoreloop.client.android.core.model;

public enum Session$State {
    CREATED, KNOWN, VERIFIED, AUTHENTICATED, FAILED
}
