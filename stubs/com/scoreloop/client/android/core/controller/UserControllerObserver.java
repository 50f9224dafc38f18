/*
 * Small replacement for the missing online-score client library's UserControllerObserver,
 * written for this project: a RequestControllerObserver that also hears why a user update was
 * refused.
 */
package com.scoreloop.client.android.core.controller;

public interface UserControllerObserver extends RequestControllerObserver {

    void onUsernameAlreadyTaken(UserController controller);

    void onEmailAlreadyTaken(UserController controller);

    void onEmailInvalidFormat(UserController controller);
}
