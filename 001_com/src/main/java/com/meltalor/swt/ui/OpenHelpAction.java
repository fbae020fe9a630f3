/*
 * Menu action that opens the help URL through SwtUiUtils.openUrlWithTitle, passing a message that
 * names the site and its help link for use when the browser cannot be opened.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;
import com.meltalor.UrlConstants;

import org.eclipse.jface.action.Action;

class OpenHelpAction extends Action {

    final MainWindow window;

    OpenHelpAction(MainWindow window, String title) {
        super(title);
        this.window = window;
    }

    @Override
    public void run() {
        SwtUiUtils.openUrlWithTitle(
                window.getShell(),
                UrlConstants.getHelpUrl(),
                "Sorry, we failed to open your browser. As an alternative,"
                + " visit " + AppConstants.HTDOCS_URL + " and click '" + AppConstants.WEBSITE_HELP_LINK + "'");
    }
}
