/*
 * UI-thread step that puts the controller's current status message into the status line, prefixed
 * with one space.
 */
package com.meltalor.swt.ui;

class StatusMessageRunnable implements Runnable {
    final StatusMessageUpdater updater;

    StatusMessageRunnable(StatusMessageUpdater updater) {
        this.updater = updater;
    }

    public void run() {
        updater.statusLine.setMessage(" "
                + updater.owner.controller.getStatus().getMessage());
    }
}
