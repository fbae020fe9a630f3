/*
 * JFace action that, when run, only shows a message naming AppConstants.APP_NAME. The message says
 * there are no system-wide preferences and that a business's settings are reached through its
 * Setup menu.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;

import org.eclipse.jface.action.Action;

class PreferencesAction extends Action {
    final MainWindow parent;
    
    /**
     * @param parent {@link MainWindow}
     * @param text   Text
     */
    PreferencesAction(final MainWindow parent, final String text) {
        super(text);
        
        this.parent = parent;
    }

    @Override
    public void run() {
        MessageDialogs.showMessage(parent.getShell(), "Preferences", 
                "There are no system-wide preference for " 
                        + AppConstants.APP_NAME 
                        + ". To edit the settings for a business, open that business " 
                        + "then click the Setup menu");
    }
}
