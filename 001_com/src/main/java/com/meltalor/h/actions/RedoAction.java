/*
 * Redo action that follows the context's current selection. It is enabled only while there is a
 * selection and that selection reports isReady. The menu name adds the selection's user name when
 * enabled. execute does not redo directly: it queues a RedoRunnable through runLater.
 */
package com.meltalor.h.actions;

import com.meltalor.ui.IconFile;
import com.meltalor.ui.ScreenContext;

import org.eclipse.swt.SWT;

/**
 * Redo for a window of its own: enabled while the selection's business file can redo.
 */
public class RedoAction extends SelectionAwareAction {

    public RedoAction(ScreenContext context) {
        // The name passed here is empty because getName builds the menu text on every call.
        super(context, "");
    }

    @Override
    protected void execute() {
        runLater(new RedoRunnable(this));
    }

    @Override
    public boolean isEnabled() {
        // getSelection is called twice; a null selection makes the action disabled.
        return getSelection() != null && getSelection().isReady();
    }

    @Override
    public String getName() {
        if (!isEnabled())
            return "&Redo";
        // With a selection whose user name is "Edit Invoice", this returns "&Redo Edit Invoice".
        return "&Redo " + getSelection().getUserName();
    }

    @Override public String getTooltip() {
        return "Redo";
    }

    @Override public IconFile getMacToolbarIcon() {
        return IconFile.MAC_REDO;
    }

    @Override public IconFile getNormalState() {
        return IconFile.REDO;
    }

    @Override public IconFile getPressedState() {
        // The pressed state uses the REDO_DISABLED icon.
        return IconFile.REDO_DISABLED;
    }

    @Override public int getAccelerator() {
        return SWT.CTRL | 'Y';
    }
}
