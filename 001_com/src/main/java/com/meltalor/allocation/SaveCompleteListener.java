/*
 * Result handler that announces a finished save by casting the output to Document and passing it
 * to the payment editor's savedObservable.
 */
package com.meltalor.allocation;

import com.meltalor.business.Document;
import com.meltalor.ui.ResultHandler;

class SaveCompleteListener extends ResultHandler {

    final PaymentEditor owner;

    SaveCompleteListener(final PaymentEditor owner) {
        this.owner = owner;
    }

    public void onComplete(final Document transaction) {
        this.owner.savedObservable.notifyStateChanged(transaction);
    }

    @Override
    public void handleResult(final Object output) {
        this.onComplete((Document) output);
    }
}
