/*
 * UI callback that tells the user, through the session's dialogs, that the HMRC authorisation code
 * was cleared; KeyboardShortcutListener attaches it to its token-clearing task.
 */
package com.meltalor.swt.ui;

class HmrcCodeClearedNotifier implements Runnable {

    final KeyboardShortcutListener shortcutListener;

    HmrcCodeClearedNotifier(KeyboardShortcutListener owner) {
        this.shortcutListener = owner;
    }

    @Override
    public void run() {
        shortcutListener.window.controller.getSession().dialogs.showInfo(
                "HMRC Authorisation code cleared", "Success");
    }
    
}
