/*
 * Small replacement for the missing online-score client library's Session, written for this
 * project: the server object, game, device, user and state that the controllers share.
 */
package com.scoreloop.client.android.core.model;

import com.scoreloop.client.android.core.SessionObserver;
import com.scoreloop.client.android.core.server.g;

public class Session {

    private final g server;
    private final Device device = new Device();
    private final User user = new User();
    private Game game;
    private Session$State state = Session$State.CREATED;

    /** The observer is taken as Client hands it in; SessionObserver has no calls to make. */
    public Session(SessionObserver observer, g server) {
        this.server = server;
    }

    public g getServer() {
        return server;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public Device getDevice() {
        return device;
    }

    public User getUser() {
        return user;
    }

    public Session$State getState() {
        return state;
    }

    public void setState(Session$State state) {
        this.state = state;
    }

    public boolean isAuthenticated() {
        return state == Session$State.AUTHENTICATED;
    }
}
