/*
 * Holds one line of a recorded document as immutable public fields, in one of two shapes: a
 * text-only row with just a description, or a priced row with account, quantity, unit price, tax
 * amount, line total and a tax given either as a code or as a rate. Each constructor sets every
 * field and then calls validate, which throws IllegalArgumentException through commons-lang
 * Validate when the fields fit neither shape. taxRateFor and resolveAccount turn the stored tax
 * code and account reference into live objects.
 */
package com.meltalor.business.history;

import com.meltalor.business.InvoiceLine;
import com.meltalor.business.TaxCodecRegistry;
import com.meltalor.business.TaxRate;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.accounts.Amount;
import com.meltalor.util.ObjectUtil;

import java.math.BigDecimal;

import org.apache.commons.lang.Validate;

public class Allocation {

    public final AccountReference account;

    public final Amount unitPrice;

    public final Amount taxAmount;

    public final BigDecimal quantity;

    public final String description;

    public final String taxCode;

    public final TaxRate taxRate;

    public final Amount lineTotal;

    /**
     * A line with no account leaves account null, which validate accepts only when the line's
     * quantity is also null. The tax is kept as a rate, so taxCode is null.
     */
    public Allocation(InvoiceLine line) {
        description = line.getDescription();
        Account2 account = line.getAccount();
        this.account = account == null ? null : new AccountReference(account);
        unitPrice = line.getAmount();
        taxAmount = line.getTaxAmount();
        taxCode = null;
        taxRate = line.getTaxRate();
        quantity = line.getQuantity();
        lineTotal = line.getPricePerUnit();
        validate();
    }

    /**
     * Every argument except lineTotal is checked before anything is assigned. validate then
     * rejects a null lineTotal, so all seven must be non-null. taxRate stays null, and taxRateFor
     * later derives the rate from the code.
     */
    public Allocation(BigDecimal quantity, String description,
            AccountReference account, String taxCode, Amount taxAmount,
            Amount unitPrice, Amount lineTotal) {
        Validate.notNull(description);
        Validate.notNull(account);
        Validate.notNull(taxCode);
        Validate.notNull(taxAmount);
        Validate.notNull(unitPrice);
        Validate.notNull(quantity);
        this.quantity = quantity;
        this.description = description;
        this.account = account;
        this.taxCode = taxCode;
        this.taxAmount = taxAmount;
        this.unitPrice = unitPrice;
        taxRate = null;
        this.lineTotal = lineTotal;
        validate();
    }

    /**
     * Nothing is checked before assignment. With a null quantity, every argument but description
     * must be null, which gives a text row. Otherwise all must be non-null, taxRate included,
     * because taxCode is null.
     */
    public Allocation(BigDecimal quantity, String description,
            AccountReference account, TaxRate taxRate, Amount taxAmount,
            Amount unitPrice, Amount lineTotal) {
        this.quantity = quantity;
        this.description = description;
        this.account = account;
        this.taxRate = taxRate;
        this.taxAmount = taxAmount;
        this.unitPrice = unitPrice;
        taxCode = null;
        this.lineTotal = lineTotal;
        validate();
    }

    /**
     * The null quantity is what selects the text-only branch of validate.
     */
    public Allocation(String text) {
        quantity = null;
        description = text;
        account = null;
        taxCode = null;
        taxRate = null;
        taxAmount = null;
        unitPrice = null;
        lineTotal = null;
        validate();
    }

    /**
     * The two shapes are told apart by quantity alone. For example, a text row that also carried
     * an account would fail at the first isTrue.
     */
    public void validate() {
        Validate.notNull(description);
        if (quantity == null) {
            Validate.isTrue(account == null);
            Validate.isTrue(unitPrice == null);
            Validate.isTrue(taxAmount == null);
            Validate.isTrue(account == null);
            Validate.isTrue(taxCode == null);
            Validate.isTrue(taxRate == null);
            Validate.isTrue(lineTotal == null);
        } else {
            Validate.notNull(account);
            Validate.notNull(taxAmount);
            Validate.notNull(unitPrice);
            Validate.notNull(quantity);
            Validate.notNull(lineTotal);
            Validate.isTrue(taxRate != null || taxCode != null);
            // The arithmetic check of lineTotal against quantity and unitPrice is left to
            // InvoiceLine.checkLineTotal.
            InvoiceLine.checkLineTotal(quantity, lineTotal, unitPrice);
        }
    }

    public boolean hasNoAccount() {
        return account == null;
    }

    public Account2 resolveAccount(AccountBook book) {
        // The stored reference is resolved against the given book on each call. Text rows give
        // null here instead of throwing.
        return account == null ? null : (Account2) account.getHandle().resolve(book);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Allocation) {
            Allocation allocation = (Allocation) obj;
            return ObjectUtil.areEqual(account, allocation.account)
                    && description.equals(allocation.description)
                    && ObjectUtil.areEqual(unitPrice, allocation.unitPrice)
                    && ObjectUtil.areEqual(taxAmount, allocation.taxAmount)
                    && sameTax(allocation)
                    && ObjectUtil.areEqual(quantity, allocation.quantity);
        } else {
            return false;
        }
    }

    private boolean sameTax(Allocation allocation) {
        // The kind of tax held by this side picks the comparison. A row holding a code and a row
        // holding the rate that code maps to are unequal, because codes are compared (one is
        // null).
        return hasTaxCode() ? ObjectUtil.areEqual(taxCode, allocation.taxCode)
                : ObjectUtil.areEqual(taxRate, allocation.taxRate);
    }

    public boolean hasTaxCode() {
        return taxCode != null;
    }

    @Override
    public int hashCode() {
        // Uses only the description. This agrees with equals, since equal allocations have equal
        // descriptions.
        return description.hashCode();
    }

    public TaxRate taxRateFor(TaxCodecRegistry codecs) {
        if (hasTaxCode()) {
            // The code is looked up in the registry on every call, so the result follows whatever
            // rate that codec carries at the time.
            BigDecimal decimalRate = codecs.getCodec(taxCode).getRate();
            TaxRate taxRate2 = new TaxRate(decimalRate);
            return taxRate2;
        } else {
            return taxRate;
        }
    }
}
