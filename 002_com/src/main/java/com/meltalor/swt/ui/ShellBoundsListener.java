package com.meltalor.swt.ui;

import com.meltalor.settings.PreferenceStore;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.Shell;

/**
 * Saves the shell's bounds under key whenever it is moved or resized. Both events make the same
 * call, passing true to LayoutPersistence.save.
 */
final class ShellBoundsListener implements ControlListener {

    final Shell shell;
    final String key;
    final PreferenceStore store;

    ShellBoundsListener(Shell shell, String key, PreferenceStore store)
    {
        this.shell = shell;
        this.key = key;
        this.store = store;
    }

    @Override
    public void controlMoved(ControlEvent ce) {
        LayoutPersistence.save(shell, key, store, true);
    }

    @Override
    public void controlResized(ControlEvent ce) {
        LayoutPersistence.save(shell, key, store, true);
    }
}
