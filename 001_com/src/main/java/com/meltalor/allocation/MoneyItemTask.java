package com.meltalor.allocation;

import com.meltalor.business.AccountRole;
import com.meltalor.business.Document;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.PeriodFacade;

/** Save task */
class MoneyItemTask extends TransactionSaver
{
    MoneyItemTask(MoneyItem item, PaymentEditor table, boolean approved,
        Document document)
    {
        super(table, approved, document);
        this.item = item;
    }

    final MoneyItem item;

    @Override
    protected Document performSave()
    {
        PeriodFacade template = item.workspace.getPeriodFacade();
        Account2 vatLiability = template.getTaxLiability();
        // Read from the period's totals under the VAT flat-rate income role.
        Account2 vatIncomeAccount = (Account2)template.getTotals()
            .get(AccountRole.VAT_FLAT_RATE_INCOME);

        return item.workspace.getReturnActions().submit(lines,
            date, description, reference, contact, paymentAccount, vatLiability,
            vatTreatment, vatIncomeAccount, schedule, job, notes,
            taxTreatment, contactNameIfNoContact());
    }

    private String contactNameIfNoContact()
    {
        // A typed account name is passed only when no contact is chosen and the name is non-empty;
        // otherwise null. contactName must be non-null when contact is null.
        return contact == null && !contactName.isEmpty() ? contactName
            : null;
    }
}
