/*
 * Reads the sharing code typed into WelcomeWindow, strips all whitespace, and opens the company
 * only if WelcomeWindow.isLongNumeric accepts the result. Otherwise an error dialog describes the
 * expected form.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class SharingCodeListener implements StateListener {    
    final WelcomeWindow parent;

    /**
     * @param parent {@link MainWindow}
     */
    SharingCodeListener(final WelcomeWindow parent) {
        this.parent = parent;
    }

    @Override
    public void stateChanged(final Object theState) {
        // The regex \s removes spaces, tabs and line breaks, so a code typed as "1234 5678 ..." in
        // groups still reaches the numeric check as one run of digits.
        String sharingCode = parent.sharingCodeField.getText().replaceAll("\\s", "");

        if (WelcomeWindow.isLongNumeric(sharingCode)) {
            parent.accessCompany(sharingCode);
        } else {
            MessageDialogs.showError(parent.getShell(), "Oops", 
                    "You typed an invalid Sharing Code. Please check the code and "
                            + "try again. A valid Sharing Code should only contain digits, and is 16 digits or longer.");
        }
    }
}
