/*
 * On selection, opens the ask-a-question address from UrlConstants through MessageDialogs.openUrl,
 * passing the WelcomeWindow's shell as the parent shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.UrlConstants;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenQuestionSelectionListener extends SelectionAdapter {
    final WelcomeWindow parent;

    /**
     * @param parent {@link MainWindow}
     */
    OpenQuestionSelectionListener(final WelcomeWindow parent) {
        this.parent = parent;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        MessageDialogs.openUrl(parent.getShell(), UrlConstants.getAskQuestionUrl());
    }
}
