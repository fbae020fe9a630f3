/*
 * Base for actions on the transaction selected in a TransactionSelection. performOn wraps the
 * document in an ActionRunner and submits it to the parent's refresh throttle; the runner's
 * openEditor then calls onAction. Subclasses override onAction and use findHandler to open screens
 * for the same session.
 */
package com.meltalor.h.actions;

import com.meltalor.ui.action.SingleSelectionAction;
import com.meltalor.business.Document;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.ScreenContext;
import com.meltalor.ui.transactions.TransactionSelection;

import org.apache.commons.lang.Validate;

public abstract class EntityAction extends SingleSelectionAction {

    protected final TransactionSelection ui;

    protected final ScreenContext parent;

    public EntityAction(String name, TransactionSelection ui, ScreenContext parent) {
        super(name, ui.getEvents());
        // Registers DialogContext's supported classes with the parent every time an action is
        // constructed.
        parent.register(DialogContext.supportedClasses);
        Validate.notNull(parent);
        this.ui = ui;
        this.parent = parent;
    }
    
    protected Workspace getSession() {
        return this.ui.getStore();
    }

    public void runOnSession(Document entity) {
        ActionRunner runner = new ActionRunner(this, this.ui.getStore(), this.parent, entity);
        this.parent.refreshThrottle.submit(runner);
    }

    protected void onAction(Document entity) {}

    @Override
    protected Document getSelectedItem() {
        return this.ui.getSelectedTransaction();
    }
    
    /**
     * Builds a new screen context for the given class on this action's session on every call.
     */
    protected DialogContext findHandler(Class forClass) {
        return this.parent.createScreen(getSession(), forClass);
    }

    @Override
    public void performOn(Object item) {
        runOnSession((Document) item);
    }

}
