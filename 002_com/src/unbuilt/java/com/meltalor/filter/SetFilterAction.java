/*
 * Command that puts a captured FilterState back onto a TransactionFilter. Because FilterState is
 * immutable, the captured snapshot can't change after capture.
 */
package com.meltalor.filter;

import com.meltalor.ui.Command;

public class SetFilterAction implements Command {

    private final FilterState filter;
    private final TransactionFilter model;

    public SetFilterAction(final TransactionFilter model) {
        this(model, model.getState());
    }

    public SetFilterAction(final TransactionFilter model, final FilterState filter) {
        this.model = model;
        this.filter = filter;
    }

    @Override
    public boolean isSameAs(final Command other) {
        // The same model object with an equivalent state counts as the same command, so states
        // that differ only in includeAll or in empty clauses match.
        if (other instanceof SetFilterAction) {
            final SetFilterAction action = (SetFilterAction) other;
            return action.model == this.model && action.filter.isEquivalentTo(this.filter);
        } else
            return false;
    }

    @Override
    public void execute() {
        // setState refreshes the owner but, unlike applyState, does not notify the filter's change
        // listeners.
        this.model.setState(this.filter);
    }

}
