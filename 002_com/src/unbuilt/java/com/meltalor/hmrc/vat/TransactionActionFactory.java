/*
 * Builds TransactionAction objects for one business and one amount kind. Each create method takes
 * a default account from the business chart. Simple and general transactions also get an empty
 * description, plus a VAT rate and a VAT treatment that depend on whether the business is VAT
 * registered. Bank transfers, withdrawals and deposits get an empty description and null rate and
 * treatment.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.Rate;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.setup.AccountSettings;

import app.date.SimpleDate;

public class TransactionActionFactory
{
    private AccountSettings business;
    private com.meltalor.business.accounts.Amount accountType;
    private boolean unsupported;
    private SimpleDate formatter;
    private StringBuilder messageBuffer;

    public TransactionActionFactory(AccountSettings business, SimpleDate formatter, com.meltalor.business.accounts.Amount accountType)
    {
        this.business = business;
        this.formatter = formatter;
        this.accountType = accountType;
    }

    /**
     * The type follows the amount's direction: income or money-in amounts become SIMPLE_INCOME,
     * and every other amount becomes SIMPLE_EXPENSE.
     */
    public TransactionAction createSimpleTransaction()
    {
        if (!unsupported)
        {
            com.meltalor.business.accounts.Account defaultAccount = getDefaultCategory();
            String description = defaultDescription();
            com.meltalor.business.Rate vatAccount = resolveAccount();
            com.meltalor.business.VatTreatment contact = resolveContact();

            if (accountType.isIncome() || accountType.isMoneyIn())
            {
                return new DefaultTransactionAction(defaultAccount, description, vatAccount, contact, TransactionType.SIMPLE_INCOME);
            }

            return new DefaultTransactionAction(defaultAccount, description, vatAccount, contact, TransactionType.SIMPLE_EXPENSE);
        }

        return new UnsupportedTransactionAction(messageBuffer.toString());
    }

    public TransactionAction createBankTransfer()
    {
        if (!unsupported)
        {
            com.meltalor.business.accounts.Account defaultAccount = getDefaultCategory();

            // Transfers, withdrawals and deposits differ only in their TransactionType; all three
            // pass null for rate and treatment.
            return new DefaultTransactionAction(defaultAccount, "", null, null, TransactionType.BANK_TRANSFER);
        }

        return new UnsupportedTransactionAction(messageBuffer.toString());
    }

    public TransactionAction createBankWithdrawal()
    {
        if (!unsupported)
        {
            com.meltalor.business.accounts.Account defaultAccount = getDefaultCategory();

            return new DefaultTransactionAction(defaultAccount, "", null, null, TransactionType.BANK_WITHDRAWAL);
        }

        return new UnsupportedTransactionAction(messageBuffer.toString());
    }

    public TransactionAction createBankDeposit()
    {
        if (!unsupported)
        {
            com.meltalor.business.accounts.Account defaultAccount = getDefaultCategory();

            return new DefaultTransactionAction(defaultAccount, "", null, null, TransactionType.BANK_DEPOSIT);
        }

        return new UnsupportedTransactionAction(messageBuffer.toString());
    }

    /**
     * Unlike createSimpleTransaction, the type is fixed at GENERAL_PAYMENT whatever the amount's
     * direction.
     */
    public TransactionAction createGeneralPayment()
    {
        if (!unsupported)
        {
            com.meltalor.business.accounts.Account defaultAccount = getDefaultCategory();
            String description = defaultDescription();
            com.meltalor.business.Rate vatAccount = resolveAccount();
            com.meltalor.business.VatTreatment contact = resolveContact();

            return new DefaultTransactionAction(defaultAccount, description, vatAccount, contact, TransactionType.GENERAL_PAYMENT);
        }

        return new UnsupportedTransactionAction(messageBuffer.toString());
    }

    /**
     * For a registered business, income or CREDIT amounts get a sales treatment at the profile's
     * default rate, and all other amounts get a purchases treatment. An unregistered business gets
     * VatTreatment.none(). This test uses isIncome or CREDIT rather than isMoneyIn, so a money-in
     * amount that is neither income nor CREDIT is typed SIMPLE_INCOME but given a purchases
     * treatment.
     */
    private com.meltalor.business.VatTreatment resolveContact()
    {
        VatTreatment contact;

        if (business.getProfile().getContactDetails().isVatRegistered())
        {
            Rate defaultRate = business.getProfile().getDefaultVatRate();
            contact = null;
            if (accountType.isIncome() || accountType.equals(com.meltalor.business.accounts.Amount.CREDIT))
            {
                contact = com.meltalor.business.VatTreatment.forSales(defaultRate);
            }
            else
            {
                contact = com.meltalor.business.VatTreatment.forPurchases(defaultRate);
            }
        }
        else
        {
            contact = com.meltalor.business.VatTreatment.none();
        }

        return contact;
    }

    /**
     * For a registered business this is the standard rate from VatRates, not the profile default
     * that resolveContact uses; otherwise it is Rate.none().
     */
    private Rate resolveAccount()
    {
        return business.getProfile().getContactDetails().isVatRegistered()
            ? com.meltalor.business.VatRates.standard()
            : Rate.none();
    }

    /**
     * Always returns the empty string.
     */
    private String defaultDescription()
    {
        String description = "";
        return description;
    }

    /**
     * Income amounts use the invoice income default. Every other amount, including a money-in
     * amount, uses the supplier-balance expense default. The chart lookup is cast to Account.
     */
    public com.meltalor.business.accounts.Account getDefaultCategory()
    {
        if (accountType.isIncome())
        {
            return (com.meltalor.business.accounts.Account) business.getChart().getDefaults().get(com.meltalor.business.AccountKey.DEFAULT_INCOME_FOR_INVOICES);
        }
        else
        {
            return (com.meltalor.business.accounts.Account) business.getChart().getDefaults().get(com.meltalor.business.AccountKey.DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE);
        }
    }

}
