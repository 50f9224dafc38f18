/*
 * Small replacement for the missing online-score client library's server response, written for
 * this project: a status d() and a JSON body b().
 */
package com.scoreloop.client.android.core.server;

import org.json.JSONObject;

public class f {

    private final int status;
    private final JSONObject body;

    f(int status, JSONObject body) {
        this.status = status;
        this.body = body;
    }

    public int d() {
        return status;
    }

    public JSONObject b() {
        return body;
    }
}
