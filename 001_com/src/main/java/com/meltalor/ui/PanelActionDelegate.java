/*
 * Each time it is asked, applies the function to the session to get a view and returns that view's
 * action stored under the key; ContextAction works through that action.
 */
package com.meltalor.ui;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.home.BasePanel;

import java.util.function.Function;

/**
 * Menu entry whose work is delegated to one action of one of the open file's views.
 */
class PanelActionDelegate extends ContextAction {
    final Function<SessionController, BasePanel> view;
    final MenuAction key;

    PanelActionDelegate(MenuItems context, String menuName, IconFile icon, Function<SessionController, BasePanel> view, MenuAction key) {
        super(context, menuName, icon);
        this.view = view;
        this.key = key;
    }

    @Override
    protected BaseAction getAction() {
        // context.context is the SessionController held by MenuItems. The view is fetched on every
        // call, never stored.
        return (BaseAction) view.apply(context.context).getActions().get(key);
    }
}
