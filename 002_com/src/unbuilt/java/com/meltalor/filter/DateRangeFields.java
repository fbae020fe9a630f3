/*
 * Holds a from-date field and a to-date field for a document. They are either plain fields or
 * persisted under keys built from the document name's hash code and the given key. bindState makes
 * them follow a filter's date model by attaching a DateRangeUpdater.
 */
package com.meltalor.filter;

import app.date.SimpleDate;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.ledger.convert.DateConverter;
import com.meltalor.ui.DateField;
import com.meltalor.ui.PersistentDateField;

public class DateRangeFields {
    final DateField fromDate;
    final DateField toDate;

    public DateRangeFields(final BusinessDocument doc, final String key, final boolean autosaved) {
        // With hash 42 and key INV, the keys are '42-INV_FROM_DATE' and '42-INV_TO_DATE'. Names
        // with equal hash codes share keys.
        final var name = doc.getName().hashCode();
        this.fromDate = createField(autosaved, name + "-" + key + "_FROM_DATE");
        this.toDate = createField(autosaved, name + "-" + key + "_TO_DATE");
    }

    private static DateField createField(final boolean autosave, final String keyFrom) {
        if (autosave)
            return new PersistentDateField(keyFrom, new DateConverter());
        else
            return new DateField();
    }

    public SimpleDate getFromDate() {
        return (SimpleDate)this.fromDate.getValue();
    }

    public SimpleDate getToDate() {
        return (SimpleDate)this.toDate.getValue();
    }

    public void bindState(final TransactionFilter dialog) {
        dialog.getDateModel().addListener(new DateRangeUpdater(this, dialog));
    }
}
