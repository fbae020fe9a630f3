/*
 * Supplies AbstractDialogOpener with the dialog to build for a RepeatSchedule. The shell provider
 * goes to the superclass, and the MainWindow is kept as owner.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.RepeatSchedule;
import com.meltalor.swt.ui.dialog.RepeatingScheduleDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a RepeatingScheduleDialog for a RepeatSchedule.
 */
class RepeatScheduleDialogFactory extends AbstractDialogOpener<RepeatSchedule> {
    final MainWindow owner;

    RepeatScheduleDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, RepeatSchedule repeatSchedule) {
        // A new RepeatingScheduleDialog on each call, parented to the shell the opener passes in,
        // with the schedule as given.
        return new RepeatingScheduleDialog(parent, repeatSchedule);
    }
}
