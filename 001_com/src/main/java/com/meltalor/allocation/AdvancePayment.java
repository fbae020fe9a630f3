/*
 * An advance-payment option: it starts from the form its parent builds for the contact type and
 * direction, then overlays the advance-payment selector, hint, title and warning texts. Its link
 * is built from the company details in the settings, and it reports itself as an advance payment.
 */
package com.meltalor.allocation;

import com.meltalor.business.ContactType;
import com.meltalor.business.history.Workspace;

final class AdvancePayment extends MoneyDirectionOption {
    /**
     * True when createAdvancePayment built this option for MONEY_IN.
     */
    final boolean advance;
    final Workspace context;
    
    AdvancePayment(ContactType ct, MoneyDirection moneyDirection, Workspace workspace, boolean advance, Workspace context) {
        super(ct, moneyDirection, workspace);
        this.advance = advance;
        this.context = context;
    }

    @Override
    public ImportOptions getFormConfig() {
        ImportOptions it = super.getFormConfig();
        applyAdvancePayment(it, this.advance);
        return it;
    }

    @Override
    public CashAllocation getLink() {
        return CashAllocation.fromItem(context.getSettings().getCompanyDetails(), advance);
    }

    @Override
    public boolean isAdvancePayment() {
        return true;
    }
}
