/*
 * Small replacement for the missing online-score client library's server request, written for
 * this project: a JSON body, a path and a method.
 */
package com.scoreloop.client.android.core.server;

import org.json.JSONObject;

public class b {

    JSONObject body;
    String path;
    c method;

    public void a(JSONObject body) {
        this.body = body;
    }

    public void a(String path) {
        this.path = path;
    }

    public void a(c method) {
        this.method = method;
    }
}
