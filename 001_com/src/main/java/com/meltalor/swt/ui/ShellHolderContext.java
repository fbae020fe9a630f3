/*
 * A DialogContext that can also act as a JFace IShellProvider before its shell exists. It is built
 * with all the dialog settings, and the shell is supplied later through setShell once the dialog
 * has created it. Until then getShell returns null, so any caller that asks earlier gets no shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.BackgroundTaskFactory;
import com.meltalor.ui.ContextRegistry;
import com.meltalor.ui.ContextSettings;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.DialogContextFactory;
import com.meltalor.ui.EmailContext;
import com.meltalor.ui.RefreshThrottle;
import com.meltalor.business.history.Workspace;
import com.meltalor.network.features.FeatureSet;

import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/** Supports dialog shell injection where dialog is created before shell. */
public class ShellHolderContext extends DialogContext implements IShellProvider {

    Shell shell;

    public ShellHolderContext(DialogContextFactory factory, ContextRegistry registry, ContextSettings settings,
            BackgroundTaskFactory backgroundTaskFactory, Workspace workspace, boolean online, FeatureSet features,
            EmailContext mailContext, RefreshThrottle throttle, boolean canEdit) {
        super(factory, registry, settings, backgroundTaskFactory, workspace, online, features, mailContext, 
                throttle, canEdit);
    }

    @Override
    public Shell getShell() {
        return shell;
    }

    /** @param shell shell associated with this dialog. */
    public void setShell(Shell shell) {
        // Don't allow null's to be set
        if (shell == null) throw new IllegalStateException();
        // Once set, the shell can be replaced by another one but never cleared.
        this.shell = shell;
    }
}
