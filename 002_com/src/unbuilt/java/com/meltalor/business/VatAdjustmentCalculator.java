/*
 * Walks every ledger transaction in date order and works out how far the recorded VAT figures
 * differ from a recalculation. For each affected transaction it subtracts the recorded postings
 * and box split and adds recalculated ones. It keeps running totals per account and per box, and
 * appends a text line whenever the tax liability account's total moves. hasAdjustment,
 * buildAdjustment and getPostings then read these totals.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.AmountFormat;
import com.meltalor.util.io.LineBreakConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class VatAdjustmentCalculator {

    /**
     * Net change per VatBox as BigDecimal; boxes never touched have no entry.
     */
    private final Map adjustments = new HashMap();

    /**
     * Net change per Account2 as Amount; missing accounts read as zero.
     */
    private Map accountAmounts = new HashMap();
    private String explanation = "";

    private Account2 vatFlatRateIncome;

    private Account2 taxLiability;

    /**
     * All calculation happens here. Each transaction accepts a VatCalculatorListener that routes
     * it to one of the apply methods, so explanation lines appear in date order.
     */
    public VatAdjustmentCalculator(BusinessDocument document) {
        Map accounts = document.accountSettings.getAccounts();
        vatFlatRateIncome = (Account2) accounts
                .get(AccountKey.VAT_FLAT_RATE_INCOME);
        taxLiability = (Account2) accounts.get(AccountKey.TAX_LIABILITY);

        List transactions = document.store.getSortedByDate();
        for (Iterator iter = transactions.iterator(); iter.hasNext();) {
            Transaction2 transcation = (Transaction2) iter.next();
            transcation.accept(new VatCalculatorListener(this));
        }
    }

    /**
     * Only a transaction whose category is flagged as an adjustment is handled. Its postings and
     * box values are subtracted with nothing added back, so its effect is taken out entirely.
     */
    void applyInvoiceAdjustment(Transaction transaction) {
        VatAdjustment adjustment = transaction.getCategory();
        if (adjustment != null && adjustment.isAdjustment) {
            Map map1 = adjustment.values;
            Map map2 = Collections.emptyMap();
            List postings = transaction.buildPostings();
            List cancellingPostings = Collections.emptyList();
            recordAdjustment(transaction.getDescription(), postings,
                    cancellingPostings, map1, map2);
        }
    }

    /**
     * For a CIS scheme, the invoice's current postings and box split are subtracted. They are
     * replaced by postings for the same details under the copy made by copyWithoutFlag,
     * apportioned under that copy.
     */
    void applyBill(Invoice invoice) {
        TaxScheme scheme = invoice.getTaxScheme();
        if (scheme.isCis()) {
            List postings = invoice.buildPostings();
            InvoiceDetails updatedDetails = invoice.getDetails();
            TaxScheme oldScheme = copyWithoutFlag(scheme);
            updatedDetails.taxScheme = oldScheme;
            List cancellingPostings = Invoice.postingsFor(updatedDetails);
            // Both apportion calls get the same income and VAT figures, so the two maps differ
            // only by scheme.
            BigDecimal vatDue = invoice.getTotal().toBigDecimal(true);
            BigDecimal income = invoice.getAdjustedTotal().toBigDecimal(true);
            Map map1 = scheme.apportion(income, vatDue);
            Map map2 = oldScheme.apportion(income, vatDue);
            recordAdjustment(invoice.getDescription(), postings, cancellingPostings,
                    map1, map2);
        }
        // Independent of the block above, so one invoice can pass through both. Here only postings
        // change, rebuilt with cisApplies false, and the box totals are left alone.
        if (invoice.isCisSuspended()) {
            List postings = invoice.buildPostings();
            InvoiceDetails updatedDetails = invoice.getDetails();
            updatedDetails.cisApplies = false;
            List cancellingPostings = Invoice.postingsFor(updatedDetails);
            Map map1 = Collections.emptyMap();
            Map map2 = Collections.emptyMap();
            recordAdjustment(invoice.getDescription(), postings, cancellingPostings,
                    map1, map2);
        }
    }

    /**
     * Follows applyBill's pattern for credit notes, rebuilding postings with this calculator's
     * taxLiability and vatFlatRateIncome accounts. Box values are apportioned with the VAT lines'
     * debits as the first argument and their credits as the second.
     */
    protected void applyCreditNote(Adjustment adjustment) {
        TaxScheme scheme = adjustment.getTaxScheme();
        if (scheme.isCis()) {
            List postings = adjustment.buildPostings();
            List vatLines = adjustment.getVatLines();
            TaxScheme oldScheme = copyWithoutFlag(scheme);
            List cancellingPostings = Adjustment.postingsFor(adjustment
                    .getLines(), taxLiability, oldScheme, vatFlatRateIncome,
                    vatLines);
            BigDecimal vatPaid = Adjustment.sumDebits(vatLines).toBigDecimal(
                    true);
            BigDecimal income = Adjustment.sumCredits(vatLines).toBigDecimal(
                    true);
            Map map1 = scheme.apportion(vatPaid, income);
            Map map2 = oldScheme.apportion(vatPaid, income);
            recordAdjustment(adjustment.getDescription(), postings, cancellingPostings,
                    map1, map2);
        }
    }

    /**
     * Liability is read before and after both posting lists are applied, so the explanation shows
     * only this transaction's effect. If the liability stood at 40 and this transaction brings it
     * to 25, the appended line is the description followed by the formatted -15.
     */
    private void recordAdjustment(String description, List postingsOld,
            List postingsNew, Map adjustmentsOld, Map adjustmentsNew) {
        Amount oldAdjustment = getLiability();
        addPostings(postingsOld, true);
        addPostings(postingsNew, false);
        Amount newAdjustment = getLiability();
        Amount change = newAdjustment.subtract(oldAdjustment);
        if (!change.isZero()) {
            String changeString = AmountFormat.format(change.toBigDecimal(true));
            explanation += LineBreakConstants.SYSTEM_LINE_BREAK + description
                    + ": " + changeString;
        }
        // Box totals use the same subtract-old, add-new rule but do not affect the explanation.
        addEntries(adjustmentsOld, true);
        addEntries(adjustmentsNew, false);
    }

    private void addEntries(Map unadjusted, boolean old) {
        for (Iterator iter = unadjusted.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            BigDecimal amount = (BigDecimal) entry.getValue();
            if (old) {
                amount = amount.negate();
            }
            addBoxAmount((VatBox) entry.getKey(), amount);
        }
    }

    private void addBoxAmount(VatBox box, BigDecimal amount) {
        BigDecimal current = (BigDecimal) adjustments.get(box);
        if (current == null) {
            current = BigDecimal.ZERO;
        }
        adjustments.put(box, current.add(amount));
    }

    private TaxScheme copyWithoutFlag(TaxScheme scheme) {
        return new TaxScheme(scheme.cis, scheme.rate, scheme.reverseCharge,
                scheme.flatRate, scheme.retained, false, scheme.exempt, false);
    }

    /**
     * negate is true for the recorded postings being taken out.
     */
    private void addPostings(List postings, boolean negate) {
        for (Iterator iter = postings.iterator(); iter.hasNext();) {
            Posting posting = (Posting) iter.next();
            Amount amount = posting.getAmount();
            if (negate) {
                amount = amount.negate();
            }
            addAccountAmount(posting.getAccount(), amount);
        }
    }

    private void addAccountAmount(Account2 account, Amount amount) {
        Amount current = getAccountAmount(account);
        accountAmounts.put(account, current.add(amount));
    }

    private Amount getAccountAmount(Account2 account) {
        Amount current = ((Amount) accountAmounts.get(account));
        if (current == null) {
            current = Amount.ZERO;
        }
        return current;
    }

    /**
     * Only a non-zero net on the liability account counts; changes on other accounts alone do not.
     */
    public boolean hasAdjustment() {
        return !getLiability().isZero();
    }

    private Amount getLiability() {
        return getAccountAmount(taxLiability);
    }

    /**
     * The text ends with the net liability change. VatAdjustment validates the box map, so this
     * throws if apportion ever produced a BOX_3 or BOX_5 entry or a null value.
     */
    public VatAdjustment buildAdjustment() {
        String builtDescription
            = "The VAT liability was previously recorded incorrectly for some Flat Rate VAT transactions. This transaction corrects the VAT liability, calculated as follows:"
                + explanation
                + LineBreakConstants.SYSTEM_LINE_BREAK
                + "Net Adjustment: " + AmountFormat.format(getLiability(), true);
        return new VatAdjustment(adjustments, builtDescription, true);
    }

    /**
     * Build a posting for each account holding its non-zero net amount from
     * the recorded adjustments. These postings contain aggregate values only.
     */
    public List getPostings() {
        // Accounts whose net is zero are skipped because the Posting constructor rejects zero
        // amounts.
        List result = new ArrayList();
        for (Iterator iter = accountAmounts.entrySet().iterator(); iter
                .hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            Amount amount = (Amount) entry.getValue();
            if (!amount.isZero()) {
                Posting posting = new Posting((Account2) entry.getKey(), amount);
                result.add(posting);
            }
        }
        return result;
    }

}
