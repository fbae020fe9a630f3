/*
 * An invoice-like document built from a TransactionDraft: the draft is validated and copied into
 * state, and unless the document is a quote its lines are turned into balanced ledger postings.
 * Net, tax and totals are recomputed from the draft lines on each call, with an optional exchange
 * rate applied line by line. Only the plain total is cached, and that cache is cleared whenever a
 * draft is applied. Most getters read a single draft field, and the short methods near the end are
 * other names for the same values. Subclasses supply the amount due and may hook afterInit, which
 * runs once the postings exist.
 */
package com.meltalor.business;

import com.meltalor.business.hmrc.BusinessType;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.network.hmrc.HmrcCategory;
import app.date.SimpleDate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public abstract class Invoice2 extends Document
{
    /**
     * Postings derived from the draft; empty for quotes.
     */
    private List entries;                   // our entries
    private TransactionDraft state;             // our state
    /**
     * Memo of getTotal; null means it is not yet computed.
     */
    private Amount cachedBalance;                   // our balance

    public Invoice2(int sequence, TransactionDraft draft)
    {
        super(sequence);
        initState(draft);
    }

    final void initState(TransactionDraft draft)
    {
        // If validation throws, nothing has been changed yet.
        draft.validate();
        // The new lines may differ from the last draft, so the memoised total must be recomputed.
        cachedBalance = null;

        // A quote keeps its lines but posts nothing, so it skips both the build and the balance
        // check.
        if (isQuote())
        {
            this.state = new TransactionDraft(draft);
            this.entries = Collections.emptyList();
        }
        else
        {
            this.state = new TransactionDraft(draft);
            entries = buildEntries(draft);
            // Postings must balance; an unbalanced set throws, with the summed amount in the
            // message.
            if (!Posting.isBalanced(getEntries()))
            {
                throw new RuntimeException("Class invariant failed - invoice is not balanced: "
                        + Posting.sumAmounts(getEntries()));
            }
        }
        // Runs last so subclass code sees the new state and postings.
        afterInit();
    }

    protected void afterInit() { }      // override to use entries in subclass

    /**
     * Only instances whose exact class is TransferEntry count; a subclass of it does not.
     */
    public boolean isQuote() { return getClass() == TransferEntry.class; }

    /**
     * Hands out a new draft built from the state rather than the held state itself.
     */
    public TransactionDraft copyState() 
    {
        return new TransactionDraft(state); 
    }
    public double getOverrideAmount() {
        // Zero when no tax treatment is set.
        return state.taxTreatment == null ? 0 : state.taxTreatment.disallowablePortion;
    }
    public boolean hasOverride() {
        return state.taxTreatment != null && state.taxTreatment.outOfScope;
    }
    public HmrcCategory getHmrcBox(BusinessType f1) {
        return state.taxTreatment == null ? null : state.taxTreatment.getCategoryFor(f1);
    }
    public static boolean hasNoEntries(TransactionDraft draft) {
        return buildEntries(draft).isEmpty();
    }
    public List<InvoiceLine> getLines() {return state.lines; }

    /**
     * Returns the last posting only when it is on the draft's adjustment account. Empty postings,
     * or a last posting on any other account, give null.
     */
    public Posting getTrailingEntry()
    {
        if (entries.isEmpty()) return null;
        final Posting posting = (Posting) entries.get(entries.size() - 1);
        return posting.getAccount() == state.adjustmentAccount ? posting : null;
    }

    /**
     * Postings come in this order: the ledger account gets the negated net total and, separately,
     * the negated tax total. Next comes one posting per distinct line account with that account's
     * summed line amounts, in order of first appearance, then whatever the VAT treatment adds for
     * the control and adjustment accounts. Example: lines of 100 on account A and 50 on account B
     * with 30 tax give ledger -150, ledger -30, A 100, B 50, then the treatment's postings.
     */
    public static List buildEntries(TransactionDraft draft)
    {
        List lines = draft.lines;
        Amount net = sumNet(lines);
        Amount tax = sumTax(lines);
        List postings = new ArrayList();
        addEntry(postings, draft.ledgerAccount, net.negate());
        addEntry(postings, draft.ledgerAccount, tax.negate());
        for (Account2 account : (List<Account2>) distinctAccounts(lines))
        {
            addEntry(postings, account, sumForKind(lines, account));
        }
        // The net handed to the VAT treatment is recalculated by NetCalculator when
        // needsRecalculation is false, and otherwise stays the summed line net.
        if (!draft.needsRecalculation) net = NetCalculator.calculateNet(draft);
        postings.addAll(draft.vatTreatment.buildPostings(draft.controlAccount,
                draft.adjustmentAccount, net, tax));
        return postings;
    }

    private static void addEntry(List postings, Account2 account, Amount value)
    {
        // A zero amount is dropped, so a document with zero tax has no tax posting.
        if (value.equals(Amount.ZERO))
        {
            return;
        }
        postings.add(new Posting(account, value));
    }

    private static List distinctAccounts(List lines)
    {
        List accounts = new ArrayList();
        for (InvoiceLine line : (List<InvoiceLine>) lines)
        {
            // Description-only lines carry no amount and never give an account a posting.
            if (line.isDescriptionOnly())
            {
                continue;
            }
            // The list lookup keeps accounts in first-seen order, which fixes the order of the
            // per-account postings.
            if (!accounts.contains(line.getAccount()))
            {
                accounts.add(line.getAccount());
            }
        }
        return accounts;
    }

    private static Amount sumForKind(List lines, Account kind)
    {
        Amount sum = Amount.ZERO;
        for (InvoiceLine line : (List<InvoiceLine>) lines)
        {
            if (!line.isDescriptionOnly() && line.getAccount() == kind)
            {
                sum = sum.add(line.getAmount());
            }
        }
        return sum;
    }

    @Override
    public String getReference()
    {
        return state.journalMemo;
    }

    @Override
    public SimpleDate getDate()
    {
        return state.date;
    }

    public Account2 getAccount()
    {
        return state.ledgerAccount;
    }

    public Contact2 getParty()
    {
        return state.contact;
    }

    public String getReference3()
    {
        return state.comments;
    }

    public String getDescription2()
    {
        return state.contactReference;
    }

    public String getNumberPrefix()
    {
        return state.referenceNumber;
    }

    public String getDisplayNumber()
    {
        return state.shipTo;
    }

    public boolean includesTax()
    {
        return state.taxInclusive;
    }

    public Amount getNetTotal()
    {
        return sumNet(state.lines);
    }

    public Amount getNetOverridden()
    {
        return sumNetWithRate(state.lines, getOverrideRateValue());
    }

    public Amount getTaxTotal()
    {
        return sumTaxWithRate(state.lines, null);
    }
    
    public Amount getTaxTotalOverridden()
    {
        return sumTaxWithRate(state.lines, getOverrideRateValue());
    }

    public Amount getTotal()
    {
        // Computed once per draft and reused until initState clears it.
        if (cachedBalance == null)
        {
            cachedBalance = totalOf(state.lines);
        }
        return cachedBalance;
    }
    
    public Amount getTotalOverridden()
    {
        return totalOfWithRate(state.lines, getOverrideRateValue());
    }

    private static Amount sumTax(List lines)
    {
        return sumTaxWithRate(lines, null);
    }

    private static Amount sumTaxWithRate(List lines, BigDecimal overrideRate)
    {
        Amount sum = Amount.ZERO;
        for (InvoiceLine line : (List<InvoiceLine>) lines)
        {
            if (line.isDescriptionOnly())
            {
                continue;
            }
            sum = sum.add(applyRate(line.getTaxAmount(), overrideRate));
        }
        return sum;
    }

    public static Amount sumNet(List lines)
    {
        return sumNetWithRate(lines, null);
    }

    
    public static Amount sumNetWithRate(List lines, BigDecimal overrideRate) 
    {
        Amount sum = Amount.ZERO;
        for (InvoiceLine line : (List<InvoiceLine>) lines)
        {
            if (line.isDescriptionOnly())
            {
                continue;
            }
            sum = sum.add(applyRate(line.getAmount(), overrideRate));
        }
        return sum;
    }

    /**
     * With a rate, each amount is multiplied and rounded to two places on its own. Example: rate
     * 1.5 on two lines of 0.01 rounds each 0.015 separately, so the sum is twice a rounded 0.015
     * and cannot be the exact 0.03.
     */
    public static Amount applyRate(Amount amount, BigDecimal overrideRate)
    {
        if (overrideRate == null) return amount;
        return amount.multiply(overrideRate).roundTo(2);
    }

    public static Amount totalOf(List lines)
    {
        return sumNet(lines).add(sumTax(lines));
    }

    public static Amount totalOfWithRate(List lines, BigDecimal overrideRate)
    {
        return sumNetWithRate(lines, overrideRate).add(sumTaxWithRate(lines, overrideRate));
    }

    private BigDecimal getOverrideRateValue()
    {
        // No exchange rate gives null, and applyRate then leaves amounts unchanged.
        if (state.exchangeRate == null) return null;
        return state.exchangeRate.rate;
    }

    @Override
    public String getDescription()
    {
        return getNumberPrefix();
    }

    @Override
    public List getEntries()
    {
        return entries;
    }

    public PaymentTerms getPaymentTerms()
    {
        return state.paymentTerms;
    }

    public SimpleDate getDueDate()
    {
        // Without payment terms the document is due on its own date.
        return state.paymentTerms == null ? getDate() :
                    state.paymentTerms.dueDate(getDate());
    }

    public VatTreatment getForeignCurrency()
    {
        return state.vatTreatment;
    }

    public boolean isPurchase()
    {
        // The side comes from the party's contact type: a supplier means purchase, anything else
        // means sale.
        return getParty().getType() == ContactType.SUPPLIER;
    }

    public String getTypeLabel()
    {
        if (isPurchase()) 
        {
            if (isQuote()) return "Purchase Order";
            if (isCreditNote()) return "Purchase Credit Note";
            return "Purchase Invoice";
        } 
        else 
        {
            if (isQuote()) return "Quote";
            if (isCreditNote()) return "Credit Note";
            return "Invoice";
        }
    }

    /**
     * Quotes are never credit notes. Amounts are debit positive: for purchases a credit (negative)
     * total marks one; for sales a debit (positive) total does.
     */
    public boolean isCreditNote()
    {
        if (isQuote()) return false;
        if (isPurchase()) return getTotal().isNegative();
        return getTotal().isPositive();
    }

    public boolean isAmountReversed()
    {
        return xor(isPurchase(), isCreditNote());
    }

    public static boolean xor(boolean a, boolean b)
    {
        if (a) return b;
        return !b;
    }

    public boolean hasDiscountedLine()
    {
        for (InvoiceLine line : getLines())
        {
            if (line.isDescriptionOnly())
            {
                continue;
            }
            if (line.hasTaxDifference()) return true;
        }
        return false;
    }

    public String getMemo()
    {
        return state.journalMemo;
    }

    public abstract Amount getAmountDue();

    
    @Override
    public boolean hasEntryFor(Account2 account)
    {
        // Also true for an account used only on the lines, which matters for quotes, whose
        // postings are empty.
        return super.hasEntryFor(account) || hasLineFor(account);
    }

    
    private boolean hasLineFor(Account2 account)
    {
        // Unlike the sums, this scan does not skip description-only lines, so their accounts also
        // count.
        for (InvoiceLine line : (List<InvoiceLine>) state.lines)
        {
            if (line.getAccount() == account)
            {
                return true;
            }
        }
        return false;
    }

    
    @Override
    public Job getJob()
    {
        return state.job;
    }

    public String getCustomerRef()
    {
        return state.notes;
    }

    public ExchangeRate getOverrideRateFor()
    {
        return state.exchangeRate;
    }
    
    @Override
    void setContact(Job newContact)
    {
        // Writes into the draft state, so getJob, which reads the state, sees the change.
        state.job = newContact;
    }
    
    @Override
    public boolean containsAmount(Amount target)
    {
        // Candidates are tried in order: the postings, then the cached total, then each line's tax
        // and amount. The line match with true is tried only for tax-inclusive documents, and
        // description-only lines are skipped.
        if (super.containsAmount(target)) return true;
        if (target.matches(getTotal())) return true;
        for (InvoiceLine line : (List<InvoiceLine>) state.lines)
        {
            if (line.isDescriptionOnly()) continue;
            if (target.matches(line.getTaxAmount())) return true;
            if (line.matchesAmount(target, false)) return true;
            if (! state.taxInclusive) continue;
            if (line.matchesAmount(target, true)) return true;
        }
        return false;
    }
    
    public String getContactName()
    {
        // Empty text rather than null when there is no job.
        return getJob() == null ? "" : getJob().getName();
    }
    
    public Schedule getScheduleValue() 
    {
        return state.schedule; 
    }

    public void setSchedule(Schedule schedule) 
    { 
        state.schedule = schedule; 
    }
    
    public boolean isVatInclusive()
    {
        return state.taxInclusive;
    }

    public boolean isNeedsRecalculation()
    {
        return state.needsRecalculation;
    }

    public VatTreatment getVatTreatment()
    {
        return getForeignCurrency();
    }

    public Amount getForeignTotal()
    {
        final VatTreatment treatment = getForeignCurrency();
        // CIS lines are left out before the net is summed.
        final List lines = (List)state.lines.stream()
        		.filter(l -> !((InvoiceLine) l).isCisLine())
        		.collect(Collectors.toList());
        // Only a treatment reporting isCisLine yields a value, namely its customer VAT rate
        // applied to the net of the remaining lines. Every other treatment gives null.
        if (treatment.isCisLine()) {
            return treatment.customerVatRate.applyTo(sumNet(lines));
        } 
        return null;
    }

    public Contact2 getCustomer()
    {
        return getParty();
    }

    public Contact2 getContact()
    {
        return getParty();
    }

    public TransactionDraft getDraft()
    {
        return copyState();
    }

    public void applyDraft(TransactionDraft draft)
    {
        // Reruns the full build: validation, copy, postings, balance check and cache reset.
        initState(draft);
    }

    public boolean isOrderOrQuote()
    {
        return isQuote();
    }

    public Account2 getLedgerAccount()
    {
        return getAccount();
    }

    public Schedule getSchedule()
    {
        return getScheduleValue();
    }

    public void setPaymentDetails(Schedule schedule)
    {
        setSchedule(schedule);
    }

    // Other names that callers use.
    public Amount getDueAmount() { return getAmountDue(); }
    public Amount getSubtotal() { return getNetTotal(); }
    public PaymentTerms getTerms() { return getPaymentTerms(); }
    public String getFooter() { return getDisplayNumber(); }
    public ExchangeRate getOverrideRate() { return getOverrideRateFor(); }
    public String getNumber() { return getNumberPrefix(); }
    public String getName() { return getNumberPrefix(); }
    // The transaction list filters split documents by side and kind under these names.
    public boolean isDeleted() { return isPurchase(); }
    public boolean isVoided() { return isCreditNote(); }
    // The text fields under the names of the list columns, as the CSV export labels them.
    public String getComment() { return state.comments; }
    public String getNotes() { return state.notes; }
    public String getFreeText() { return state.freeText; }
    public String getShipToAddress() { return state.shipTo; }
    public VatTreatment getVatDetails() { return getForeignCurrency(); }
    public String getTypeName() { return getTypeLabel(); }
    public boolean isRecurring() { return isNeedsRecalculation(); }
    public Amount getBaseTotal() { return getTotal(); }
    /**
     * A null rate returns the amount unchanged.
     */
    public static Amount convertAtRate(Amount amount, BigDecimal rate) { return applyRate(amount, rate); }
    // The names the printed document and the statements use.
    public String getDocumentId() { return getNumberPrefix(); }
    public String getOrderReference() { return getDescription2(); }
    public String getPoNumber() { return getOrderReference(); }
    public String getJournalMemo() { return getReference(); }
    public String getComments() { return getComment(); }
    public ExchangeRate getCurrencyRate() { return getOverrideRateFor(); }
    public boolean isInverted() { return isAmountReversed(); }
    public boolean isCredit() { return isCreditNote(); }
    public VatTreatment getVatScheme() { return getForeignCurrency(); }
}
