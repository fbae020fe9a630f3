/*
 * Produces one DialogContext per request, wired to its own ShellHolder. createContext asks the
 * owner window for a registry and for settings bound to that holder, and builds dialog and email
 * contexts on the same holder. It bundles these with the shared user, company, online flag and
 * throttle into a ShellHolderContext, then links that context back into the holder.
 */
package com.meltalor.swt.ui;

import com.meltalor.business.history.Workspace;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.User;
import com.meltalor.ui.ContextRegistry;
import com.meltalor.ui.ContextSettings;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.DialogContextFactory;
import com.meltalor.ui.RefreshThrottle;

/**
 * Builds one DialogContext per request. User, company, online flag and throttle are shared by
 * every context this factory makes.
 */
class ResultFactory implements DialogContextFactory {
    final User user;
    final CompanySummary company;
    final boolean online;
    final RefreshThrottle throttle;
    final MainWindow owner;

    ResultFactory(MainWindow owner, User user,
            CompanySummary company, boolean online,
            RefreshThrottle throttle) {
        this.owner = owner;
        this.user = user;
        this.company = company;
        this.online = online;
        this.throttle = throttle;
    }

    public DialogContext createContext(Workspace workspace,
            Class editorClass) {
        // There is one holder per context, and every helper built below receives that same holder.
        ShellHolder shellHolder = new ShellHolder();
        ContextRegistry registry = owner.createServiceFactory(shellHolder);
        ContextSettings settings = owner.createViewRegistry(shellHolder);
        SwtDialogContext dialogContext = new SwtDialogContext(shellHolder);
        SwtEmailContext emailContext = new SwtEmailContext(shellHolder, user,
                company);
        ShellHolderContext context = new ShellHolderContext(this, registry,
                settings, dialogContext, workspace, online,
                company.featureSet, emailContext, throttle, user
                        .isEndToEndEnabled());
        // The holder and the context refer to each other, so the back-link can only be set once
        // the context exists.
        shellHolder.setContext(context);
        return context;
    }

}
