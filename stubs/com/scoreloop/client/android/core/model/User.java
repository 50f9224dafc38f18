/*
 * Small replacement for the missing online-score client library's User, written for this
 * project. Its fields come from the server's user object: id, login (none until one is set),
 * state ("anonymous" for a new user) and device_id.
 */
package com.scoreloop.client.android.core.model;

import org.json.JSONObject;

public class User {

    private String identifier;
    private String login;
    private String state;
    private String deviceId;
    private boolean authenticated;

    public String getIdentifier() {
        return identifier;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getState() {
        return state;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    /** Takes every field from the server's user object; a missing or null field becomes null. */
    public void updateWithJSONObject(JSONObject json) {
        identifier = text(json, "id");
        login = text(json, "login");
        state = text(json, "state");
        deviceId = text(json, "device_id");
    }

    private static String text(JSONObject json, String name) {
        return json.isNull(name) ? null : json.optString(name);
    }
}
