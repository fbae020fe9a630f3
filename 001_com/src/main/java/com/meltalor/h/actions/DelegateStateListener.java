/*
 * Listener on a delegate: any state change makes it call clearListeners on the owning
 * DelegatingAction, and the event argument is ignored.
 */
package com.meltalor.h.actions;

import com.meltalor.util.StateListener;

/**
 * Passes every state change of the delegate on to the delegating action's listeners.
 */
class DelegateStateListener implements StateListener {
    final DelegatingAction owner;

    DelegateStateListener(DelegatingAction owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(Object args) {
        owner.clearListeners();
    }
}
