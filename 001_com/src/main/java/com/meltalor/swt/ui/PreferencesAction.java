/*
 * Defines an action whose label is the given text. Running it shows an error dialog saying there
 * are no system-wide preferences and pointing to a business's Setup menu.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;

import org.eclipse.jface.action.Action;

class PreferencesAction extends Action {
	final WelcomeWindow dialog;

	PreferencesAction(WelcomeWindow dialog, String text) {
		super(text);
		this.dialog = dialog;
	}

	public void run() {
		MessageDialogs.showErrorMessage(dialog.getShell(), "Preferences", "There are no system-wide preference for " + AppConstants.APP_NAME + ". To edit the settings for a business, open that business then click the Setup menu");
	}
}
