/*
 * Gives the two sort directions, each holding the fixed text that toString returns.
 */
package com.scoreloop.client.android.core.controller;

/**
 * Order direction.
 */
public enum SearchOrder$Order {
    /** String representation : "ASC" */
    Ascending("ASC"),
    /** String representation : "DESC" */
    Descending("DESC");

    /**
     * Set once by the constructor and returned unchanged by toString.
     */
    private final String value;

    private SearchOrder$Order(String value) {
        this.value = value;
    }

    /** @return a string representation of this element. */
    @Override
    public final String toString() {
        return value;
    }
}
