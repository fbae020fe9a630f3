/*
 * Listener that NewTransactionAction attaches to the income tax details model, so that edits made
 * there reach the payment editor.
 */
package com.meltalor.allocation;

import com.meltalor.business.TaxTreatment;
import com.meltalor.util.StateListener;

/**
 * Copies every state change into the payment editor's taxTreatment field.
 */
class DocumentUpdateListener implements StateListener {

    final NewTransactionAction owner;

    DocumentUpdateListener(final NewTransactionAction owner) {
        this.owner = owner;
    }

    public void setTaxTreatment(final TaxTreatment treatment) {
        this.owner.owner.taxTreatment = treatment;
    }

    @Override
    public void stateChanged(final Object obj) {
        // A source that is not a TaxTreatment throws ClassCastException here.
        this.setTaxTreatment((TaxTreatment) obj);
    }

}
