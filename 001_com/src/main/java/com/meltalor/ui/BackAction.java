/*
 * Menu and toolbar action that steps back in the open file's navigation history, shown as Back,
 * bound to Alt+Left or Command+[ on Mac.
 */
package com.meltalor.ui;

import com.meltalor.h.actions.StatefulAction;

import org.eclipse.swt.SWT;

class BackAction extends StatefulAction {

    final MenuItems context;

    BackAction(MenuItems context, String name, SessionController registry) {
        super(name, registry);
        this.context = context;
    }

    @Override
    public boolean isEnabled() {
        // The isOpen test comes first, so getOpenFile is never reached while no file is open.
        return context.context.isOpen() && context.context.getOpenFile().navigation.canGoBack();
    }

    @Override
    protected void execute() {
        // Calls getOpenFile with no isOpen check, so it relies on a file being open.
        context.context.getOpenFile().navigation.goBack();
    }

    @Override
    public IconFile getIconFor(boolean isDisabled, boolean isLarge) {
        // Large icons differ for disabled and enabled; a small disabled icon is null.
        if (isLarge) {
            if (isDisabled)
                return IconFile.BACK_LARGE_DISABLED;
            else
                return IconFile.BACK_LARGE;
        }

        if (isDisabled)
            return null;
        return IconFile.BACK;
    }

    @Override
    public int getAccelerator() {
        return SWT.ALT | SWT.ARROW_LEFT;
    }

    @Override
    public String getToolbarText() {
        return "Back";
    }

    @Override
    public int getMacAccelerator() {
        return SWT.COMMAND | '[';
    }
}
