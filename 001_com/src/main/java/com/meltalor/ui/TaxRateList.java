/*
 * Supplies a rate field's choices and reads the typed text back as a rate, using Formats in both
 * directions. It uses the name-only constructor, so its workspace is null.
 */
package com.meltalor.ui;

import com.meltalor.business.TaxRate;
import com.meltalor.business.TaxRates;

import java.util.ArrayList;
import java.util.List;

/**
 * The VAT rate typed into a field, chosen from the current standard, reduced and zero rates.
 * Subclasses react to a new rate in onNameChanged.
 */
public abstract class TaxRateList extends NameSelection {

    public TaxRateList(String name) {
        super(name);
    }

    /** The rates to choose from, highest first, each named as Formats prints it. */
    public List getItems() {
        List items=new ArrayList();
        // The list is rebuilt from TaxRates on every call, so it shows the rates current at that
        // moment.
        items.add(new SelectionItem(Formats.formatRate(TaxRates.getStandardRate()),"Standard Rate",null));
        items.add(new SelectionItem(Formats.formatRate(TaxRates.getReducedRate()),"Reduced Rate",null));
        items.add(new SelectionItem(Formats.formatRate(TaxRates.zeroRate()),"Zero Rate",null));
        return items;
    }

    /** The rate typed, or null when the text is not a rate. */
    public TaxRate getSelectedRate() {
        // Parses the current name, so text stored through setText without a notification is read
        // as well.
        return Formats.parseRateOrNull(getName());
    }

    public TaxRate getSelectedCategory() { return getSelectedRate(); }
}
