/*
 * Small replacement for the missing online-score client library's ScoresController, written for
 * this project: loads a range of the session game's scores, higher results first.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Range;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.server.c;
import com.scoreloop.client.android.core.server.f;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoresController extends RequestController {

    /** No caller picks a mode, so the scores of mode 0 are loaded. */
    private static final int MODE = 0;

    private Range range;
    private List<Score> scores = new ArrayList<Score>();

    public ScoresController(Session session) {
        super(session);
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public void loadRange() {
        c();
        b();
    }

    public List<Score> getScores() {
        return scores;
    }

    @Override
    protected com.scoreloop.client.android.core.server.b a() throws JSONException {
        final com.scoreloop.client.android.core.server.b request = d();
        request.a(new JSONObject().put("mode", MODE).put("from", range.getLeftBoundary())
                .put("to", range.getRigthBoundary()));
        request.a("/service/games/" + getSession().getGame().getIdentifier() + "/scores");
        request.a(c.GET);
        return request;
    }

    @Override
    protected boolean a(com.scoreloop.client.android.core.server.b request, f response) throws JSONException {
        final JSONArray items = body(response).getJSONArray("scores");
        final List<Score> loaded = new ArrayList<Score>();
        for (int i = 0; i < items.length(); i++) {
            final Score score = new Score();
            score.updateWithJSONObject(items.getJSONObject(i));
            loaded.add(score);
        }
        scores = loaded;
        return true;
    }
}
