/*
 * Client builds a Game from the given id, makes a server object and a Session for that game, and
 * keeps them together with an observer and a feature bit set. Later game, user and level queries
 * go to the session rather than to copies held here. Game levels move between the game's min/max
 * level fields and a Range.
 */
package com.scoreloop.client.android.core;

import com.scoreloop.client.android.core.model.Game;
import com.scoreloop.client.android.core.model.Range;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;
import com.scoreloop.client.android.core.server.g;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.BitSet;

/**
 * Encapsulates {@link Session}, based on a particular game and user, and
 * provides central access to Scoreloop functionality.
 */
public class Client implements SessionObserver {

    private final g server;
    private final ClientObserver observer;
    private final Session session;
    private final BitSet featureMask;

    public Client(String gameId, String gameSecret, ClientObserver cb) {

        featureMask = new BitSet();

        observer = cb;

        final Game game = new Game(gameId, gameSecret);

        game.setVersion("1.0");

        URL url = null;

        try {
            url = new URL("https://api-integration.scoreloop.com/bayeux");
        }
        catch (final MalformedURLException e) {
            // The URL literal is fixed, so this branch is not expected to run.
            assert false;
        }

        server = new g(url);
        // The game is passed to the server before the Session constructor receives that server.
        server.a(game);
        // The client passes itself as the session's SessionObserver.
        session = new Session(this, server);
        session.setGame(game);
    }

    public BitSet getFeatureMask() {
        return featureMask;
    }

    public Game getGame() {
        return session.getGame();
    }

    public Range getGameLevels() {
        // The Range is built from the minimum level and the span between the levels, so min 1 and
        // max 10 give Range(1, 9).
        return new Range(getGame().getMinLevel(), getGame().getMaxLevel() - getGame().getMinLevel());
    }

    public Range getGameModes() {
        return null;
    }

    public ClientObserver getObserver() {
        return observer;
    }

    public Session getSession() {
        return session;
    }

    public User getUser() {
        return session.getUser();
    }

    public boolean isFeatureEnabled(int feature) {
        return false;
    }

    public void setFeatureEnabled(int feature, boolean enabled) {
    }

    public void setGameLevels(Range range) {
        getGame().setMinLevel(range.getLeftBoundary());
        // The maximum level is taken from the range's right boundary.
        getGame().setMaxLevel(range.getRigthBoundary());
    }

    public void setGameModes(Range range) {
    }
}
