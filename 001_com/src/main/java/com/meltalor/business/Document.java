/*
 * Abstract base for ledger documents that holds a non-negative sequence, a name, a date, a number
 * and a job. It answers account and amount queries by scanning the postings each subclass returns
 * from getEntries. Nothing is cached, so every query walks the current postings list. Many public
 * methods are other names for the same few queries.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import app.date.SimpleDate;

import java.util.List;

import org.apache.commons.lang.Validate;

/**
    Base class for transactions: name, date, sequence, number and job,
    with the postings supplied by subclasses.
*/

public abstract class Document {

    private String name;
    private SimpleDate date;
    /**
     * Fixed at construction and never negative; getId and getKey both expose it.
     */
    private final int sequence;
    private String number;
    private Job job;

    public Document(int sequence) {
        Validate.isTrue(sequence >= 0);
        this.sequence = sequence;
    }
    public abstract List<Posting> getEntries();

    public String getReference()
    {
        return name;
    }

    protected void setName(String name2)
    {
        Validate.notNull(name2);
        this.name = name2;
    }

    protected void setDate(SimpleDate date2)
    {
        Validate.notNull(date2);        // don't draft dateless transactions!
        this.date = date2;
    }

    protected void setNumber(String number2)
    {
        Validate.notNull(number2);
        this.number = number2;
    }


    public SimpleDate getDate()
    {
        return date;
    }

    public int getSequence()
    {
        return sequence;
    }

    public String getDescription()
    {
        return number;
    }

    public abstract void applyAdjustment(TransactionVisitor visitor);

    public Amount getAmountForAccount(Account2 account)
    {
        // For an aggregate account the amount is the sum of every posting whose underlying account
        // is an income-statement account. Any other account sums only the postings made to it.
        if (account.isAggregate()) return sumBalanceAccounts();
        return sumAccount(account);
    }

    private Amount sumBalanceAccounts()
    {
        Amount sum = Amount.ZERO;
        for (Posting entry : getEntries())
        {
            if (entry.getAccount().getAccount().isIncomeStatement())
            {
                sum = sum.add(entry.getAmount());
            }
        }
        return sum;
    }

    private Amount sumAccount(Account2 account)
    {
        Amount sum = Amount.ZERO;
        for (Posting entry : getEntries())
        {
            // Accounts are matched by identity, here and in hasEntryFor, so an equal but distinct
            // account object counts as absent.
            if (entry.getAccount() == account)
            {
                sum = sum.add(entry.getAmount());
            }
        }
        return sum;
    }


    public boolean hasEntryFor(Account2 account)
    {
        for (Posting entry : getEntries())
        {
            if (entry.getAccount() == account)
            {
                return true;
            }
        }
        return false;
    }


    public Job getJob()
    {
        return job;
    }

    /**
     * Package-visible; Invoice2 overrides it to store the job in its draft state, and setJob
     * routes through it so that override applies.
     */
    void setContact(Job newContact)
    {
        this.job = newContact;
    }

    public boolean containsAmount(Amount target)
    {
        for (Posting entry : getEntries())
        {
            // Stops at the first posting whose amount matches; subclasses can add more candidates.
            if (entry.getAmount().matches(target)) return true;
        }
        return false;
    }


    public void accept(TransactionVisitor visitor)
    {
        applyAdjustment(visitor);
    }

    public int getId()
    {
        return sequence;
    }

    /**
     * The key that identifies the document in maps: its id.
     */
    public Object getKey()
    {
        // Boxes the sequence, so two documents with the same sequence share a key.
        return new Integer(sequence);
    }

    public String getMemo()
    {
        return name;
    }

    public List getPostings()
    {
        return getEntries();
    }

    public List buildPostings()
    {
        return getEntries();
    }

    public List postings()
    {
        return getEntries();
    }

    public Amount amountFor(Account2 account)
    {
        return getAmountForAccount(account);
    }

    public Amount getAmount(Account2 account)
    {
        return getAmountForAccount(account);
    }

    public boolean usesAccount(Account2 account)
    {
        return hasEntryFor(account);
    }

    public boolean involves(Account2 account)
    {
        return hasEntryFor(account);
    }

    public boolean involvesAccount(Account2 account)
    {
        return hasEntryFor(account);
    }

    public boolean hasAmount(Amount target)
    {
        return containsAmount(target);
    }

    public Job getBudget()
    {
        return job;
    }

    void setJob(Job job)
    {
        setContact(job);
    }
}
