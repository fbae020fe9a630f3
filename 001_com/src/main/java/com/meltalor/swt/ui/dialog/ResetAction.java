package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.action.Action;

class ResetAction extends Action {
    final EditFieldDialog host;

    ResetAction(EditFieldDialog host, String text) {
        super(text);
        this.host = host;
    }

    /**
     * The Font... entry: opens the host's font chooser. Nothing is reset or cleared here.
     */
    @Override public void run() {
        host.chooseFont();
    }
}
