/*
 * Opens contact selection for the open accounts file. It creates a screen context for
 * ContactSelectionPanel, builds the panel on it, and hands the panel to the dispatcher entry for
 * that class.
 */
package com.meltalor.ui;

import com.meltalor.allocation.ContactSelectionPanel;
import com.meltalor.h.actions.StatefulAction;

class PublishAction extends StatefulAction {
    final MenuItems context;

    PublishAction(MenuItems context, String name, SessionController registry) {
        super(name, registry);
        this.context = context;
    }

    @Override
    protected void execute() {
        
        DialogContext newJ = context.context
                                    .getContext()
                                    .createScreen(context.context.getAccountsFile(),
                                                  ContactSelectionPanel.class);
        ContactSelectionPanel jc = new ContactSelectionPanel(newJ);
        
        // The dispatcher is looked up by the panel's class, so that class must have been
        // registered with it beforehand.
        context.context.getContext().dispatcher.get(ContactSelectionPanel.class).accept(jc);
    }
}
