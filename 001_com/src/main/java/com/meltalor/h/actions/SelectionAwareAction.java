/*
 * Base for actions that follow a SettingsFacade: one listener moves with whatever facade is set
 * through setSelection, and runLater queues work on a background task without a progress display.
 */
package com.meltalor.h.actions;

import com.meltalor.business.history.SettingsFacade;
import com.meltalor.ui.ScreenContext;
import com.meltalor.util.StateListener;

import org.apache.commons.lang.Validate;

public abstract class SelectionAwareAction extends BaseAction {

    private SettingsFacade selection;
    private final ScreenContext context;
    private final StateListener selectionListener = new SelectionRefreshListener(this);

    public SelectionAwareAction(ScreenContext context, String name) {
        super(name);
        Validate.notNull(context);
        this.context = context;
    }
    
    private void attachListener() {
        if (selection != null)
            selection.addListener(selectionListener);
    }

    private void detachListener() {
        if (selection != null)
            selection.removeListener(selectionListener);
    }

    public void setSelection(SettingsFacade selection) {
        // Setting the same facade again is a no-op, so the listener is not added twice to one
        // facade.
        if (this.selection == selection)
            return;
        // The detach happens before the field changes, so the old facade stops reaching this
        // action; clearListeners then runs once the new facade is in place.
        detachListener();
        this.selection = selection;
        attachListener();
        this.clearListeners();
    }

    public void setSettings(SettingsFacade selection) {
        setSelection(selection);
    }

    public SettingsFacade getSelection() {
        return selection;
    }
    
    protected void runLater(Runnable runnable) {
        context.settings.createTask(false).enqueueRunnable(runnable);
    }
        
}
