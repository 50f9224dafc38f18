/*
 * Small replacement for the missing online-score client library's device request, written for
 * this project. g() registers the session's device with the server, which answers with the
 * device's identifier; f() gives that device.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Device;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.server.c;
import com.scoreloop.client.android.core.server.f;

import org.json.JSONException;
import org.json.JSONObject;

final class l extends RequestController {

    l(Session session) {
        super(session);
    }

    void g() {
        c();
        b();
    }

    Device f() {
        return getSession().getDevice();
    }

    /** Runs before the session is authenticated. */
    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    protected com.scoreloop.client.android.core.server.b a() throws JSONException {
        final com.scoreloop.client.android.core.server.b request = d();
        request.a(new JSONObject().put("device", new JSONObject()));
        request.a("/service/devices");
        request.a(c.POST);
        return request;
    }

    @Override
    protected boolean a(com.scoreloop.client.android.core.server.b request, f response) throws JSONException {
        f().setIdentifier(body(response).getJSONObject("device").getString("id"));
        return true;
    }
}
