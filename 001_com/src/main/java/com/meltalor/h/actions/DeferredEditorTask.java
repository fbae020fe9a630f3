/*
 * Adapts a Runnable to AbstractEditAction. The superclass gets the session and context, and
 * openEditor only runs the callback, so the caller decides what opens.
 */
package com.meltalor.h.actions;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractEditAction;
import com.meltalor.ui.ScreenContext;

/**
 * Task an action submits through the refresh throttle; opening the editor is handed back to the
 * action.
 */
class DeferredEditorTask extends AbstractEditAction {

    final Runnable openEditor;

    DeferredEditorTask(Runnable openEditor, Workspace session, ScreenContext context) {
        super(session, context);
        this.openEditor = openEditor;
    }

    @Override
    protected void openEditor() {
        openEditor.run();
    }
}
