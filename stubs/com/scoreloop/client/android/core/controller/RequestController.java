/*
 * Small replacement for the missing online-score client library's RequestController, written for
 * this project. A subclass builds its request in a() and reads the answer in a(request,
 * response); b() sends the request through the session's server object and tells the observer.
 * The answer comes back on the calling thread.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.server.f;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestController {

    private final Session session;
    private RequestControllerObserver observer;
    private b requestType;

    public RequestController(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    public void setObserver(RequestControllerObserver observer) {
        this.observer = observer;
    }

    RequestControllerObserver getObserver() {
        return observer;
    }

    /** Requests other than the session's own need an authenticated session. */
    public boolean isAuthenticationRequired() {
        return true;
    }

    protected abstract com.scoreloop.client.android.core.server.b a() throws JSONException;

    /** Reads the answer; returns whether the observer is told of it. */
    protected abstract boolean a(com.scoreloop.client.android.core.server.b request, f response)
            throws JSONException;

    protected void setRequestType(b requestType) {
        this.requestType = requestType;
    }

    /** Resets the controller before a new request; none is ever left pending. */
    protected void c() {
        requestType = null;
    }

    protected com.scoreloop.client.android.core.server.b d() {
        return new com.scoreloop.client.android.core.server.b();
    }

    /** Sends the request built by a(); any error on the way is reported as a failure. */
    protected void b() {
        final boolean notify;
        try {
            if (isAuthenticationRequired() && !session.isAuthenticated()) {
                throw new IllegalStateException("Session is not authenticated");
            }
            final com.scoreloop.client.android.core.server.b request = a();
            notify = a(request, session.getServer().a(request));
        }
        catch (final Exception e) {
            observer.requestControllerDidFail(this, e);
            return;
        }
        if (notify) {
            observer.requestControllerDidReceiveResponse(this);
        }
    }

    /** The body of a 200 or 201 answer; any other status fails the request. */
    static JSONObject body(f response) {
        if ((response.d() != 200) && (response.d() != 201)) {
            throw new IllegalStateException("Server answered " + response.d() + ": " + response.b());
        }
        return response.b();
    }
}
