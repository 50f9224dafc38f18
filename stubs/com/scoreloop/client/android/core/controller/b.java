/*
 * Small replacement for the missing online-score client library's request types, written for
 * this project. SessionController marks its requests AUTHENTICATE.
 */
package com.scoreloop.client.android.core.controller;

enum b {
    AUTHENTICATE
}
