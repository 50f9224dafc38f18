/*
 * Small replacement for the missing online-score client library's server object, written for
 * this project. The game's server is not rebuilt: every request is answered in-process by
 * StandInServer, and the URL is never contacted.
 */
package com.scoreloop.client.android.core.server;

import com.scoreloop.client.android.core.model.Game;

import java.net.URL;

import org.json.JSONException;

public class g {

    /** The URL names the real server, which this stand-in never opens. */
    public g(URL url) {
    }

    /** Requests name their game in their paths, so nothing is kept from the game. */
    public void a(Game game) {
    }

    public f a(b request) throws JSONException {
        return StandInServer.answer(request);
    }
}
