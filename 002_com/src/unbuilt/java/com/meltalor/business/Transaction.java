/*
 * Ledger transaction built from a list of postings with date, description, notes, tax and a
 * reference, optionally tagged with a VatAdjustment category. Both constructors lead into
 * initialize, which checks the postings and then sets every field. TransactionSaver calls
 * initialize again to edit an existing instance.
 */
package com.meltalor.business;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

public class Transaction extends Transaction2 {
  private List lines;
    private String reference;
    private final VatAdjustment category;

    public Transaction(int id, List lines, SimpleDate date, String description, String notes, Budget tax, String documentNumber){
      this(id, lines, date, description, notes, null, tax, documentNumber);
    }

    public Transaction(int id, List lines, SimpleDate date,
                       String description, String notes,
                       VatAdjustment category, Budget tax,
                       String documentNumber){
        super(id);
        // category must be assigned before initialize runs, because initialize reads it to decide
        // whether an empty posting list is allowed.
        this.category = category;
        initialize(lines, date, description, notes, tax, documentNumber);
    }

    public List postings(){
        return Collections.unmodifiableList(lines);
    }

    void initialize(List lines, SimpleDate date, String description, String notes, Budget budget, String reference){
        Validate.notNull(lines);
        if(category == null)
            Validate.notEmpty(lines);
        // All posting checks run before any setter, so rejected lines leave the transaction as it
        // was. A null reference, though, throws from setReference after date, description, notes
        // and tax have already been replaced.
        Posting.checkBalanced(lines);
        for(Iterator l = lines.iterator(); l.hasNext();){
            Posting line = (Posting)l.next();
            Validate.isTrue(line.getAccount().isPostable());
        }

        setDate(date);
        setDescription(description);
        setNotes(notes);
        setTax(budget);
        setReference(reference);
        // Copies the list, so later changes to the caller's list do not alter the postings;
        // postings() returns a read-only view of this copy.
        this.lines = new ArrayList(lines);
    }

    public void accept(TransactionVisitor visitor){
        visitor.visit(this);
    }

    public VatAdjustment getCategory(){
        return category;
    }

    public String getReference(){
        return reference;
    }

    public void setReference(String reference){
        Validate.notNull(reference);
        this.reference = reference;
    }
}
