/*
 * Action that creates a VAT code in the document's number sequence from a short code, description
 * and rate. It is reversed by finding that short code and deleting the match. getEntries lists
 * each of the three values as a change from null. The static Property constants are shared with
 * EditVatCode.
 */
package com.meltalor.business.actions;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.VatCode;
import com.meltalor.util.NotifierMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CreateVatCode extends Action2 {
    /**
     * Rate uses RateProperty so its value is shown through Rate formatting rather than as a raw
     * BigDecimal.
     */
    static final com.meltalor.business.change.Property RATE_PROPERTY = new RateProperty(
            "Rate", false);
    static final com.meltalor.business.change.Property DESCRIPTION_PROPERTY = com.meltalor.business.change.Property
            .named("Description");
    static final com.meltalor.business.change.Property SHORT_CODE_PROPERTY = com.meltalor.business.change.Property
            .named("Short Code");
    final String shortCode;
    final String description;
    final BigDecimal rate;

    CreateVatCode(Date date, String name, String description, BigDecimal rate,
            String code) {
        super(name, date);
        this.description = description;
        this.rate = rate;
        shortCode = code;
    }

    public VatCode createVatCode(BusinessDocument data, NotifierMap notifier) {
        return data.numberSequence.create(shortCode, description, rate);
    }

    @Override
    public void apply(BusinessDocument data, NotifierMap notifier) {
        // Undo relies on the short code still identifying the created code at the time apply runs.
        data.numberSequence.delete(data.numberSequence.find(shortCode));
    }

    @Override
    public boolean isNoOp() {
        return false;
    }

    @Override
    public Object runAction(BusinessDocument data, NotifierMap notifier) {
        // Returns the created VatCode as the action result.
        return createVatCode(data, notifier);
    }

    @Override
    public String getTitle() {
        return "New VAT Code";
    }

    @Override
    public String getLabel() {
        return "Created VAT Code " + shortCode;
    }

    @Override
    public List getEntries() {
        List entries = new ArrayList();
        entries.add(newProperty(SHORT_CODE_PROPERTY, null, shortCode));
        entries.add(newProperty(DESCRIPTION_PROPERTY, null, description));
        entries.add(newProperty(RATE_PROPERTY, null, rate));
        return entries;
    }
}
