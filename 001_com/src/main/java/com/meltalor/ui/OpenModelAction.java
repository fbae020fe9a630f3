/*
 * A menu action that, when run, asks the application context for a screen over the session's
 * accounts file, then hands a model built by the given function to the dialog opener registered
 * for modelClass.
 */
package com.meltalor.ui;

import com.meltalor.h.actions.StatefulAction;

import java.util.function.Function;

/**
 * Opens the dialog registered for a model class on a new model built over the open file. Enabled only
 * while a file is open.
 */
class OpenModelAction extends StatefulAction {
    final SessionController session;
    final Class modelClass;
    final Function<DialogContext, Object> model;

    OpenModelAction(String name, SessionController session, Class modelClass, Function<DialogContext, Object> model) {
        super(name, session);
        this.session = session;
        this.modelClass = modelClass;
        this.model = model;
    }

    @Override
    protected void execute() {
        // The screen is created first because the model function takes it as its argument.
        DialogContext screen = session.getContext().createScreen(session.getAccountsFile(), modelClass);
        session.getContext().dispatcher.get(modelClass).accept(model.apply(screen));
    }
}
