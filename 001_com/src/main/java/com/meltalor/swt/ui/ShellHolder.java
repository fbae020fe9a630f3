/*
 * Shell provider that resolves late: getShell asks whatever ShellHolderContext was last set, so
 * callers made before that context exists still reach its shell later.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * The shell of a dialog context that is built after the parts that need its shell: they ask this
 * holder, which asks the context once it is set.
 */
class ShellHolder implements IShellProvider {
    private ShellHolderContext context;

    void setContext(ShellHolderContext context) {
        this.context = context;
    }

    @Override
    public Shell getShell() {
        // Gives null until setContext has been called, and again if it is set to null.
        return context == null ? null : context.getShell();
    }
}
