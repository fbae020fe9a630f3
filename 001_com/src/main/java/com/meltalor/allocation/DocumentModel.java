/*
 * Holds one document line's editable state as text: quantity, unit price, line total and, when the
 * editor shows VAT per line, a VAT amount. The account, tax-rate and item lookup fields are also
 * created here, and each is wired back to this model. The quantity, unit-price, total and VAT
 * setters recompute the related fields, then ask the editor to keep a trailing blank line and
 * refresh its state. Text that fails to parse is stored as typed, and readers of the total treat
 * such text as zero.
 */
package com.meltalor.allocation;

import com.meltalor.business.InvoiceLine;
import com.meltalor.business.TaxRate;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.AbstractRecordList;
import com.meltalor.ui.AccountLookup;
import com.meltalor.ui.Editor;
import com.meltalor.ui.Formats;
import com.meltalor.ui.NameSelection;
import com.meltalor.ui.NullLookup;
import com.meltalor.ui.TaxRateList;
import com.meltalor.ui.VatRateOptionsList;
import com.meltalor.util.ObjectUtil;

import java.math.BigDecimal;
import java.text.ParseException;

import org.apache.commons.lang.Validate;

public class DocumentModel {

	public DocumentModel(DocumentEditor editor) {
		owner = editor;
		quantity = "";
		unitPrice = "";
		lineTotal = "";
		// Each lookup gets this model, so its change handler can call back into the line and
		// through it into the editor.
		ReferenceField contactList = new ReferenceField(this, editor.context.workspace, "",
				false, editor);
		accountField = new AccountLookup(contactList, editor.getTransactionDirection(),
				editor.lineChangeEvents, editor.context);
		DateField rateList = new DateField(this, "", editor);
		vatRateField = new VatRateOptionsList(rateList, editor.lineChangeEvents,
				editor.context.getFormats(), editor.context.dispatcher
						.getBinding(DefaultSchemeContext.class));
		CustomerLookupField itemLookup = new CustomerLookupField(this,
				editor.context.workspace);
		itemSelector = new NullLookup(itemLookup);
		// deliveryText is null when VAT is not shown per line; in that mode its getter and setter
		// throw instead of exposing it.
		deliveryText = editor.isVatAmountPerLine() ? "" : null;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public String getLineTotal() {
		return lineTotal;
	}

	public String getItemName() {
		return getItemSelector().getName();
	}

	public AccountLookup getAccountField() {
		return accountField;
	}

	public AbstractRecordList getContact() {
		return getAccountField().getLookupModel();
	}

	public VatRateOptionsList getVatRateField() {
		return vatRateField;
	}

	public TaxRateList getRateList() {
		return getVatRateField().getTaxField();
	}

	/**
	 * The line's parts under the names the editor reads them by.
	 */
	public TaxRateList getTaxPicker() {
		return getRateList();
	}

	public boolean isCisLine() {
		return isNoTax();
	}

	/**
	 * Every required text must be non-empty. The rate is required only when the editor is
	 * VAT-registered, and the VAT text only when VAT is per line. Only emptiness is checked, not
	 * whether the text parses.
	 */
	boolean isSaveable() {
		return !quantity.equals("")
				&& !accountField.getLookupModel().getName().equals("")
				&& (!owner.vatRegistered || !getVatRateField().getModel()
						.getName().equals("")) && !unitPrice.equals("")
				&& !lineTotal.equals("")
				&& (!owner.isVatAmountPerLine() || !getDeliveryText()
						.equals(""));
	}

	/**
	 * Needs all the fields isSaveable checks to be empty, so a partly filled line is neither blank
	 * nor saveable.
	 */
	boolean isBlank() {
		return quantity.equals("")
				&& accountField.getLookupModel().getName().equals("")
				&& (!owner.vatRegistered || getVatRateField().getModel()
						.getName().equals("")) && unitPrice.equals("")
				&& lineTotal.equals("")
				&& (!owner.isVatAmountPerLine() || getDeliveryText().equals(""));
	}

	/**
	 * Also needs an empty item name, which isBlank ignores.
	 */
	boolean isUntouched() {
		return isBlank() && getItemName().equals("");
	}

	public void setSubject(String text) {
		// Validate throws IllegalArgumentException on null; the empty string is accepted and
		// simply stored.
		Validate.notNull(text);
		quantity = text;
		BigDecimal value = getAmountValue();
		// If the unit price does not parse, the new quantity is kept as typed and nothing is
		// recomputed.
		Amount parsed = Formats.parseMoneyLoose(unitPrice, true);
		// Recalculation needs a positive quantity and a parsed unit price. Zero or negative
		// values leave the line total and unit price as they are.
		if (owner.isPositive(value) && parsed != null)
			applyAmounts(parsed.taxOn(value), value, parsed);
		// These two calls run whether or not anything was recomputed, so the editor sees every
		// edit.
		owner.ensureTrailingLine();
		owner.refreshState();
	}

	public BigDecimal getAmountValue() {
		return Formats.parseAmount(quantity);
	}

	private void applyAmounts(Amount tax, BigDecimal value, Amount unitAmount) {
		// Tax is rounded to 2 places before it is stored. The quantity and unit price are then
		// rewritten in their canonical formats.
		applyTaxAmount(tax.roundTo(2));
		quantity = Formats.formatPlain(value);
		unitPrice = Formats.formatAmountCurrent(unitAmount, true);
	}

	/**
	 * Unparseable old text counts as zero when compared with the new total. The VAT text is
	 * recomputed only when the total really changed, so re-entering the same figure keeps a
	 * hand-edited VAT amount.
	 */
	private void applyTaxAmount(Amount tax) {
		Amount previous = parseTaxAmount(true);
		lineTotal = Formats.formatAmount(tax, true);
		if (ObjectUtil.equal(previous, tax))
			return;
		else
			applyDeliveryAmount(tax);
	}

	/**
	 * Does nothing when VAT is not per line or no rate is selected; the VAT text is then left as
	 * it was.
	 */
	private void applyDeliveryAmount(Amount tax) {
		if (!owner.vatAmountPerLine)
			return;
		TaxRate rate = getRateList().getSelectedRate();
		if (rate != null)
			deliveryText = Formats.formatAmount(rate.taxFor(tax,
					owner.isAmountsIncludeVat()), true);
	}

	/**
	 * Changes the item name, not the unit price; setAmountFromText handles the price.
	 */
	public void setAmountText(String s) {
		getItemSelector().setText(s);
	}

	/**
	 * Text that does not parse is kept as typed and nothing else changes. Parsed text is
	 * reformatted, and with a positive quantity the line total is recomputed from it.
	 */
	public void setAmountFromText(String text) {
		Validate.notNull(text);
		unitPrice = text;
		Amount parsed = Formats.parseMoneyLoose(text, true);
		if (parsed != null) {
			unitPrice = Formats.formatAmountCurrent(parsed, true);
			BigDecimal value = getAmountValue();
			if (owner.isPositive(value))
				applyAmounts(parsed.taxOn(value), value, parsed);
		}
		owner.ensureTrailingLine();
		owner.refreshState();
	}

	public void setTaxText(String text) {
		Validate.notNull(text);
		// Uses the safe parser here, unlike the loose parser used for prices and the quantity
		// path.
		Amount parsed = Formats.parseMoneySafe(text, true);
		if (parsed != null) {
			Amount previous = parseTaxAmount(true);
			lineTotal = Formats.formatAmount(parsed, true);
			// Recalculation runs when the total changed, and a negative total always forces it.
			// The unit price is then derived by dividing the total by the quantity to 4 places:
			// for example, 10.00 over a quantity of 4 gives 2.5000 before formatting.
			if (!parsed.equals(previous) || parsed.isNegative()) {
				applyDeliveryAmount(parsed);
				BigDecimal value = getAmountValue();
				if (owner.isPositive(value))
					applyAmounts(parsed, value, parsed.divide(value, 4));
			}
		} else {
			// An unparseable total is stored verbatim so the typing is not lost; isSaveable still
			// counts it as filled.
			lineTotal = text;
		}
		owner.ensureTrailingLine();
		owner.refreshState();
	}

	public NameSelection getItemSelector() {
		return itemSelector.getModel();
	}

	public Editor getItemSelectorField() {
		return itemSelector;
	}

	public void setDeliveryText(String s) {
		if (!owner.isVatAmountPerLine())
			throw new IllegalStateException();
		// The stored VAT text is normalised, unlike the other texts, which keep what was typed
		// when parsing fails.
		deliveryText = Formats.normalizeAmount(s);
		owner.ensureTrailingLine();
		owner.refreshState();
	}

	public String getDeliveryText() {
		if (!owner.isVatAmountPerLine())
			throw new IllegalStateException();
		else
			return deliveryText;
	}

	/**
	 * Brings deliveryText into line with the per-line mode. It is cleared when both the rate name
	 * and the total are empty, recomputed from the total and rate otherwise, and set to null when
	 * VAT is not per line.
	 */
	public void refreshDeliveryText() {
		if (owner.isVatAmountPerLine())
			if (isRateAndTaxEmpty())
				deliveryText = "";
			else
				updateDeliveryText();
		else
			deliveryText = null;
	}

	/**
	 * DateField calls this on every real rate change, which overwrites any hand-entered VAT
	 * amount.
	 */
	final void updateDeliveryText() {
		deliveryText = Formats.formatAmount(computeDefaultAmount(), owner
				.usesPrecision());
	}

	private boolean isRateAndTaxEmpty() {
		return getRateList().getName().equals("") && lineTotal.equals("");
	}

	/**
	 * Tax at the selected rate, or at the zero rate when none is selected, on the line total; a
	 * total that does not parse counts as zero.
	 */
	private Amount computeDefaultAmount() {
		Amount tax = getAmountValueOrZero();
		return getDefaultRule().taxFor(tax, owner.isAmountsIncludeVat());
	}

	/**
	 * In per-line mode the entered VAT is returned, or zero if it does not parse; otherwise the
	 * VAT is always computed from the total and rate.
	 */
	public Amount getDeliveryAmount() {
		if (owner.isVatAmountPerLine())
			try {
				return Formats.parseMoney(deliveryText, owner.usesPrecision());
			} catch (ParseException e) {
				return Amount.ZERO;
			}
		else
			return computeDefaultAmount();
	}

	public Amount getAmountValueOrZero() {
		return parseTaxAmount(owner.usesPrecision());
	}

	public TaxRate getDefaultRule() {
		TaxRate rate = getRateList().getSelectedRate();
		if (rate == null)
			rate = TaxRate.zero();
		return rate;
	}

	/**
	 * Decided only from the item name, checked against the zero rate.
	 */
	public boolean isNoTax() {
		return InvoiceLine.isCisDeductionLine(getItemName(), TaxRate.zero());
	}

	public boolean hasTax() {
		return !parseTaxAmount(true).isZero();
	}

	/**
	 * True for a line whose total is zero and whose item name mentions CIS, as long as the line is
	 * not itself a CIS deduction line.
	 */
	public boolean isTaxApplicable() {
		return parseTaxAmount(true).isZero() && !isNoTax()
				&& InvoiceLine.mentionsCis(getItemName());
	}

	public BigDecimal getTaxRate() {
		return InvoiceLine.parsePercentage(getItemName());
	}

	public Amount getParsedAmount() {
		return Formats.parseMoneyLoose(unitPrice, owner.usesPrecision());
	}

	/**
	 * Applies the percentage parsed from the item name to the line total, rounded to 2 places. An
	 * item name that yields no percentage gives zero.
	 */
	public Amount getTaxAmountValue() {
		BigDecimal percentage = getTaxRate();
		Amount base = getAmountValueOrZero();
		if (percentage == null)
			return Amount.ZERO;
		else
			return base.applyRate(percentage, 2);
	}

	/**
	 * Any ParseException gives zero, so an unparseable total reads as zero for every caller.
	 */
	private Amount parseTaxAmount(boolean precise) {
		try {
			return Formats.parseMoney(lineTotal, precise);
		} catch (ParseException e) {
			return Amount.ZERO;
		}
	}

	/**
	 * The texts below are as last typed or reformatted; an empty string means the field was not
	 * entered.
	 */
	String quantity;
	final AccountLookup accountField;
	final VatRateOptionsList vatRateField;
	private final Editor itemSelector;
	String unitPrice;
	String lineTotal;
	String deliveryText;
	final DocumentEditor owner;
}
