/*
 * Reads the sharing code field and strips all whitespace. The code is loaded if
 * WelcomeWindow.isValidSharingCode accepts it; otherwise an error message is shown.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class SharingCodeListener implements StateListener {

    final WelcomeWindow window;

    SharingCodeListener(WelcomeWindow window) {
        this. window = window;
    }

    @Override
    public void stateChanged(Object newState) {
        String sharingCode = window.sharingCodeField.getText();
        // Because whitespace is stripped first, a code typed in groups such as "1234 5678 9012
        // 3456" reaches validation as 16 contiguous digits.
        sharingCode = sharingCode.replaceAll("\\s", "");
        if (WelcomeWindow.isValidSharingCode(sharingCode)) {
            window.loadSharingCode(sharingCode);
        } else {
            SwtUiUtils.showErrorMessage(window.getShell(), "Oops",
                "You typed an invalid Sharing Code. Please check the code and "
                    + "try again. A valid Sharing Code should only contain digits, "
                    + "and is 16 digits or longer.");
        }
    }

}
