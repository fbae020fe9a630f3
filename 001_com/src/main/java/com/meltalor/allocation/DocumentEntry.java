/*
 * Action entry that pairs an account with an action type. For the payment, expense and income
 * types it also carries a description, tax rate and VAT treatment. The constructor enforces those
 * requirements, getTitle builds a display title from the type and the account name, and the
 * setters let callers change fields later.
 */
package com.meltalor.allocation;

import com.meltalor.business.TaxRate;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Account;

import org.apache.commons.lang.Validate;

public class DocumentEntry extends ActionEntry
{
    private Account account;
    private String description;
    private TaxRate taxRate;
    private VatTreatment vatTreatment;
    private ActionType type;

    public DocumentEntry(Account account, String description, TaxRate taxRate,
        VatTreatment vatTreatment, ActionType type)
    {
        // Account and type are always required; the bank types may leave the other three fields
        // null.
        Validate.notNull(account);
        Validate.notNull(type);

        // these types require a description, tax rate and VAT treatment
        if (type == ActionType.GENERAL_PAYMENT
            || type == ActionType.SIMPLE_EXPENSE
            || type == ActionType.SIMPLE_INCOME)
        {
            Validate.notNull(description);
            Validate.notNull(taxRate);
            Validate.notNull(vatTreatment);
        }

        this.account = account;
        this.description = description;
        this.taxRate = taxRate;
        this.vatTreatment = vatTreatment;
        this.type = type;
    }

    @Override
    public String getTitle()
    {
        Account account = this.account;
        // Stays empty for any type not listed in the switch below.
        String typeString = "";

        switch (type)
        {
            case GENERAL_PAYMENT:
                typeString = "General Payment";
                break;

            case SIMPLE_EXPENSE:
                typeString = "Simple Expense";
                break;

            case SIMPLE_INCOME:
                typeString = "Simple Income";
                break;

            case BANK_DEPOSIT:
                typeString = "Bank Deposit";
                break;

            case BANK_TRANSFER:
                typeString = "Bank Transfer";
                break;

            case BANK_WITHDRAWAL:
                typeString = "Bank Withdrawal";
                break;
        }

        // Example: SIMPLE_EXPENSE with an account named Rent gives "Simple Expense; Rent", while
        // an unlisted type gives "; Rent".
        return typeString + "; " + account.getName();
    }

    public void setAccount(Account account)
    {
        // Because this setter rejects null, the account stays non-null after construction.
        Validate.notNull(account);
        this.account = account;
    }

    /**
     * Protected hook; getAccount returns whatever this method gives.
     */
    protected Account currentAccount()
    {
        return account;
    }

    public Account getAccount()
    {
        return currentAccount();
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        // The description cannot be reset to null, even for bank types that started without one.
        Validate.notNull(description);
        this.description = description;
    }

    public TaxRate getTaxRate()
    {
        return taxRate;
    }

    public void setTaxRate(TaxRate taxRate)
    {
        // Null is accepted here, unlike in the constructor for the three types that need a rate.
        this.taxRate = taxRate;
    }

    public VatTreatment getVatTreatment()
    {
        return vatTreatment;
    }

    public void setVatTreatment(VatTreatment vatTreatment)
    {
        this.vatTreatment = vatTreatment;
    }

    @Override
    public ActionType getType()
    {
        return type;
    }
}
