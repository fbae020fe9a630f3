package com.meltalor.swt.ui;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;

/**
 * A contribution item that dynamically changes visibility to match the
 * underlying action's enabled state.
 */
public class ActionVisibilityItem extends ActionContributionItem {
    public ActionVisibilityItem(final IAction action) {
        super(action);
        // The listener keeps visibility in step only after a change. The next line sets the
        // starting state, since no event fires for it.
        action.addPropertyChangeListener(new VisibilityListener(this, action));
        setVisible(action.isEnabled());
    }

    /**
     * Reports the item as dynamic so that visibility changes are picked up.
     */
    @Override
    public boolean isDynamic() {
        return true;
    }
}
