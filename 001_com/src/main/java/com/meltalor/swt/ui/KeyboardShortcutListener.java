/*
 * Key listener for the main window that records activity on every event, then maps shortcuts to
 * window actions: saving a log file, toggling a VAT summary or writing a downgrade file, cycling
 * the PO display mode, toggling the date format, overwriting the stored HMRC tokens, and opening
 * the third top-level menu. Every shortcut except the Ctrl+Shift+D one goes through
 * matchesShortcut, so each fires either as Ctrl plus a function key or as Alt+Command plus a
 * letter.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;
import com.meltalor.network.hmrc.TokenResult;
import com.meltalor.swt.telemetry.UsageTracker;
import com.meltalor.ui.BackgroundTask;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;

class KeyboardShortcutListener implements Listener {
    final MainWindow window;

    KeyboardShortcutListener(MainWindow owner) {
        this.window = owner;
    }

    @Override
    public void handleEvent(Event event) {
        // Recorded before any matching, so even keys that trigger nothing count as activity.
        UsageTracker.recordActivity();
        if (matchesShortcut(event, SWT.F9, 'z')) {
            // consume the key event
            event.doit = false;
            window.saveLogFile();

        } else if (matchesShortcut(event, SWT.F7, 't')) {
            // With IS_DOWNGRADING set, this shortcut writes the downgrade file instead of toggling
            // the VAT summary.
            if (AppConstants.IS_DOWNGRADING) {
                window.writeDowngradeFile();
            } else {
                window.toggleVatSummary();
            }
            
        } else if (event.keyCode == 'd' && event.stateMask == (SWT.CTRL | SWT.SHIFT)) {
            // Reached only for 'd' with exactly Ctrl+Shift; any extra modifier falls through to
            // the later tests.
            window.cyclePoDisplayMode();
            
        } else if (matchesShortcut(event, SWT.F8, 'y')) {
            window.toggleDateFormat();
            
        } else if (matchesShortcut(event, SWT.F6, 'r')) {
            if (window.controller.getSession().dialogs.confirm(
                    "This will clear the current HMRC authorisation code, so you will need"
                    + " to enter a new authorisation code to connect to HMRC", "Please Confirm")) {
                // overwrite the stored tokens with placeholder values
                TokenResult hmrcAuth = new TokenResult("none", "none", "123456");
                // The notifier is added before startOperation, so it is registered before the
                // operation can finish.
                BackgroundTask task = window.controller.getSession().tasks.createTask(false);
                task.addUiCallback(new HmrcCodeClearedNotifier(this));
                task.startOperation(new ClearHmrcAuthTask(this, hmrcAuth));
            }

        } else if (matchesShortcut(event, SWT.F5, 'w')) {
            // Index 2 is the third top-level menu; with fewer than three menus getItem throws.
            MenuItem toolsMenu = window.menuManager.getMenu().getItem(2);
            System.out.println("Showing menu..." + toolsMenu.getText());
            toolsMenu.getMenu().setVisible(true);

        } else if (matchesShortcut(event, SWT.F3, 'k')) {
        }
    }

    /**
     * stateMask must match exactly, e.g. Ctrl+Shift+F9 does not match the Ctrl+F9 shortcut.
     */
    private boolean matchesShortcut(Event event, int functionKey, char ansiChar) {
        // Ctrl + function key, or Alt + Command + letter
        return (event.keyCode == functionKey && event.stateMask == SWT.CTRL)
                || ((event.keyCode == ansiChar) && event.stateMask == (SWT.ALT | SWT.COMMAND));
    }
}
