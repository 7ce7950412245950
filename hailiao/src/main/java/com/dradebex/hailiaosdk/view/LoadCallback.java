package com.dradebex.hailiaosdk.view;

/**
 * Called by PullRefreshListView when the list is pulled down at its top to load older rows.
 */
public interface LoadCallback {
    void onLoad();
}
