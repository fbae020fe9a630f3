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
        Account2 reportQuery = template.getReportQuery();
        // Read from the period's totals under the VAT flat-rate income role.
        Account2 vatIncomeAccount = (Account2)template.getTotals()
            .get(AccountRole.VAT_FLAT_RATE_INCOME);

        Document doc = item.workspace.getReturnActions().submit(lines,
            invoiceStore, description, reference, ledger, vatRate, reportQuery,
            taxSettings, vatIncomeAccount, dueDetails, bankAccount, notes,
            businessState, accountNameIfNoLedger());

        return doc;
    }

    private String accountNameIfNoLedger()
    {
        // A typed account name is passed only when no ledger is chosen and the name is non-empty;
        // otherwise null. accountName must be non-null when ledger is null.
        return ledger == null && !accountName.isEmpty() ? accountName
            : null;
    }
}
