/*
 * Empty package-private class with no members.
 */
package com.scoreloop.client.android.core.controller;

final class SearchOrder {
}
