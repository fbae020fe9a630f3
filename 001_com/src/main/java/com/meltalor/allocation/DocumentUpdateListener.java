package com.meltalor.allocation;

import com.meltalor.business.TaxTreatment;
import com.meltalor.util.StateListener;

/**
 * Copies every state change into the payment editor's lastSaved field.
 */
class DocumentUpdateListener implements StateListener {

    final NewTransactionAction owner;

    DocumentUpdateListener(final NewTransactionAction owner) {
        this.owner = owner;
    }

    public void setDocument(final TaxTreatment document) {
        this.owner.owner.lastSaved = document;
    }

    @Override
    public void stateChanged(final Object obj) {
        // Throws ClassCastException if the source is not a TaxTreatment.
        this.setDocument((TaxTreatment) obj);
    }

}
