/*
 * Small replacement for the missing online-score client library's ScoreController, written for
 * this project: submits one score for the session's game; the server's answer adds its time.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.server.c;
import com.scoreloop.client.android.core.server.f;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreController extends RequestController {

    private Score score;

    public ScoreController(Session session) {
        super(session);
    }

    public void setScore(Score score) {
        this.score = score;
    }

    public void submitScore() {
        c();
        b();
    }

    @Override
    protected com.scoreloop.client.android.core.server.b a() throws JSONException {
        final com.scoreloop.client.android.core.server.b request = d();
        request.a(new JSONObject().put("score", score.toJSONObject()));
        request.a("/service/games/" + getSession().getGame().getIdentifier() + "/scores");
        request.a(c.POST);
        return request;
    }

    @Override
    protected boolean a(com.scoreloop.client.android.core.server.b request, f response) throws JSONException {
        score.updateWithJSONObject(body(response).getJSONObject("score"));
        return true;
    }
}
