/*
 * Holds an undoable change to two maps keyed by BalanceProvider, one of label texts and one of
 * column visibility, each paired with a default map. Executing it sets the new maps on
 * file.selection, and undoing it sets the default maps there. The constructor checks all four maps
 * through HeaderRow and wraps them read-only. getProperties lists each label by field name with
 * its default and new text, and isUnchanged reports whether both new maps equal their defaults.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BalanceProvider;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.HeaderRow;
import com.meltalor.business.history.FormatKey;
import com.meltalor.util.ChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class InvoiceTemplateSettings extends UndoableAction {

	/**
	 * BalanceProvider keys to label text; execute applies labelTexts, and undo applies
	 * defaultLabelTexts.
	 */
	final Map labelTexts;
	final Map defaultLabelTexts;

	/**
	 * Visibility settings for columns; execute applies columnVisibility, and undo applies
	 * defaultColumnVisibility.
	 */
	final Map columnVisibility;
	final Map defaultColumnVisibility;

	/**
	 * Each map is checked by HeaderRow before it is wrapped; the wrappers are read-only views, so
	 * later changes to a caller's map still show through them.
	 */
	InvoiceTemplateSettings(String entryId, Date date, Map labelTexts, Map defaultLabelTexts, Map columnVisibility, Map defaultVisibility) {
		super(entryId, date);
		HeaderRow.checkLabelTexts(labelTexts);
		HeaderRow.checkLabelTexts(defaultLabelTexts);
		HeaderRow.checkColumnVisibility(columnVisibility);
		HeaderRow.checkColumnVisibility(defaultVisibility);
		this.labelTexts = Collections.unmodifiableMap(labelTexts);
		this.defaultLabelTexts = Collections.unmodifiableMap(defaultLabelTexts);
		this.columnVisibility = Collections.unmodifiableMap(columnVisibility);
		this.defaultColumnVisibility = Collections.unmodifiableMap(defaultVisibility);
	}

	/**
	 * Sets both new maps on file.selection and returns null, which doExecute passes on as the
	 * action's result.
	 */
	public HeaderRow applySettings(BusinessFile file, ChangeListener listener) {
		file.selection.setLabelTexts(labelTexts);
		file.selection.setColumnVisibility(columnVisibility);
		return null;
	}

	@Override
	public List getProperties() {
		// One entry per call below, in that fixed order, each pairing a field name with its
		// default and new label text.
		final ArrayList result = new ArrayList();
		addField(result, "Invoice Title", BalanceProvider.INVOICE_TITLE);
		addField(result, "Invoice Number", BalanceProvider.INVOICE_ID);
		addField(result, "Invoice Date", BalanceProvider.INVOICE_DATE);
		addField(result, "Invoice Page Number", BalanceProvider.INVOICE_PAGE);
		addField(result, "Invoice Page No. Divider", BalanceProvider.INVOICE_PAGE_NUMBER_DIVIDER);
		addField(result, "Invoice Bill To", BalanceProvider.INVOICE_ADDRESS);
		addField(result, "Invoice Purchase Order No.", BalanceProvider.INVOICE_CUSTOMER_REF);
		addField(result, "Invoice Terms", BalanceProvider.INVOICE_TERMS);

		addField(result, "Invoice Quantity Column", BalanceProvider.INVOICE_QUANTITY_COLUMN);
		addField(result, "Invoice Description Column", BalanceProvider.INVOICE_DESCRIPTION_COLUMN);
		addField(result, "Invoice Unit Price Column", BalanceProvider.INVOICE_PRICE_COLUMN);
		addField(result, "Invoice Line Total Column", BalanceProvider.INVOICE_LINE_TOTAL_COLUMN);
		addField(result, "Invoice Tax Column", BalanceProvider.INVOICE_TAX_COLUMN);
		addField(result, "Invoice Page Continued", BalanceProvider.INVOICE_PAGE_CONTINUED);

		addField(result, "Invoice Subtotal", BalanceProvider.INVOICE_SUBTOTAL);
		addField(result, "Invoice Tax Total", BalanceProvider.INVOICE_TAX_TOTAL);
		addField(result, "Invoice Total", BalanceProvider.INVOICE_TOTAL);
		addField(result, "Invoice Paid to Date", BalanceProvider.INVOICE_PAID_TO_DATE);
		addField(result, "Invoice Balance Due", BalanceProvider.INVOICE_BALANCE_DUE);
		addField(result, "Credit Note Title", BalanceProvider.CREDIT_NOTE_TITLE);
		addField(result, "Purchase Invoice Title", BalanceProvider.PURCHASE_INVOICE_TITLE);
		addField(result, "Purchase Credit Note Title", BalanceProvider.PURCHASE_CREDIT_NOTE_TITLE);
		addField(result, "Quote Title", BalanceProvider.QUOTE_TITLE);
		addField(result, "Purchase Order Title", BalanceProvider.PURCHASE_ORDER_TITLE);
		addField(result, "Delivery Note Title", BalanceProvider.DELIVERY_NOTE_TITLE);
		addField(result, "Delivery Note Ship To", BalanceProvider.DELIVERY_NOTE_SHIP_TO);
		addField(result, "Invoice Tax Description", BalanceProvider.TAX_DESCRIPTION);
		addField(result, "Contact Phone", BalanceProvider.CONTACT_PHONE);
		addField(result, "Contact Fax", BalanceProvider.CONTACT_FAX);
		addField(result, "Contact Email", BalanceProvider.CONTACT_EMAIL);
		addField(result, "Contact Company Number", BalanceProvider.CONTACT_COMPANY_NO);
		addField(result, "Contact VAT Reg. Number", BalanceProvider.CONTACT_VAT_REG_NO);

		addField(result, "Statement Title", BalanceProvider.STATEMENT_TITLE);
		addField(result, "Statement Invoice Date", BalanceProvider.STATEMENT_INVOICE_DATE);
		addField(result, "Statement Invoice Number", BalanceProvider.STATEMENT_INVOICE_NO);
		addField(result, "Statement Invoice Description", BalanceProvider.STATEMENT_INVOICE_DESC);
		addField(result, "Statement Invoice Total", BalanceProvider.STATEMENT_INVOICE_TOTAL);
		addField(result, "Statement Invoice Paid", BalanceProvider.STATEMENT_INVOICE_PAID);
		addField(result, "Statement Balance", BalanceProvider.STATEMENT_INVOICE_BALANCE);
		addField(result, "Statement Total Due", BalanceProvider.STATEMENT_TOTAL_DUE);

		addField(result, "Statement Not Overdue", BalanceProvider.STATEMENT_NOT_OVERDUE);
		addField(result, "Statement To 30 Days Overdue", BalanceProvider.STATEMENT_TO_30_DAYS_OVERDUE);
		addField(result, "Statement To 60 Days Overdue", BalanceProvider.STATEMENT_TO_60_DAYS_OVERDUE);
		addField(result, "Statement To 90 Days Overdue", BalanceProvider.STATEMENT_TO_90_DAYS_OVERDUE);
		addField(result, "Statement Above 90 Days Overdue", BalanceProvider.STATEMENT_ABOVE_90_DAYS_OVERDUE);

		addField(result, "Receipt Title", BalanceProvider.RECEIPT_TITLE);
		addField(result, "Receipt Address", BalanceProvider.RECEIPT_ADDRESS);
		addField(result, "Receipt ID", BalanceProvider.RECEIPT_ID);
		addField(result, "Receipt Amount", BalanceProvider.RECEIPT_AMOUNT);
		addField(result, "Receipt Description", BalanceProvider.RECEIPT_DESCRIPTION);

		addField(result, "Payment Notice Title", BalanceProvider.PAYMENT_NOTICE_TITLE);
		addField(result, "Payment Notice Address", BalanceProvider.PAYMENT_NOTICE_ADDRESS);
		addField(result, "Payment Notice ID", BalanceProvider.PAYMENT_NOTICE_ID);
		return result;
	}

	private void addField(List result, String fieldName, BalanceProvider provider) {
		// A provider missing from either map gives null for that side, since Map.get returns null
		// for an absent key.
		result.add(createField(FormatKey.text(fieldName), defaultLabelTexts.get(provider),
				labelTexts.get(provider)));
	}

	@Override
	public String getTitle() {
		return "Customise Invoice";
	}

	@Override
	public String getLogMessage() {
		return "Customised Invoice Page";
	}

	@Override
	public boolean isUnchanged() {
		// True only when both new maps equal their defaults under Map.equals, meaning the same
		// keys map to equal values, whatever the map type or iteration order.
		return labelTexts.equals(defaultLabelTexts) && columnVisibility.equals(defaultColumnVisibility);
	}

	@Override
	public void doUndo(BusinessFile file, ChangeListener listener) {
		// Undo sets the default maps given to the constructor, not a copy of what selection held
		// when execute ran.
		file.selection.setLabelTexts(defaultLabelTexts);
		file.selection.setColumnVisibility(defaultColumnVisibility);
	}

	@Override
	public Object doExecute(BusinessFile file, ChangeListener listener) {
		// Delegates to applySettings, so execute returns null.
		return applySettings(file, listener);
	}

}
