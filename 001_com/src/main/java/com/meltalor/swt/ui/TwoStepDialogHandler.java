/*
 * Receives the fetched QR code bytes and shows the two-step verification dialog modally. It then
 * redisplays account settings, passing true only if the user closed the dialog with OK.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.window.Window;

import com.meltalor.swt.ui.dialog.TwoStepVerificationDialog;
import com.meltalor.ui.ResultHandler;

class TwoStepDialogHandler extends ResultHandler<byte[]> {

    final WelcomeWindow window;

    TwoStepDialogHandler(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void handleResult(byte[] qrCode) {
        TwoStepVerificationDialog dialog =
                new TwoStepVerificationDialog(window.getShell(), qrCode);
        // With blocking open, open returns only after the dialog closes, and it returns the code
        // of the button that closed it.
        dialog.setBlockOnOpen(true);
        window.showAccountSettings(dialog.open() == Window.OK);
    }

}
