package com.meltalor.business;

import com.meltalor.business.a.Amount;

/**
 * Transaction implements this, and its getTotal returns the amount of the closing posting.
 */
public interface Accountable {
    String getReference();

    a.a.a.a_2 getAccountType();

    String getDescription();

    Amount getTotal();

    Contact2 getContact();

    Job getJob();
}
