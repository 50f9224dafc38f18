/*
 * Small replacement for the missing online-score client library's Score, written for this
 * project: a result with its user, device, level and mode, and the time the server stored it.
 */
package com.scoreloop.client.android.core.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Score {

    private User user;
    private String deviceId;
    private Double result;
    private int level;
    private int mode;
    private Date updatedAt;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Double getResult() {
        return result;
    }

    public void setResult(Double result) {
        this.result = result;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    /** The score as it is submitted: the user goes by its identifier. */
    public JSONObject toJSONObject() throws JSONException {
        return new JSONObject().put("result", result).put("level", level).put("mode", mode)
                .put("device_id", deviceId).put("user_id", user.getIdentifier());
    }

    /** Takes a score as the server answers it, with its stored time and its user. */
    public void updateWithJSONObject(JSONObject json) throws JSONException {
        result = json.getDouble("result");
        level = json.getInt("level");
        mode = json.getInt("mode");
        deviceId = json.isNull("device_id") ? null : json.getString("device_id");
        updatedAt = new Date(json.getLong("updated_at"));
        if (user == null) {
            user = new User();
        }
        user.updateWithJSONObject(json.getJSONObject("user"));
    }
}
