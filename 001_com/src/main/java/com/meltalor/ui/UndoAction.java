/*
 * Undo entry driven by the open file's settings facade: enabled while a file is open and the
 * facade reports locked, labelled with the company name, and bound to Ctrl+Z.
 */
package com.meltalor.ui;

import org.eclipse.swt.SWT;

class UndoAction extends SelectionAwareAction {
    final MenuItems context;

    UndoAction(MenuItems context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean isEnabled() {
        // isOpen is checked first because getSelection is null when no file is open.
        return context.context.isOpen() && getSelection().isLocked();
    }

    @Override
    public String getName() {
        if (!isEnabled())
            return "&Undo";
        return "&Undo " + getSelection().getCompanyName();
    }

    @Override
    public IconFile getNormalState() {
        return IconFile.UNDO;
    }

    @Override
    public int getAccelerator() {
        return SWT.CTRL | 'Z';
    }

    @Override
    protected void executeDeferred() {
        getSelection().resetState();
    }
}
