/*
 * Copies the controller's status message into the label, turning each fixed run of spaces into a
 * comma and a space, then lays the composite out again so the new width fits.
 */
package com.meltalor.swt.ui;

class StatusTextRunnable implements Runnable {
    final StatusTextUpdater updater;

    StatusTextRunnable(StatusTextUpdater updater) {
        this.updater = updater;
    }

    public void run() {
        updater.label.setText(updater.owner.controller.getStatus().getMessage().replaceAll(
                "         ", ", "));
        updater.composite.layout(true);
    }
}
