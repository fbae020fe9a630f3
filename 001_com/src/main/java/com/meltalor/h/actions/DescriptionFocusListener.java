/*
 * Each run raises the owner's refreshCount before calling save, so save already sees the new
 * count.
 */
package com.meltalor.h.actions;

/**
 * Runs once the workspace has been refreshed after a conflict: counts the refresh and saves again.
 */
class DescriptionFocusListener implements Runnable {
    final SaveOperation owner;

    DescriptionFocusListener(SaveOperation owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshCount++;
        owner.save();
    }
}
