/*
 * Base for actions that act on a session's open file. It is enabled exactly while session.isOpen
 * is true. Every open-file event clears the action's listeners.
 */
package com.meltalor.h.actions;

import com.meltalor.ui.SessionController;

import org.apache.commons.lang.Validate;

/**
 * An action on the open file of a session: enabled while a file is open, and its listeners are
 * told whenever a file opens or closes, or the active view changes.
 */
public abstract class StatefulAction extends BaseAction {
    private final SessionController session;

    public StatefulAction(String name, SessionController session) {
        super(name);
        Validate.notNull(session);
        this.session = session;
        // The listener is added in the constructor and is never removed here, so it lasts as long
        // as the session keeps it.
        session.addOpenFileListener(e -> clearListeners());
    }

    @Override
    public boolean isEnabled() {
        return session.isOpen();
    }
}
