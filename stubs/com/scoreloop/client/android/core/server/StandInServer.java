/*
 * In-process stand-in for the game's online-score server, written for this project; the real
 * server is not rebuilt and no network is used. Devices, users and scores live in static memory
 * shared by every client in the process, and each answer comes from what earlier requests
 * stored. reset() empties it.
 */
package com.scoreloop.client.android.core.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {

    private static final String USERS = "/service/users/";

    /** Each registered device and its user's id, null until its first session. */
    private static final Map<String, String> userOfDevice = new HashMap<String, String>();
    private static final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    /** Stored scores by the path they were posted to, which names their game. */
    private static final Map<String, List<JSONObject>> scores = new HashMap<String, List<JSONObject>>();
    private static int lastId;

    private static final Comparator<JSONObject> HIGHER_FIRST = new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject x, JSONObject y) {
            return Double.compare(y.optDouble("result"), x.optDouble("result"));
        }
    };

    private StandInServer() {
    }

    /** Forgets every device, user and score. */
    public static synchronized void reset() {
        userOfDevice.clear();
        users.clear();
        scores.clear();
        lastId = 0;
    }

    static synchronized f answer(b request) throws JSONException {
        final String path = request.path;
        final JSONObject body = request.body;
        if ((request.method == c.POST) && path.endsWith("/devices")) {
            final String device = String.valueOf(++lastId);
            userOfDevice.put(device, null);
            return new f(201, new JSONObject().put("device", new JSONObject().put("id", device)));
        }
        if ((request.method == c.POST) && path.endsWith("/session")) {
            final String device = body.getJSONObject("user").getString("device_id");
            if (!userOfDevice.containsKey(device)) {
                return error(404, "unknown device");
            }
            JSONObject user = users.get(userOfDevice.get(device));
            if (user == null) {
                // A new user has no login yet.
                user = new JSONObject().put("id", String.valueOf(++lastId)).put("state", "anonymous")
                        .put("device_id", device);
                users.put(user.getString("id"), user);
                userOfDevice.put(device, user.getString("id"));
            }
            return new f(200, new JSONObject().put("user", user));
        }
        if ((request.method == c.PUT) && path.startsWith(USERS)) {
            final JSONObject user = users.get(path.substring(USERS.length()));
            if (user == null) {
                return error(404, "unknown user");
            }
            final String login = body.getJSONObject("user").getString("login");
            for (final JSONObject other : users.values()) {
                if ((other != user) && login.equalsIgnoreCase(other.optString("login"))) {
                    return error(409, "login taken");
                }
            }
            user.put("login", login).put("state", "active");
            return new f(200, new JSONObject().put("user", user));
        }
        if ((request.method == c.POST) && path.endsWith("/scores")) {
            final JSONObject score = body.getJSONObject("score");
            if (!users.containsKey(score.optString("user_id"))) {
                return error(404, "unknown user");
            }
            score.put("updated_at", System.currentTimeMillis());
            scoresAt(path).add(score);
            return new f(201, new JSONObject().put("score", withUser(score)));
        }
        if ((request.method == c.GET) && path.endsWith("/scores")) {
            final List<JSONObject> found = new ArrayList<JSONObject>();
            for (final JSONObject score : scoresAt(path)) {
                if (score.getInt("mode") == body.getInt("mode")) {
                    found.add(score);
                }
            }
            // Higher results first; equal results keep the order they were stored in.
            Collections.sort(found, HIGHER_FIRST);
            final JSONArray page = new JSONArray();
            for (int i = body.getInt("from"); i < Math.min(body.getInt("to"), found.size()); i++) {
                page.put(withUser(found.get(i)));
            }
            return new f(200, new JSONObject().put("scores", page));
        }
        return error(404, "no such resource");
    }

    private static List<JSONObject> scoresAt(String path) {
        if (!scores.containsKey(path)) {
            scores.put(path, new ArrayList<JSONObject>());
        }
        return scores.get(path);
    }

    /** A copy of the score with its user's current data. */
    private static JSONObject withUser(JSONObject score) throws JSONException {
        return new JSONObject(score.toString()).put("user", users.get(score.getString("user_id")));
    }

    private static f error(int status, String message) throws JSONException {
        return new f(status, new JSONObject().put("error", message));
    }
}
