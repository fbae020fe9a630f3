/*
 * Passive menu entry whose delegate is the customer ledger's NEW_CONTACT action;
 * ContextActionListener looks it up again on each open-file change.
 */
package com.meltalor.ui;

import com.meltalor.h.actions.BaseAction;

class NewContactAction2 extends ContextAction {

    final SessionController registry;
    /**
     * Hides the inherited context field, though both hold the same object.
     */
    final MenuItems context;

    NewContactAction2(MenuItems context, String menuName, IconFile icon, SessionController registry) {
        super(context, menuName, icon);
        this.context = context;
        this.registry = registry;
    }

    @Override
    protected BaseAction getAction() {
        // The delegate comes from the customer ledger, not the transactions view.
        return (BaseAction) registry.getCustomerLedger().getActions().get(MenuAction.NEW_CONTACT);
    }
}
