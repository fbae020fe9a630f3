/*
 * Passive menu entry that forwards to a transactions-view action while a file is open and has a
 * null delegate otherwise.
 */
package com.meltalor.ui;

import com.meltalor.h.actions.BaseAction;

class NewQuoteAction extends ContextAction {

    final SessionController registry;
    final MenuItems context;

    NewQuoteAction(MenuItems context, String menuName, IconFile icon, SessionController registry) {
        super(context, menuName, icon);
        this.context = context;
        this.registry = registry;
    }

    /**
     * Called by ContextActionListener on each open-file change while a file is open, so the
     * delegate follows the current transactions view.
     */
    @Override
    protected BaseAction getAction() {
        // The delegate is the transactions view's NEW_QUOTE action.
        return (BaseAction) registry.getTransactionsView().getActions().get(MenuAction.NEW_QUOTE);
    }

}
