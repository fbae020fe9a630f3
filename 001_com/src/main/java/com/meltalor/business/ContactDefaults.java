package com.meltalor.business;

import com.meltalor.business.transactions.GeneralTransaction;
import com.meltalor.business.transactions.GeneralTransaction2;
import com.meltalor.business.transactions.CashPayment;
import com.meltalor.business.transactions.EditPaymentAction;
import com.meltalor.business.transactions.InvoiceDocument;
import com.meltalor.business.transactions.InvoiceTransaction;
import com.meltalor.business.transactions.PaymentAction;
import com.meltalor.business.transactions.SettlementTransaction;
import com.meltalor.util.Clock;
import app.date.SimpleDate;

import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Supplies the default date and job for new transactions. It registers a validator so the default
 * job is flagged as a conflict.
 */
public class ContactDefaults
{
    public ContactDefaults(JobList contacts, Ledger2 source)
    {
        this(contacts, source, null, false);
    }

    public ContactDefaults(JobList contacts, Ledger2 source,
        Job defaultContact, boolean useRecentDate)
    {
        Validate.notNull(contacts);
        Validate.notNull(source);
        this.sourceList = source;
        this.defaultContact = defaultContact;
        this.useRecentDate = useRecentDate;
        // Registered after the fields are set, so the validator can read defaultContact.
        contacts.addListener(new DefaultContactValidator(this));
    }

    /**
     * With useRecentDate, transactions are scanned newest first and the first known date is
     * returned. Types without a date, or a null date, are skipped. If none is found, the current
     * date is used.
     */
    public SimpleDate getDate()
    {
        if (useRecentDate)
        {
            final List transactions = sourceList.getTransactions();
            for (int i = transactions.size() - 1; i >= 0; --i)
            {
                final Action2 transaction = (Action2) transactions.get(i);
                final SimpleDate date = dateOf(transaction);
                if (date != null) return date;
            }
        }
        return Clock.today();
    }

    /**
     * The first matching type wins, so a class that extends more than one listed type takes the
     * earlier branch. Unlisted types give null.
     */
    private SimpleDate dateOf(Action2 transaction)
    {
        if (transaction instanceof InvoiceDocument)
        {
            return ((InvoiceDocument)transaction).getDate3();
        }
        else if (transaction instanceof InvoiceTransaction)
        {
            return ((InvoiceTransaction)transaction).getDateChange();
        }
        else if (transaction instanceof GeneralTransaction)
        {
            return ((GeneralTransaction) transaction).getDate2();
        }
        else if (transaction instanceof GeneralTransaction2)
        {
            return ((GeneralTransaction2) transaction).getCreatedDate();
        }
        else if (transaction instanceof CashPayment)
        {
            return ((CashPayment) transaction).getAccount();
        }
        else if (transaction instanceof SettlementTransaction)
        {
            return ((SettlementTransaction) transaction).getAccount();
        }
        else if (transaction instanceof PaymentAction)
        {
            return ((PaymentAction) transaction).getAccountRef();
        }
        else if (transaction instanceof EditPaymentAction)
        {
            return ((EditPaymentAction) transaction).getSourceDetails();
        }
        return null;
    }

    public void setUseRecentDate(boolean useRecentDate)
    {
        this.useRecentDate = useRecentDate;
    }

    public void setDefaultContact(Job defaultContact)
    {
        this.defaultContact = defaultContact;
    }
    public Job getDefaultContact()
    {
        return this.defaultContact;
    }
    public boolean isUseRecentDate()
    {
        return this.useRecentDate;
    }

    final private Ledger2 sourceList;
    private boolean useRecentDate;
    /**
     * Package-visible so DefaultContactValidator can read it.
     */
    Job defaultContact = null;

    // Other names that callers use.
    public Job getCurrentJob() { return getDefaultContact(); }
    public void setJob(Job job) { setDefaultContact(job); }
    public void setEnabled(boolean useRecentDate) { setUseRecentDate(useRecentDate); }
}
