package com.meltalor.ui;

import com.meltalor.h.actions.BaseAction;

class NewInvoiceAction extends ContextAction {

    final SessionController registry;
    final MenuItems context;

    NewInvoiceAction(MenuItems context, String menuName, IconFile icon, SessionController registry) {
        super(context, menuName, icon);
        this.context = context;
        this.registry = registry;
    }

    @Override
    protected BaseAction getAction() {
        // The delegate is the invoice view's NEW_INVOICE action.
        return (BaseAction) registry.getInvoiceView().getActions().get(MenuAction.NEW_INVOICE);
    }

}
