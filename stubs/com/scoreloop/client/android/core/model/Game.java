/*
 * Small replacement for the missing online-score client library's Game, written for this
 * project: the game's identifier, secret and version, its level bounds and the characteristic
 * that the session answer carries.
 */
package com.scoreloop.client.android.core.model;

public class Game {

    private final String identifier;
    private final String secret;
    private String version;
    private String characteristic;
    private int minLevel;
    private int maxLevel;

    public Game(String identifier, String secret) {
        this.identifier = identifier;
        this.secret = secret;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }
}
