/*
 * Event listener that sends the native Cocoa setAppearance message to every Shell it sees, using
 * the appearance object SwtUiUtils holds in lightAppearance; events from other widgets are
 * ignored.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.internal.cocoa.OS;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Gives each shell that is shown the light appearance pinned by SwtUiUtils (Apple Silicon only).
 */
class DarkModeShellListener implements Listener {
    public void handleEvent(Event event) {
        if (!(event.widget instanceof Shell)) {
            return;
        }
        try {
            long windowId = SwtUiUtils.getNativeWindowId((Shell) event.widget);
            // A zero id means there is no native window to address, so no message is sent.
            if (windowId != 0) {
                OS.objc_msgSend(windowId, OS.sel_setAppearance_, SwtUiUtils.lightAppearance.id);
            }
        } catch (Throwable t) {
            // Any Throwable is caught, including class loading errors from the Cocoa OS class, and
            // only printed, so the event goes on being handled.
            System.out.println("[DARKMODE] per-shell appearance failed: " + t);
        }
    }
}
