/*
 * Result handler that reloads the payment editor from the money direction fixed at construction
 * once a document arrives. The received document is only cast and is otherwise ignored.
 */
package com.meltalor.allocation;

import com.meltalor.business.Document;
import com.meltalor.ui.ResultHandler;

class ReloadListener extends ResultHandler {

    final MoneyDirection source;

    final PaymentEditor owner;

    ReloadListener(final PaymentEditor owner, final MoneyDirection source) {
        this.owner = owner;
        this.source = source;
    }

    public void onLoaded(final Document output) {
        PaymentEditor.loadDocument(this.owner, this.source);
    }

    @Override
    public void handleResult(final Object output) {
        this.onLoaded((Document) output);
    }
}
