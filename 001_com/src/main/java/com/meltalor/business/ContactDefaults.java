/*
 * Supplies defaults for new transactions: a default job, and a date that is either today or the
 * date of the latest dated action in the ledger history. The constructor stores the history and
 * settings, then registers a DefaultContactValidator on the job list. That validator reads the
 * default job from this object each time a job is checked. getDate reads both settings on every
 * call, so a change made through the setters takes effect on the next call.
 */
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

public class ContactDefaults
{
    public ContactDefaults(JobList jobs, Ledger2 history)
    {
        this(jobs, history, null, false);
    }

    public ContactDefaults(JobList jobs, Ledger2 history,
        Job defaultJob, boolean useRecentDate)
    {
        // Both collections are required; the default job may be null, meaning there is no default.
        Validate.notNull(jobs);
        Validate.notNull(history);
        this.history = history;
        this.defaultJob = defaultJob;
        this.useRecentDate = useRecentDate;
        // Registered after the fields are set, so the validator can read defaultJob.
        jobs.addListener(new DefaultContactValidator(this));
    }

    public SimpleDate getDate()
    {
        // With the flag off, the history is never read and the result is always the current day.
        if (useRecentDate)
        {
            final List transactions = history.getTransactions();
            // Walks from the last transaction backwards, so the first dated one found is the most
            // recent. Actions whose type dateOf does not know, or whose date is null, are passed
            // over. An empty history, or one with no dated action, falls through to today.
            for (int i = transactions.size() - 1; i >= 0; --i)
            {
                final Action2 action = (Action2) transactions.get(i);
                final SimpleDate date = dateOf(action);
                if (date != null) return date;
            }
        }
        return Clock.today();
    }

    /**
     * Maps each supported action type to its transaction date; any other type gives null, which
     * getDate treats as "keep looking".
     */
    private SimpleDate dateOf(Action2 action)
    {
        if (action instanceof InvoiceDocument)
        {
            return ((InvoiceDocument)action).getTransactionDate();
        }
        else if (action instanceof InvoiceTransaction)
        {
            return ((InvoiceTransaction)action).getTransactionDate();
        }
        else if (action instanceof GeneralTransaction)
        {
            return ((GeneralTransaction) action).getTransactionDate();
        }
        else if (action instanceof GeneralTransaction2)
        {
            return ((GeneralTransaction2) action).getTransactionDate();
        }
        else if (action instanceof CashPayment)
        {
            return ((CashPayment) action).getTransactionDate();
        }
        else if (action instanceof SettlementTransaction)
        {
            return ((SettlementTransaction) action).getTransactionDate();
        }
        else if (action instanceof PaymentAction)
        {
            return ((PaymentAction) action).getTransactionDate();
        }
        else if (action instanceof EditPaymentAction)
        {
            return ((EditPaymentAction) action).getTransactionDate();
        }
        return null;
    }

    public void setUseRecentDate(boolean useRecentDate)
    {
        this.useRecentDate = useRecentDate;
    }

    public void setDefaultContact(Job defaultJob)
    {
        this.defaultJob = defaultJob;
    }
    public Job getDefaultContact()
    {
        return this.defaultJob;
    }
    public boolean isUseRecentDate()
    {
        return this.useRecentDate;
    }

    final private Ledger2 history;
    private boolean useRecentDate;
    /**
     * Package-visible so DefaultContactValidator can read the current default directly.
     */
    Job defaultJob = null;

    // Other names that callers use.
    public Job getCurrentJob() { return getDefaultContact(); }
    public void setJob(Job job) { setDefaultContact(job); }
    /**
     * Sets the recent-date flag, exactly as setUseRecentDate does.
     */
    public void setEnabled(boolean useRecentDate) { setUseRecentDate(useRecentDate); }
}
