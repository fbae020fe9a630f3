/*
 * Forwards every workspace state change to the home panel's status feed, ignoring the changed
 * object.
 */
package com.meltalor.h.home;

import com.meltalor.ui.StateChangeListener;

class HomeRefreshListener extends StateChangeListener {

    final HomeMenu home;

    HomeRefreshListener(HomeMenu home) {
        this.home = home;
    }

    @Override
    public void handleStateChange(Object t) {
        home.statusFeed.fire();
    }
}
