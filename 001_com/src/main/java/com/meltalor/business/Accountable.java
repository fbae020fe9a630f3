/*
 * Common view of a document with a reference, date, description, total, contact and job.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Amount;

public interface Accountable {
    String getReference();

    app.date.SimpleDate getDate();

    String getDescription();

    Amount getTotal();

    Contact2 getContact();

    Job getJob();
}
