/*
 * Small replacement for the missing online-score client library's RequestControllerObserver,
 * written for this project: told when a controller's request is answered or fails.
 */
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {

    void requestControllerDidFail(RequestController aRequestController, Exception anException);

    void requestControllerDidReceiveResponse(RequestController aRequestController);
}
