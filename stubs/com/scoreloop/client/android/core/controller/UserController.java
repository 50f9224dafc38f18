/*
 * Small replacement for the missing online-score client library's UserController, written for
 * this project: sends the session user's login to the server. A login that another user holds
 * is refused and reported through UserControllerObserver.onUsernameAlreadyTaken.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;
import com.scoreloop.client.android.core.server.c;
import com.scoreloop.client.android.core.server.f;

import org.json.JSONException;
import org.json.JSONObject;

public class UserController extends RequestController {

    /** The server's status for a login that another user holds. */
    private static final int LOGIN_TAKEN = 409;

    public UserController(Session session) {
        super(session);
    }

    public User getUser() {
        return getSession().getUser();
    }

    public void updateUser() {
        c();
        b();
    }

    @Override
    protected com.scoreloop.client.android.core.server.b a() throws JSONException {
        final com.scoreloop.client.android.core.server.b request = d();
        request.a(new JSONObject().put("user", new JSONObject().put("login", getUser().getLogin())));
        request.a("/service/users/" + getUser().getIdentifier());
        request.a(c.PUT);
        return request;
    }

    @Override
    protected boolean a(com.scoreloop.client.android.core.server.b request, f response) throws JSONException {
        if ((response.d() == LOGIN_TAKEN) && (getObserver() instanceof UserControllerObserver)) {
            ((UserControllerObserver) getObserver()).onUsernameAlreadyTaken(this);
            return false;
        }
        getUser().updateWithJSONObject(body(response).getJSONObject("user"));
        return true;
    }
}
