package com.meltalor.ui;

import com.meltalor.h.actions.BaseAction;

class NewCreditNoteAction extends ContextAction {

    final SessionController registry;
    final MenuItems context;

    NewCreditNoteAction(MenuItems context, String menuName, IconFile icon, SessionController registry) {
        super(context, menuName, icon);
        this.context = context;
        this.registry = registry;
    }

    @Override
    protected BaseAction getAction() {
        // The delegate is the transactions view's NEW_CREDIT_NOTE action, looked up each time a file
        // opens.
        return (BaseAction) registry.getTransactionsView()
                                    .getActions()
                                    .get(MenuAction.NEW_CREDIT_NOTE);
    }

}
