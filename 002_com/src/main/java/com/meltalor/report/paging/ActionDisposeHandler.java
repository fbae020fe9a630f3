/*
 * When the view is disposed, removes the action's state listener from the view's change notifier,
 * so the notifier stops calling a detached action.
 */
package com.meltalor.report.paging;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class ActionDisposeHandler implements DisposeListener {

    final PageView view;

    final PageAction action;

    ActionDisposeHandler(PageAction action, PageView view) {
        this.action = action;
        this.view = view;
    }

    public void widgetDisposed(DisposeEvent e) {
        view.getChangeNotifier().removeListener(action.stateListener);
    }
}
