/*
 * Small replacement for the missing online-score client library's Device, written for this
 * project: the identifier the server gave the device, and the app context it runs in.
 */
package com.scoreloop.client.android.core.model;

import android.content.Context;

public class Device {

    private String identifier;
    private Context context;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
