/*
 * Redo entry driven by the open file's settings facade: it is enabled only while a file is open
 * and the facade reports ready, and its work runs after settings creation completes.
 */
package com.meltalor.ui;

import org.eclipse.swt.SWT;

class RedoAction extends SelectionAwareAction {

    final MenuItems context;

    RedoAction(MenuItems context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean isEnabled() {
        // getSelection returns null when no file is open, so the isOpen test must come first.
        return context.context.isOpen() && getSelection().isReady();
    }

    @Override
    public String getName() {
        if (!isEnabled())
            return "&Redo";
        return "&Redo " + getSelection().getUserName();
    }

    @Override
    public IconFile getNormalState() {
        return IconFile.REDO;
    }

    @Override
    public int getAccelerator() {
        return SWT.CTRL | 'Y';
    }

    @Override
    public int getMacAccelerator() {
        return SWT.COMMAND | SWT.SHIFT | 'Z';
    }

    @Override
    protected void executeDeferred() {
        getSelection().refreshAll();
    }

}
