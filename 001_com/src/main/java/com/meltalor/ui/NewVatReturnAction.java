package com.meltalor.ui;

import com.meltalor.h.actions.BaseAction;

/**
 * Menu entry whose work is delegated to the home menu's NEW_VAT_RETURN action.
 */
class NewVatReturnAction extends ContextAction {

    final SessionController registry;
    final MenuItems context;

    NewVatReturnAction(MenuItems context, String menuName, IconFile icon, SessionController registry) {
        super(context, menuName, icon);
        this.context = context;
        this.registry = registry;
    }

    @Override
    protected BaseAction getAction() {
        // The delegate comes from the home menu, not the transactions view.
        return (BaseAction) registry.getHomeMenu().getActions().get(MenuAction.NEW_VAT_RETURN);
    }
}
