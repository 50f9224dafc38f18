/*
 * Small replacement for the missing online-score client library's device-request observer,
 * written for this project. When the device is registered, the session is KNOWN and the
 * SessionController sends its session request; when registration fails, the device request is
 * dropped and the SessionController's observer is told.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Session$State;

final class j implements RequestControllerObserver {

    private final SessionController controller;

    j(SessionController controller) {
        this.controller = controller;
    }

    @Override
    public void requestControllerDidFail(RequestController aRequestController, Exception anException) {
        SessionController.resetAuthRequestController(controller, (l) aRequestController);
        controller.getObserver().requestControllerDidFail(controller, anException);
    }

    @Override
    public void requestControllerDidReceiveResponse(RequestController aRequestController) {
        controller.getSession().setState(Session$State.KNOWN);
        controller.b();
    }
}
