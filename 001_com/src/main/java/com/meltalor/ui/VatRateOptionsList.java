/*
 * An Editor over a TaxRateList: the model getters cast the model to that type, and an item picked
 * from the list becomes the SelectionItem's name as text.
 */
package com.meltalor.ui;

import com.meltalor.allocation.DefaultSchemeContext;
import com.meltalor.allocation.ListProvider;
import com.meltalor.util.ChangeSource;

/**
 * Combo editor for a VAT rate field. Its items are the model's rates; asking for a new or an
 * existing rate opens the VAT options.
 */
public class VatRateOptionsList extends Editor {

    /**
     * The model passed must be a TaxRateList, or getModel throws ClassCastException when it is
     * called.
     */
    public VatRateOptionsList(NameSelection model,ChangeSource subject,ContextRegistry navigator,ClassRegistry binding) {
        super(model,subject,navigator,binding);
    }

    @Override
    public TaxRateList getModel() {
        return (TaxRateList)super.getModel();
    }

    public TaxRateList getRateList() {
        return getModel();
    }

    @Override
    public String getTypeName() {
        return "VAT Rate";
    }

    /**
     * Both resolve and parseValue ignore enteredText and return a new DefaultSchemeContext.
     */
    @Override
    protected ListProvider resolve(String enteredText) {
        return new DefaultSchemeContext();
    }

    @Override
    protected ListProvider parseValue(String enteredText) {
        return new DefaultSchemeContext();
    }

    @Override
    protected String textOf(Object item) {
        // The item must be a SelectionItem, such as those TaxRateList.getItems returns.
        return ((SelectionItem)item).getName();
    }

    public TaxRateList getTaxField() {
        return (TaxRateList)getModel();
    }
}
