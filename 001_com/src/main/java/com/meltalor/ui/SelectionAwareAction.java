/*
 * Base for actions tied to the open file's settings facade. It tracks that facade, listens to it,
 * and runs the subclass's work only after settings creation completes. Each open-file change calls
 * refresh, which moves the listener from the old facade to the new one and then clears listeners.
 */
package com.meltalor.ui;

import com.meltalor.business.history.SettingsFacade;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.util.StateListener;

abstract class SelectionAwareAction extends BaseAction {
    final MenuItems context;
    private SettingsFacade selection = null;
    /**
     * A single listener instance per action, so removeListener is given the same object that
     * addListener attached.
     */
    private final StateListener refreshListener = new RefreshHandler(this);
    
    public SelectionAwareAction(MenuItems context) {
        super("",false);
        this.context = context;
        context.context.addOpenFileListener(new RefreshStateListener(this, context));
        // Binds at construction, so a file that is already open is tracked before any open-file
        // event arrives.
        refresh();
    }

    @Override
    protected final void execute() {
        // executeDeferred runs only once settings creation completes, not directly here.
        context.context.getContext().settings.create(false).onComplete(new DeferredActionRunner(this));
    }
    protected abstract void executeDeferred();
    
    private void attachListener() {
        if (null != selection) {
            selection.addListener(refreshListener); 
        }
    }
    private void detachListener() {
        if (null != selection) {
            selection.removeListener(refreshListener);
        }
    }
    
    final void refresh() {
        // Detaching must happen before selection is replaced; otherwise the old facade keeps the
        // listener.
        detachListener();
        selection = getSelection();
        attachListener();
        clearListeners();
    }
    
    protected SettingsFacade getSelection() {
        if (context.context.isOpen())
            return context.context.getAccountsFile().getSettingsFacade();
        else
            return null;
    }
}
