/*
 * Reads and changes the session's currency format preference. Changes are handed to an executor as
 * a ContactSelectionApplier rather than applied in place.
 */
package com.meltalor.allocation;

import com.meltalor.business.CurrencyFormat;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;

import org.apache.commons.lang.Validate;

public class ContactSelectionPanel implements ContextOwner {
    final DialogContext context;
    boolean done;

    public ContactSelectionPanel(DialogContext context) {
        Validate.notNull(context);
        this.context = context;
    }

    
    public CurrencyFormat getSelection() {
        return context.session.getPreferences().getCurrencyFormat();
    }
    
    public void setSelection(CurrencyFormat selection) {
        // Until the executor runs the task, getSelection still returns the old format and isDone
        // stays false.
        context.executors.create(true).execute(new ContactSelectionApplier(this,selection));
    }

    @Override
    public DialogContext getContext() {
        return context;
    }

    public boolean isDone() {
        return done;
    }
    
}
