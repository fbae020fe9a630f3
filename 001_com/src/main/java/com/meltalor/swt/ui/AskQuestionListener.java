/*
 * Selection handler that opens the ask-a-question URL from UrlConstants through
 * SwtUiUtils.openUrl, passing the welcome window's shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.UrlConstants;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AskQuestionListener extends SelectionAdapter {

    final WelcomeWindow window;

    AskQuestionListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        SwtUiUtils.openUrl(window.getShell(), UrlConstants.getAskQuestionUrl());
    }

}
