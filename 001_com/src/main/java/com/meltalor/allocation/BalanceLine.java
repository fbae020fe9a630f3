/*
 * Holds one editable opening-balance row as text: a date, a balance and a VAT rate kept as the
 * name of a TaxRateList inside a VAT editor. Each edit is normalised. Any non-empty input fills
 * the other fields with defaults, asks the owning model for a trailing blank line and fires its
 * refresh trigger. getError reports the first problem, and toEntry turns a valid row into an
 * OpeningBalanceEntry.
 */
package com.meltalor.allocation;

import com.meltalor.business.TaxRate;
import com.meltalor.business.TaxRates;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.transactions.OpeningBalanceEntry;
import com.meltalor.ui.Editor;
import com.meltalor.ui.Formats;
import com.meltalor.ui.TaxRateList;
import com.meltalor.ui.VatRateOptionsList;
import com.meltalor.util.Clock;

import java.text.ParseException;

public class BalanceLine {
    private String date;
    private String balance;
    private Editor vatRow;
    final BalanceLinesModel owner;

    public BalanceLine(BalanceLinesModel owner, OpeningBalanceEntry entry) {
        this(owner);
        // Loads an existing entry. A missing VAT rate is shown as the zero rate, and the balance
        // sign follows the contact type's negateAmounts flag.
        this.date = Formats.formatDate(entry.valueDate);
        this.balance = Formats.formatAmount(entry.amount, owner.owner.negateAmounts);
        TaxRate vat = entry.vatRate == null ? TaxRate.zero() : entry.vatRate;
        String rateName = Formats.formatRate(vat);
        getVatRateField().updateName(rateName);
    }
     public BalanceLine(BalanceLinesModel owner) {
        this.owner = owner;
        this.date = "";
        this.balance = "";
        // The VAT field routes its own name changes back into revalidate, so editing the rate
        // behaves like editing the date or balance.
        BalanceLineTextField vatField = new BalanceLineTextField(this,"",owner);
        vatRow = new VatRateOptionsList(vatField, null, null, null);
    }

    public String getDate() {
        return date;
    }


    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = Formats.normalizeAmountText(balance);
        revalidate(balance);
    }

    public void setDate(String date) {
        this.date = Formats.normalizeDateText(date);
        revalidate(date);
    }

    /**
     * Clearing a field to blank text fills nothing and adds no line, but the refresh trigger still
     * fires. Example: typing 100 into the balance of the blank last line sets the date to today
     * and the VAT to the standard rate, then appends a new blank line.
     */
    final void revalidate(String text) {
        if (!isEmptyText(text)) {
            fillDefaults();
            owner.ensureBlankLine();
        }
        owner.refreshTrigger.fireChanged();
    }

    private void fillDefaults() {
        if (isEmptyText(date))
            date = Formats.formatDate(Clock.today());
        if (isEmptyText(getVatRate())) {
            String rateName = Formats.formatRate(TaxRates.getStandardRate());
            getVatRateField().updateName(rateName);
        }
        if (isEmptyText(balance))
            balance = Formats.formatAmount(Amount.ZERO, true);
    }

    public boolean isBlank() {
        return isEmptyText(date) && isEmptyText(getVatRate()) &&
               isEmptyText(balance);
    }

    /**
     * Text must not be null; whitespace-only text counts as empty.
     */
    private boolean isEmptyText(String text) {
        return text.trim().equals("");
    }

    /**
     * Checks the date, then the balance, then the VAT, each first for presence and then for
     * parseability, and returns the first failure or null. VAT is checked even when the model has
     * VAT disabled.
     */
    public String getError() {
        if (isEmptyText(date))
            return "Missing date - enter a date or clear the line";
        if (Formats.parseDateOrNull(date) == null)
            return "Invalid date: '"+date+"'";
        if (isEmptyText(balance))
            return "Missing balance - enter a balance or clear the line";
        Amount bal = Formats.parseMoneyOrNull(balance,owner.owner.negateAmounts);
        if (bal == null)
            return "Invalid balance: '"+balance+"'";
        if (isEmptyText(getVatRate()))
            return "Missing VAT - enter a VAT rate or clear the line";
        try {
            Formats.parseRate(getVatRate());
        } catch (ParseException e) {
            return "Invalid VAT rate: '"+getVatRate()+"'";
        }
        return null;
    }

    /**
     * Meant for rows whose getError is null; a parse failure here is rethrown unchecked. With VAT
     * disabled, the entry's rate is null.
     */
    public OpeningBalanceEntry toEntry() {
        try {
            OpeningBalanceEntry result = new OpeningBalanceEntry();
            result.amount = Formats.parseMoney(balance,owner.owner.negateAmounts);
            result.valueDate = Formats.parseDate(date);
            result.vatRate = owner.vatEnabled ? Formats.parseRate(getVatRate()) : null;
            return result;
        } catch (ParseException e) {
            throw new RuntimeException("Validation failed", e);
        }
    }




    public Editor getVatRow() {
        return vatRow;
    }

    public TaxRateList getVatRateField() {
        return (TaxRateList)vatRow.getModel();
    }
    public String getVatRate() {
        return getVatRateField().getName();
    }
}
