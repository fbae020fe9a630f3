package com.meltalor.allocation;

import com.meltalor.business.TaxRate;

import org.apache.commons.lang.Validate;

/**
 * Action entry for an advance payment. Name and contact must be non-null and are checked at
 * construction.
 */
public class AdvancePaymentItem extends ActionEntry {
    private String name;
    private TaxRate contact;
    private boolean incoming;
    
    public AdvancePaymentItem(String name, TaxRate contact, boolean incoming) {
        // Validate.notNull throws IllegalArgumentException on null, so a bad entry fails here
        // rather than later.
        Validate.notNull(name);
        Validate.notNull(contact);
        this.name = name;
        this.contact = contact;
        this.incoming = incoming;
    }
    
    @Override
    public String getTitle() {
        return "Advance Payment;";
    }
    
    @Override
    public ActionType getType() {
        return ActionType.ADVANCE_PAYMENT;
    }

    @Override
    public String getDescription() {
        return this.name;
    }

    public TaxRate getContact() {
        return this.contact;
    }
    
    public boolean isIncoming() {
        return this.incoming;
    }
}
