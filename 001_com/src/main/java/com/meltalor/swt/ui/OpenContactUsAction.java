/*
 * Menu action with an image that opens the ask-a-question URL through SwtUiUtils.openUrlWithTitle,
 * passing a message pointing to the site's 'Contact Us' link for use when the browser cannot be
 * opened.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;
import com.meltalor.UrlConstants;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

class OpenContactUsAction extends Action {

    final MainWindow window;

    OpenContactUsAction(MainWindow window, String title, ImageDescriptor imageDescriptor) {
        super(title, imageDescriptor);
        this.window = window;
    }

    @Override
    public void run() {
        SwtUiUtils.openUrlWithTitle(
                window.getShell(),
                UrlConstants.getAskQuestionUrl(),
                "Sorry, we failed to open your browser. As an alternative,"
                + " visit " + AppConstants.HTDOCS_URL + " and click 'Contact Us'");
    }
}
