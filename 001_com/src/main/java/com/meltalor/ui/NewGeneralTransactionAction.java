package com.meltalor.ui;

import com.meltalor.h.actions.BaseAction;

class NewGeneralTransactionAction extends ContextAction {

    final SessionController registry;
    final MenuItems context;

    NewGeneralTransactionAction(MenuItems context, String menuName, IconFile icon, SessionController registry) {
        super(context, menuName, icon);
        this.context = context;
        this.registry = registry;
    }

    @Override
    protected BaseAction getAction() {
        // The delegate is the transactions view's NEW_GENERAL_TRANSACTION action, looked up each time a
        // file opens.
        return (BaseAction) registry.getTransactionsView()
                                    .getActions()
                                    .get(MenuAction.NEW_GENERAL_TRANSACTION);
    }

}
