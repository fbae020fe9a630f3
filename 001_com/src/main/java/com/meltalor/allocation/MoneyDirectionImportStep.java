/*
 * Saves a money-received or money-paid entry for a MoneyDirectionOption as an invoice, using the
 * fields collected by TransactionSaver.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountRole;
import com.meltalor.business.ContactType;
import com.meltalor.business.Document;
import com.meltalor.business.accounts.Account2;

class MoneyDirectionImportStep extends TransactionSaver {

    MoneyDirectionImportStep(MoneyDirectionOption option, PaymentEditor context, boolean balancedOnly, Document editSource) {
        super(context, balancedOnly, editSource);
        this.option = option;
    }

    final MoneyDirectionOption option;

    /**
     * CUSTOMER options post against the receivable-for-invoices account and every other contact
     * type against the payable one; the final flag passed to createInvoice is true only for
     * customers.
     */
    @Override
    protected Document performSave(){
        AccountRole role;
        if (option.type == ContactType.CUSTOMER){
            role = AccountRole.ACCOUNTS_RECEIVABLE_FOR_INVOICES;
        } else {
            role = AccountRole.ACCOUNTS_PAYABLE_FOR_INVOICES;
        }
        Account2 childAccount = context.getBusiness().getTaxRules().getAccountsByRole().get(role);
        return option.importFactory.getInvoiceFacade().createInvoice(contact, reference, date, description, job, notes, childAccount, paymentAccount, invoices,
                advance, contactName, option.type == ContactType.CUSTOMER);
    }
}
