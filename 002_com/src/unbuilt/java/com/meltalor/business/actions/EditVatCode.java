/*
 * Action that edits a VAT code's short code, description and rate. It keeps old and new copies, so
 * runAction and apply call applyEdit with the pairs swapped. applyEdit finds the code by one short
 * code and updates it to another short code, description and rate. The pairs are: short code name
 * to code, description oldName to oldCode, and rate oldRate to rate.
 */
package com.meltalor.business.actions;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.VatCode;
import com.meltalor.util.NotifierMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

public class EditVatCode extends Action2 {
    final String name;
    final String oldName;
    final BigDecimal oldRate;
    final String code;
    final String oldCode;
    final BigDecimal rate;

    @Override
    public boolean isNoOp() {
        // Uses compareTo rather than equals, so rates such as 20.0 and 20.00 count as unchanged.
        return (name.equals(code)) && oldName.equals(oldCode)
                && oldRate.compareTo(rate) == 0;
    }

    EditVatCode(Date date, String actionName, String oldCode, BigDecimal rate,
            String code, String oldName, BigDecimal oldRate, String name) {
        super(actionName, date);
        // All six values must be non-null, checked three at a time.
        validate(oldCode, rate, code);
        validate(oldName, oldRate, name);
        this.oldCode = oldCode;
        this.rate = rate;
        this.code = code;
        this.oldName = oldName;
        this.oldRate = oldRate;
        this.name = name;
    }

    private void validate(String name, BigDecimal oldRate, String oldName) {
        Validate.notNull(name);
        Validate.notNull(oldRate);
        Validate.notNull(oldName);
    }

    @Override
    public Object runAction(BusinessDocument data, NotifierMap notifier) {
        applyEdit(data, name, code, oldCode, rate);
        return null;
    }

    private void applyEdit(BusinessDocument data, String name, String code,
            String oldName, BigDecimal oldRate) {
        // The lookup key is the short code currently in force: name when applying, code when
        // undoing.
        VatCode vatCode = data.numberSequence.find(name);
        data.numberSequence.update(vatCode, code, oldName, oldRate);
    }

    @Override
    public void apply(BusinessDocument data, NotifierMap notifier) {
        applyEdit(data, code, name, oldName, oldRate);
    }

    @Override
    public String getTitle() {
        return "Edit VAT Code";
    }

    @Override
    public String getLabel() {
        return "Edited VAT Code " + code;
    }

    @Override
    public List getEntries() {
        List entries = new ArrayList();
        entries.add(newProperty(CreateVatCode.SHORT_CODE_PROPERTY, name,
                code));
        entries.add(newProperty(CreateVatCode.DESCRIPTION_PROPERTY, oldName,
                oldCode));
        entries.add(newProperty(CreateVatCode.RATE_PROPERTY, oldRate, rate));
        return entries;
    }
}
