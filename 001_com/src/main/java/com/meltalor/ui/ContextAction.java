package com.meltalor.ui;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.actions.DelegatingAction;

/**
 * Base for passive menu entries that forward to an action owned by a view; each instance registers
 * a ContextActionListener, which resets its delegate from getAction on every open-file change.
 */
abstract class ContextAction extends DelegatingAction {
    final MenuItems context;

    public ContextAction(MenuItems context, String menuName, IconFile icon) {
        super(menuName, icon);
        this.context = context;
        context.context.addOpenFileListener(new ContextActionListener(this, context));
    }

    @Override
    public boolean isPassive() {
        return true;
    }

    protected abstract BaseAction getAction();
}
