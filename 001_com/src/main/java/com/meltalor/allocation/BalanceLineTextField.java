/*
 * Keeps a line's VAT rate as a TaxRateList name and sends every name change, with the new text, to
 * the line's revalidate.
 */
package com.meltalor.allocation;

import com.meltalor.ui.TaxRateList;

class BalanceLineTextField extends TaxRateList {
    final BalanceLinesModel owner;
    final BalanceLine line;

    BalanceLineTextField(BalanceLine line, String name, BalanceLinesModel owner) {
        super(name);
        this.line = line;
        this.owner = owner;
    }

    @Override
    protected void onNameChanged(String oldName, String newName) {
        line.revalidate(newName);
    }
}
