/*
 * Receives the save result, casts it to PaymentTerms and fires the editor's saved listeners with
 * it; any other result type throws ClassCastException.
 */
package com.meltalor.allocation;

import com.meltalor.business.PaymentTerms;
import com.meltalor.ui.ResultHandler;

class TermsSaveCallback extends ResultHandler {
    final CreditTermsEditor editor;

    TermsSaveCallback(CreditTermsEditor editor) {
        this.editor = editor;
    }

    public void onTermsSaved(PaymentTerms terms) {
        editor.savedObservable.fireChanged(terms);
    }

    @Override
    public void handleResult(Object terms) {
        onTermsSaved((PaymentTerms)terms);
    }
}
