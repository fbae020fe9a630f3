/*
 * Validator that returns null unless the payment editor is showing messages. When it is, the
 * result is a MessageResult built from the form config's summary, the NORMAL combo state and
 * false.
 */
package com.meltalor.allocation;

import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;

class NormalCashSource implements Validator {

    final PaymentEditor owner;

    NormalCashSource(final PaymentEditor owner) {
        this.owner = owner;
    }

    @Override
    public MessageResult validate() {
        return this.owner.isShowMessages() ? new MessageResult(this.owner.transaction.getFormConfig().summary,
                ActionCombo.NORMAL, false) : null;
    }

}
