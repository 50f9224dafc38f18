/*
 * SessionController authenticates a session by following its state. authenticateSession turns a
 * FAILED session back into CREATED, then authenticateWithState picks one of two paths. A CREATED
 * session first sends a device request through an l controller. A KNOWN or VERIFIED session goes
 * straight to b(). The request built by a() sends the session's device id, which the device request
 * fills on the CREATED path. The response handler then moves the session to AUTHENTICATED or
 * FAILED.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.Session$State;
import com.scoreloop.client.android.core.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Authenticates a session.
 */
public class SessionController extends RequestController {

    private RequestControllerObserver requestObserver;
    /**
     * Device request created on the CREATED path; null on the KNOWN and VERIFIED paths.
     */
    l                        authRequestController;

    /**
     * Initializes a newly allocated controller for specified {@link Session}.
     * 
     * @param session a session representing the network identity of the user
     */
    public SessionController(Session session) {
        super(session);
        // One observer, bound to this controller, is reused for every device request started in
        // authenticateWithState.
        requestObserver = new j(this);
    }

    /**
     * Clears the device request field, whichever request is passed in.
     */
    static void resetAuthRequestController(SessionController controller, l request) {
        controller.authRequestController = null;
    }

    final void authenticateWithState() {
        final Session gameSession = getSession();
        switch (gameSession.getState()) {
            case CREATED: {
                // A CREATED session must not yet have a device identifier; one that does raises
                // IllegalStateException.
                if (getSession().getDevice().getIdentifier() != null) {
                    throw new IllegalStateException("Device ID already verified in CREATED state");
                }
                // A new device request is built for each CREATED pass, and its observer is
                // attached before g() starts it.
                authRequestController = new l(getSession());
                authRequestController.setObserver(requestObserver);
                authRequestController.g();
            }
                break;
            case KNOWN:
            case VERIFIED:
                // A known or verified device skips the device request entirely; every other state
                // does nothing here.
                b();
                break;
            default:
                break;
        }
    }

    @Override
    protected final com.scoreloop.client.android.core.server.b a() throws JSONException {
        
        final com.scoreloop.client.android.core.server.b requestData = super.d();
        final JSONObject parameters = new JSONObject();
        final JSONObject userParams = new JSONObject();
        
        // The body has the form {"user":{"device_id":...}}, filled from the session's device.
        userParams.put("device_id", getSession().getDevice().getIdentifier());
        parameters.put("user", userParams);
        requestData.a(parameters);

        // With a game whose identifier is abc, the path becomes /service/games/abc/session; with
        // no game, the generic session path is used.
        if (getSession().getGame() != null) {
            requestData.a("/service/games/" + getSession().getGame().getIdentifier() + "/session");
        }
        else {
            requestData.a("/service/session");
        }
        requestData.a(com.scoreloop.client.android.core.server.c.POST);
        return requestData;
    }

    /**
     * Parses the authentication response and updates the session state.
     * This method always returns <code>true</code>, so the notification is
     * sent even if the completion status of authentication does not change.
     */
    @Override
    protected final boolean a(com.scoreloop.client.android.core.server.b request,
            com.scoreloop.client.android.core.server.f response) throws JSONException {
        
        final Session session = getSession();
        // Only sessions in KNOWN or VERIFIED may receive this response; any other state throws
        // before the response is read.
        if ((session.getState() != Session$State.KNOWN) && (session.getState() != Session$State.VERIFIED)) {
            throw new IllegalStateException("Authentication response received not in KNOWN/VERIFIED state");
        }

        final int statusCode = response.d();
        final JSONObject responseDocument = response.b();
        final JSONObject jsonUser = responseDocument.optJSONObject("user");

        // Success needs both a 200 or 201 status and a user object, so a 200 without "user" still
        // marks the session FAILED.
        if (((statusCode == 200) || (statusCode == 201)) && (jsonUser != null)) {
            // parse user object
            final User user = session.getUser();
            user.updateWithJSONObject(jsonUser);
            // The user is updated from the response JSON before being marked authenticated.
            user.setAuthenticated(true);
            final String characteristic = responseDocument.optString("characteristic");
            if ((characteristic != null) && (session.getGame() != null)) {
                session.getGame().setCharacteristic(characteristic);
            }
            session.setState(Session$State.AUTHENTICATED);
        }
        else {
            session.setState(Session$State.FAILED);
        }
        return true;
    }

    /**
     * Starts or restarts the session. If a previous authentication did fail,
     * the device identifier is cleared and the session is reset to the
     * created state before authenticating again.
     */
    public void authenticateSession() {

        c();

        // Marks this request as an authentication before any state handling.
        this.setRequestType(b.AUTHENTICATE);

        final Session session = getSession();

        if (session.getState() == Session$State.FAILED) {
            session.getDevice().setIdentifier(null);
            session.setState(Session$State.CREATED);
        }

        // A session just reset from FAILED has a null device identifier, so it passes the CREATED
        // check in authenticateWithState and starts a new device request.
        authenticateWithState();
    }

    /**
     * A session controller can never be restricted to personalized users only.
     * 
     * @return <code>false</code>
     */
    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }
}
