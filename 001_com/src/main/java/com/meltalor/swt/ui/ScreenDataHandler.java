/*
 * Handles optional login-screen data. A null result means there is none, and the initial page is
 * shown. Otherwise the bytes hold a message, a URI and an exit flag, and the flag decides what
 * happens once the screen is dismissed.
 */
package com.meltalor.swt.ui;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import com.meltalor.ui.ResultHandler;

class ScreenDataHandler extends ResultHandler<byte[]> {

    final WelcomeWindow window;

    ScreenDataHandler(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void handleResult(byte[] result) {
        if (result == null) {
            window.showInitialPage();
            return;
        }

        // The fields are read in a fixed order, two modified-UTF-8 strings and then one boolean,
        // so whatever produced the bytes must write them in that same order.
        DataInputStream stream = new DataInputStream(
            new ByteArrayInputStream(result));
        try {
            String message = stream.readUTF();
            String uri = stream.readUTF();
            boolean exitFlag = stream.readBoolean();
            // When the shown screen completes, an exit flag of true disposes the shell; false
            // continues to the initial page.
            window.showLoginScreenData(message, uri, dummy -> {
                if (exitFlag) {
                    window.getShell().dispose();
                } else {
                    window.showInitialPage();
                }
            });
        } catch (IOException e) {
            throw new RuntimeException();
        }
    }

}
