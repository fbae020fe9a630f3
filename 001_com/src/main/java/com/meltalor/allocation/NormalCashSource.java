package com.meltalor.allocation;

import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.CashSource;
import com.meltalor.ui.Validator;

class NormalCashSource implements Validator {

    final PaymentEditor owner;

    NormalCashSource(final PaymentEditor owner) {
        this.owner = owner;
    }

    @Override
    public CashSource validate() {
        // Returns null when the editor needs no cash source. Otherwise returns a normal-combo
        // source named from the form config.
        return this.owner.needsCashSource() ? new CashSource(this.owner.transaction.getFormConfig().sourceName,
                ActionCombo.NORMAL, false) : null;
    }

}
