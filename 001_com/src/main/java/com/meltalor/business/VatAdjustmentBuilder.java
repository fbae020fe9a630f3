/*
 * Computes the correction for flat-rate VAT transactions that were recorded wrongly. The
 * constructor visits every ledger transaction in date order through VatTransactionListener. For
 * each affected transaction the old entries and VAT boxes are subtracted from running totals and
 * the recalculated ones added. Once construction finishes, hasAdjustment, buildAdjustment and
 * getAdjustedLines read the accumulated totals: the net change per account and per VAT box, plus a
 * note for each transaction that moved the tax liability.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.Formats;
import com.meltalor.util.io.LineBreakConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class VatAdjustmentBuilder {

	/**
	 * Net change per VatBox, as BigDecimal values.
	 */
	private final Map boxTotals = new HashMap();
	/**
	 * Net change per Account2, as Amount values. Zero entries may remain and are filtered out in
	 * getAdjustedLines.
	 */
	private Map accountBalances = new HashMap();
	/**
	 * One line is appended for each transaction whose recalculation changes the tax liability
	 * balance.
	 */
	private String adjustmentNotes = "";
	private Account2 vatFlatRateIncomeAccount;
	private Account2 taxLiabilityAccount;

	/**
	 * All accumulation happens here, so the other public methods only read finished totals.
	 */
	public VatAdjustmentBuilder(BusinessFile document){
		
		Map roles = document.taxRules.asMap();
		
		this.vatFlatRateIncomeAccount = (Account2) roles.get(AccountRole.VAT_FLAT_RATE_INCOME);
		this.taxLiabilityAccount = (Account2) roles.get(AccountRole.TAX_LIABILITY);
		
		List transactions = document.ledger.getTransactionsByDate();
		
		for (Iterator it = transactions.iterator(); it.hasNext();) {
			Document trans = (Document) it.next();
			
			trans.applyAdjustment(new VatTransactionListener(this));
		}		
	}
	
	/**
	 * A journal already marked as an adjustment has its entries and boxes subtracted with nothing
	 * added back, so an earlier correction is undone before this one is computed.
	 */
	void visit(JournalTransaction trans) {
		
		VatAdjustment adjustment = trans.getContact2();
		
		if(adjustment != null && adjustment.adjustment){
			Map oldBoxes = adjustment.amounts;
			Map newBoxes = Collections.EMPTY_MAP;
			List oldEntries = trans.getEntries();
			List newEntries = Collections.EMPTY_LIST;

			recordEntry(trans.getDescription(), oldEntries, newEntries,
					oldBoxes, newBoxes);
		}
	}

	/**
	 * The two cases are checked independently, so one invoice transaction can go through both. The
	 * flat-rate case rebuilds entries with the VAT flags cleared and recomputes boxes from the
	 * same net and tax totals. The recalculation case rebuilds entries only, with no box change.
	 */
	void visit(InvoiceTransaction trans) {
		
		VatTreatment treatment = trans.getVatTreatment();
		
		if(treatment.isFlatRateSpecialCase()){

			List oldEntries = trans.getEntries();

			TransactionDraft draft = trans.getDraft();

			VatTreatment correctTreatment = withoutVatFlags(treatment);
			
			draft.vatTreatment = correctTreatment;

			List newEntries = InvoiceTransaction.buildEntries(draft);

			BigDecimal taxTotal = trans.getTaxTotal().toBigDecimal(true);

			BigDecimal netAmount = trans.getRefundAmount().toBigDecimal(true);
			
			Map oldBoxes = treatment.calculateBoxes(netAmount, taxTotal);
			Map newBoxes = correctTreatment.calculateBoxes(netAmount, taxTotal);
			
			recordEntry(trans.getDescription(), oldEntries, newEntries, oldBoxes, newBoxes);
		}
		
		if(trans.isNeedsRecalculation()){
			List oldEntries = trans.getEntries();
			
			TransactionDraft draft = trans.getDraft();

			draft.needsRecalculation = false;
			
			List newEntries = InvoiceTransaction.buildEntries(draft);
			
			Map boxes = Collections.EMPTY_MAP;
			
			recordEntry(trans.getDescription(), oldEntries, newEntries, boxes , boxes);
		}
	}
	
	/**
	 * Same flat-rate rebuild for line-based transactions. New entries come from the lines, the
	 * transaction's own account and the two role accounts.
	 */
	protected void visit(Transaction trans){
		
		VatTreatment treatment = trans.getVatTreatment();
		
		if(treatment.isFlatRateSpecialCase()){
			
			List oldEntries = trans.getEntries();
			
			List lines = trans.getLines();
			
			VatTreatment correctTreatment = withoutVatFlags(treatment);
			
			List newEntries = Transaction.calculateLines(trans.getAccount(), taxLiabilityAccount, correctTreatment, vatFlatRateIncomeAccount, lines);
			
			BigDecimal netAmount = Transaction.sumNet(lines).toBigDecimal(true);
			
			BigDecimal taxTotal = Transaction.sumTax(lines).toBigDecimal(true);
			
			Map oldBoxes = treatment.calculateBoxes(netAmount, taxTotal);
			
			Map newBoxes = correctTreatment.calculateBoxes(netAmount, taxTotal);
			
			recordEntry(trans.getDescription(), oldEntries, newEntries, oldBoxes, newBoxes);
		}
		
	}
	
	/**
	 * The tax liability balance is read before and after applying the entries, so the note shows
	 * this transaction's effect alone. For example, old entries with -100 on the liability are
	 * added negated as +100 and new ones add -80, giving a difference of +20 and a note line such
	 * as description: 20.00.
	 */
	private void recordEntry(String description, List oldEntries, List newEntries, Map oldBoxes, Map newBoxes){
		
		Amount oldAdjustment = getNetAdjustment();
		
		addLines(oldEntries, true);
		
		addLines(newEntries, false);

		Amount newAdjustment = getNetAdjustment();
		
		Amount difference = newAdjustment.subtract(oldAdjustment);
		
		if(!difference.isZero()){
			String formatted = Formats.formatDecimal(difference.toBigDecimal(true));
			this.adjustmentNotes += LineBreakConstants.SYSTEM_LINE_BREAK + description + ": " + formatted;
		}
		
		addToBoxes(oldBoxes, true);
		
		addToBoxes(newBoxes, false);
	}

	/**
	 * With reverse set, each amount is negated, so the old boxes are subtracted and the new ones
	 * added.
	 */
	private void addToBoxes(Map boxes, boolean reverse){
		
		for (Iterator it = boxes.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			
			BigDecimal amount = (BigDecimal) entry.getValue();
			
			BigDecimal toAdd = reverse ? amount.negate() : amount;
			
			addToBox((VatBox) entry.getKey(), toAdd);
			
		}
	}
	
	/**
	 * A box not seen before starts from zero.
	 */
	private void addToBox(VatBox box, BigDecimal toAdd) {
		
		BigDecimal current = (BigDecimal) this.boxTotals.get(box);
		
		if(current == null){
			current = BigDecimal.ZERO;
		}
		
		this.boxTotals.put(box, current.add(toAdd));
	}

	/**
	 * Copies the treatment, keeping every field but passing false for both boolean constructor
	 * arguments.
	 */
	private VatTreatment withoutVatFlags(VatTreatment treatment) {
		return new VatTreatment(treatment.direction, treatment.tradeType, treatment.location, treatment.handling, treatment.customerVatRate, false, treatment.flatRate, false);
	}

	private void addLines(List entries, boolean negate){
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Posting entry = (Posting) it.next();
			
			Amount amount = entry.getAmount();
			
			Amount toAdd = negate ? amount.negate() : amount;
			
			addToAccount(entry.getAccount(), toAdd);
		}
	}

	/**
	 * An account not seen before starts from Amount.ZERO.
	 */
	private void addToAccount(Account2 account, Amount toAdd) {
		Amount current = getAccountBalance(account);
		this.accountBalances.put(account, current.add(toAdd));
	}

	private Amount getAccountBalance(Account2 account) {
		
		Amount current = (Amount) this.accountBalances.get(account);
		
		if(current == null){
			current = Amount.ZERO;
		}

		return current;
	}
	
	/**
	 * Only the tax liability account decides this; changes to other accounts alone do not count.
	 */
	public boolean hasAdjustment() {
		return !this.getNetAdjustment().isZero();
	}
	
	private Amount getNetAdjustment(){
		return getAccountBalance(taxLiabilityAccount);
	}
	
	/**
	 * VatAdjustment's constructor copies the box totals and rejects them if they include BOX_3 or
	 * BOX_5 or a null value.
	 */
	public VatAdjustment buildAdjustment() {

		String description = "The VAT liability was previously recorded incorrectly for some Flat Rate VAT transactions. This transaction corrects the VAT liability, calculated as follows:"
				+ this.adjustmentNotes
				+ LineBreakConstants.SYSTEM_LINE_BREAK + "Net Adjustment: "
				+ Formats.formatAmount(getNetAdjustment(), true);

		return new VatAdjustment(this.boxTotals, description, true);
	}

	/**
	 * Zero balances are skipped because the Posting constructor refuses zero amounts.
	 */
	public List getAdjustedLines() {
		
		List<Posting> lines = new ArrayList<Posting>();
		
		for (Iterator it = this.accountBalances.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			
			Amount value = (Amount) entry.getValue();
			
			if(!value.isZero()){
				lines.add( new Posting((Account2) entry.getKey(), value) );				
			}
		}
		
		return lines;
	}
}
