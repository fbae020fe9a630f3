/*
 * Holds an advance payment as an action entry. The constructor rejects a null name or rate, and
 * the name also serves as the description. The type is reported as ADVANCE_PAYMENT so callers can
 * tell this entry apart from other entries.
 */
package com.meltalor.allocation;

import com.meltalor.business.TaxRate;

import org.apache.commons.lang.Validate;

/**
 * Action entry for an advance payment. Name and rate must be non-null and are checked at
 * construction.
 */
public class AdvancePaymentItem extends ActionEntry {
    private String name;
    private TaxRate rate;
    /**
     * Set once at construction and only read through isIncludeInReturn; no setter changes it.
     */
    private boolean includeInReturn;
    
    public AdvancePaymentItem(String name, TaxRate rate, boolean includeInReturn) {
        Validate.notNull(name);
        Validate.notNull(rate);
        this.name = name;
        this.rate = rate;
        this.includeInReturn = includeInReturn;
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

    public TaxRate getRate() {
        return this.rate;
    }
    
    public boolean isIncludeInReturn() {
        return this.includeInReturn;
    }
}
