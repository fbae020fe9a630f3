/*
 * Calls the owning action's clearListeners whenever the watched facade reports a state change; the
 * old state is ignored.
 */
package com.meltalor.h.actions;

import com.meltalor.ui.StateChangeListener;

class SelectionRefreshListener extends StateChangeListener {
    
        final SelectionAwareAction owner;
        
        SelectionRefreshListener(SelectionAwareAction owner) {
            this.owner = owner;
        }
        
        @Override public void handleStateChange(Object oldState) {
            owner.clearListeners();
        }
    
    }
