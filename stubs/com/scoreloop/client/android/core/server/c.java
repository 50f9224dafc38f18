/*
 * Small replacement for the missing online-score client library's request methods, written for
 * this project.
 */
package com.scoreloop.client.android.core.server;

public enum c {
    GET, POST, PUT
}
