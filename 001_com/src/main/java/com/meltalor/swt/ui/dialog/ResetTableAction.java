package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.action.Action;

class ResetTableAction extends Action {
    final EditFieldDialog host;

    ResetTableAction(EditFieldDialog host, String text) {
        super(text);
        this.host = host;
    }

    /**
     * The Other... size entry. Like ResetAction, it opens the host's font chooser.
     */
    @Override public void run() {
        host.chooseFont();
    }
}
