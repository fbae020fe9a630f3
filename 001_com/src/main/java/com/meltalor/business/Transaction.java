/*
 * Turns item lines into ledger postings and keeps the lines, VAT treatment, tax account, contact,
 * schedule and tax treatment alongside them. calculateLines builds one split per line, then the
 * tax lines the VAT treatment produces, then a closing posting to the given account carrying the
 * negated gross total; the superclass stores these as entries. The account, total and direction
 * getters all read that closing posting, so it must stay last. update rebuilds the postings the
 * same way, keeping the bank account fixed at construction.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.hmrc.BusinessType;
import com.meltalor.network.hmrc.HmrcCategory;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Transaction with any number of lines against a single bank account.
 */
public class Transaction extends JournalTransaction implements Accountable {

    private List itemLines;
    
    private Contact2 contact;
    
    private VatTreatment vatTreatment;
    
    private Account2 taxAccount;
    
    private final Account2 bankAccount;

    private Schedule details;
    
    private TaxTreatment adjustment;

    /**
     * super must run first, so the postings are computed before the null checks and validate run.
     */
    public Transaction(int id, List lines, app.date.SimpleDate date, String reference, String payee, Contact2 contact, Account2 account, Account2 bankAccountEntry,
            VatTreatment vatTreatment, Account2 taxAccount, Schedule details, Job job, String docType, TaxTreatment adjustment) {
        super(id, calculateLines(account, bankAccountEntry, vatTreatment, taxAccount, lines), date, reference, payee, job, docType);
        Validate.notNull(account);
        Validate.notNull(bankAccountEntry);
        this.bankAccount = bankAccountEntry;
        validate(contact, lines, vatTreatment, taxAccount);
        assign(contact, lines, vatTreatment, taxAccount, details, adjustment);
    }

    /**
     * A flat-rate treatment needs a tax account, a treatment that needs customer accounting allows
     * only lines with zero tax, and a null treatment is rejected.
     */
    private static void validate(Contact2 contact, List lines, VatTreatment vatTreatment, Account2 taxAccount) {
        Validate.notNull(vatTreatment);
        if (vatTreatment.flatRate != null) {
            Validate.notNull(taxAccount);
        }
        if (vatTreatment.needsCustomerAccounting()) {
            for (Iterator iter = lines.iterator(); iter.hasNext();) {
                AccountLineItem line = (AccountLineItem) iter.next();
                Validate.isTrue(line.getTaxAmount().isZero());
            }
        }
    }
    
    private void assign(Contact2 contact, List lines, VatTreatment vatTreatment, Account2 taxAccount, Schedule details, TaxTreatment adjustment) {
        this.contact = contact;
        this.itemLines = lines;
        this.vatTreatment = vatTreatment;
        this.taxAccount = taxAccount;
        this.adjustment = adjustment;
        setDetails(details);
    }
  
    /**
     * Reached from TransactionRegistry2.setTransactionDetails; it replaces the schedule without
     * touching the postings.
     */
    void setDetails (Schedule details)
    {
        this.details = details;
    }

    /**
     * Example: lines with gross 100 and 20 give a total of -120, so the closing posting to account
     * is -120 and the transaction counts as money out. A zero total is rejected.
     */
    public static List calculateLines(Account2 account, Account2 bankAccountEntry, VatTreatment vatTreatment, Account2 taxAccount,
            List lines) {
        Amount total = sumLines(lines);
        Validate.isTrue(!total.isZero());
        List transactionLines = buildLines(lines, bankAccountEntry, vatTreatment, taxAccount);
        transactionLines.add(new Posting(account, total));
        return transactionLines;
    }

    /**
     * Returns the negated sum of gross amounts, so positive line amounts give a negative total; an
     * empty list gives zero.
     */
    public static Amount sumLines(List lines) {
        Amount total = Amount.ZERO;
        for (Iterator iter = lines.iterator(); iter.hasNext();) {
            AccountLineItem item = (AccountLineItem) iter.next();
            total = total.add(item.getGrossAmount());
        }
        return total.negate();
    }

    private static List buildLines(List lines, Account2 bankAccountEntry, VatTreatment vatTreatment, Account2 taxAccount) {
        List result = new ArrayList();
        for (Iterator iter = lines.iterator(); iter.hasNext();) {
            AccountLineItem original = (AccountLineItem) iter.next();
            result.add(original.toSplit());
        }
        Amount taxTotal = sumTax(lines);
        Amount vatTotal = sumNet(lines);
        // The VAT treatment receives the net total and the tax total, and returns the tax
        // postings, which are appended after the splits.
        try {
            List taxLines = vatTreatment.buildReturnLines(bankAccountEntry, taxAccount, vatTotal, taxTotal);
            result.addAll(taxLines);
            return result;
        } catch (IllegalArgumentException e) {
            String message = e.getMessage();
            // Only a missing-account failure is rethrown with the treatment, the line count and
            // each line appended on its own line, keeping the original as cause; any other
            // IllegalArgumentException passes through unchanged.
            if (message != null && message.contains("Account cannot be null")) {
                StringBuffer buf = new StringBuffer(LineBreakConstants.SYSTEM_LINE_BREAK);
                buf.append("VAT Treatment: " + vatTreatment);
                buf.append("Lines: " + lines.size());
                for (Iterator iter = lines.iterator(); iter.hasNext();) {
                    AccountLineItem liability = (AccountLineItem) iter.next();
                    buf.append(LineBreakConstants.SYSTEM_LINE_BREAK);
                    buf.append(liability);
                }
                throw new IllegalArgumentException(message + buf, e);
            } else {
                throw e;
            }
        }
    }

    public static Amount sumTax(List lines) {
        Amount taxTotal = Amount.ZERO;
        for (Iterator iter = lines.iterator(); iter.hasNext();) {
            AccountLineItem line = (AccountLineItem) iter.next();
            taxTotal = taxTotal.add(line.getTaxAmount());
        }
        return taxTotal;
    }
 

    public static Amount sumNet(List lines) {
        Amount partial = Amount.ZERO;
        for (Iterator iter = lines.iterator(); iter.hasNext();) {
            AccountLineItem line = (AccountLineItem) iter.next();
            partial = partial.add(line.getAmountExTax());
        }
        return partial;
    }

    /**
     * True when the negated gross total is zero or positive, that is when the gross amounts sum to
     * zero or less; a gross of 50 gives -50 and so false.
     */
    public static boolean hasNoVat(List lines) {
        return !sumLines(lines).isNegative();
    }

    public Amount getAmountTotal() {
        return sumTax(itemLines);
    }

    public Amount getVatTotal() {
        return sumNet(itemLines);
    }

    /**
     * The list is the one passed to the constructor or update, stored as given, so changes its
     * owner makes to it show through this view.
     */
    public List<AccountLineItem> getLines() {
        return Collections.unmodifiableList(itemLines);
    }


    /**
     * Unlike the constructor, this cannot change the bank account. Validation and calculateLines
     * both run before populate or assign, so a failure in either leaves the transaction as it was.
     */
    public void update(List lines, app.date.SimpleDate date, String reference, String payee, Contact2 contact, Account2 account, VatTreatment vatTreatment,
            Account2 taxAccount, Schedule details, Job job, String docType, TaxTreatment taxTreatment) {
        validate(contact, lines, vatTreatment, taxAccount);
        super.populate(calculateLines(account, bankAccount, vatTreatment, taxAccount, lines), date, reference, payee, job, docType);
        assign(contact, lines, vatTreatment, taxAccount, details, taxTreatment);
    }

    @Override
    public Contact2 getContact() {
        return contact;
    }

    public Account2 getAccount() {
        return getLastLine().getAccount();
    }

    /**
     * The closing posting from calculateLines, so getAccount returns the account passed in and
     * getTotal returns the negated gross total.
     */
    public Posting getLastLine() {
        return (Posting) getEntries().get(getEntries().size() - 1);
    }

    @Override
    public Amount getTotal() {
        return getLastLine().getAmount();
    }

    @Override
    public void applyAdjustment(TransactionVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Negative means the gross amounts sum to more than zero: a gross of 120 gives a total of
     * -120, so this returns true.
     */
    public boolean isMoneyOut() {
        return getTotal().isNegative();
    }

    public Account2 getBankAccount() {
        return bankAccount;
    }

    public Account2 getTaxAccount() {
        return taxAccount;
    }

    /**
     * Returns the last entry only when its account is the same instance as the tax account,
     * otherwise null; an empty entry list also gives null.
     */
    public Posting getTaxLine() {
        List lines = getEntries();
        if (lines.isEmpty()) return null;
        Posting last = (Posting) lines.get(lines.size() - 1);
        return last.getAccount() == taxAccount ? last : null;
    }

    public VatTreatment getVatTreatment() {
        return vatTreatment;
    }

    public TaxTreatment getAdjustment()
    {
        return adjustment;
    }
    
    public double getAdjustmentRate ()
    {
        return adjustment == null ? 0 : adjustment.disallowablePortion;
    }
    
    public Schedule getDetails ()
    {
        return details;
    }
    
    @Override
    public boolean containsAmount(Amount amount) {
        // Also matches when any single line's gross amount matches, not only the amounts the
        // superclass checks.
        return super.containsAmount(amount) || matchesLineTotal(amount);
    }

    private boolean matchesLineTotal(Amount amount) {
        for (Iterator iter = getLines().iterator(); iter.hasNext();) {
            AccountLineItem line = (AccountLineItem) iter.next();
            if (line.getGrossAmount().matches(amount)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAdjustment ()
    {
        // False without an adjustment, else its out-of-scope flag.
        return adjustment == null ? false : adjustment.outOfScope;
    }

    public HmrcCategory getTaxFor (BusinessType businessType)
    {
        return adjustment == null ? null : adjustment.getCategoryFor (businessType);
    }

    // Other names that callers use.
    public Contact2 getParty() { return getContact(); }
    public boolean isOutgoing() { return isMoneyOut(); }
    public TaxTreatment getTaxTreatment() { return getAdjustment(); }
}
