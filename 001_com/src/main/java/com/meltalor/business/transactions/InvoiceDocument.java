/*
 * Records one invoice-type document as an action that can create its transaction in a BusinessFile
 * or take it back out again. doCreate rebuilds a draft from the stored SubmissionRecord and
 * creates the transaction. For full invoices it may also create a payment for the direction amount
 * and append an allocation to each invoice named in overpayments. doDelete takes these apart
 * roughly in reverse: the payment, then the last allocation on each of those invoices, then the
 * transaction and its footer message. The ids chosen during creation are kept in transactionId and
 * paymentId so that the later delete finds the same records, and getProperties turns the record
 * into a list of labelled column values.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.AccountRole;
import com.meltalor.business.AmountPair;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.Document;
import com.meltalor.business.ExchangeRate;
import com.meltalor.business.Invoice;
import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.ReportPeriod;
import com.meltalor.business.TaxTreatment;
import com.meltalor.business.TransactionDraft;
import com.meltalor.business.TransferEntry;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Allocation;
import com.meltalor.business.history.FormatKey;
import com.meltalor.business.history.SubmissionRecord;
import com.meltalor.ui.Formats;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.Clock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class InvoiceDocument extends CreateOrDeleteAction {

	/**
	 * Keys for the single-valued columns that getProperties lists; the static methods below build
	 * the per-line keys, which also carry the line index.
	 */
	final static FormatKey idColumn = FormatKey.text("ID");

	final static FormatKey customerOrSupplierColumn = FormatKey.text("Customer or Supplier");

	final static FormatKey customerOrSupplierReferenceColumn = FormatKey.text("Customer or Supplier Reference");

	final static FormatKey shipToColumn = FormatKey.multilineText("Ship To", true);

	final static FormatKey termsColumn = FormatKey.text("Terms");

	final static FormatKey commentsColumn = FormatKey.text("Comments");

	final static FormatKey journalMemoColumn = FormatKey.text("Journal Memo");

	final static FormatKey vatTreatmentColumn = FormatKey.text("VAT Treatment");

	final static FormatKey freeTextColumn = FormatKey.multilineText("Free Text", true);

	final static FormatKey jobColumn = FormatKey.text("Job");

	final static FormatKey scheduleColumn = FormatKey.text("Schedule");

	final static FormatKey notesColumn = FormatKey.text("Notes");

	final static FormatKey foreignCurrencyColumn = FormatKey.text("Foreign Currency");

	final static FormatKey hmrcCodeColumn = FormatKey.text("HMRC Code");

	final static FormatKey disallowablePortionColumn = FormatKey.text("Disallowable Portion");

	/**
	 * Snapshot of the document's content; createTransaction rebuilds a draft from it against the
	 * file, and getProperties reads its fields.
	 */
	final SubmissionRecord detail;

	/**
	 * Amount of the payment that linkOverpayments creates with the new invoice; zero means no
	 * payment, and the sign picks money in (negative) or money out.
	 */
	final Amount direction;

	final String customerName;

	final ContactType partyType;

	/**
	 * Ledger id of the transaction; stays -1 until createTransaction assigns one when isCreate(),
	 * or is taken from the source in the Invoice2 constructor.
	 */
	int transactionId = -1;

	/**
	 * Ledger id of the payment made by linkOverpayments; -1 means none was made, and
	 * applyPaymentTransaction checks for that before deleting.
	 */
	int paymentId = -1;

	/**
	 * Holds what footerMessages.add returned in createTransaction, so doDelete removes the
	 * comments only when that call returned true.
	 */
	boolean hasAttachments = false;

	/**
	 * When true, createTransaction makes a credit note and skips the payment and overpayment
	 * lines, doDelete looks the entry up as a TransferEntry, and getEntityType labels it a quote
	 * or purchase order.
	 */
	final boolean summaryOnly;

	/**
	 * Maps an invoice id (Integer) to the Amount this document allocates to that invoice; an empty
	 * map leaves other invoices untouched.
	 */
	final Map overpayments;

	static FormatKey descriptionColumn(int i) {
		return FormatKey.lineText("Description", true, i);
	}

	static FormatKey vatRateColumn(int i) {
		return FormatKey.lineRate("VAT Rate", i);
	}

	static FormatKey vatAmountColumn(int i, boolean isPayable) {
		return FormatKey.lineAmount("VAT Amount", isPayable, i);
	}

	static FormatKey amountExVatColumn(int i, boolean isPayable) {
		return FormatKey.lineAmount("Amount (ex VAT)", isPayable, i);
	}

	static FormatKey accountColumn(int i) {
		return FormatKey.lineName("Account", i);
	}

	/**
	 * Validates the draft, snapshots it in a SubmissionRecord with id -1, and rekeys overpayments
	 * from Invoice objects to their integer ids; the caller's map itself is not kept.
	 */
	public InvoiceDocument(TransactionDraft source,
			Amount direction, boolean summaryOnly, Map overpayments, String docId, Date date) {
		super(date, docId, false, true);
		source.validate();
		this.direction = direction;
		this.customerName = source.contact.getName();
		this.partyType = source.contact.getType();
		this.summaryOnly = summaryOnly;
		this.detail = new SubmissionRecord(-1, source);
		detail.validate();
		this.overpayments = new HashMap();
		for (Iterator iter = overpayments.entrySet().iterator(); iter.hasNext();) {
			final Map.Entry element = (Map.Entry) iter.next();
			this.overpayments.put(new Integer(((Invoice) element.getKey())
							.getId()), element.getValue());
		}
	}

	/**
	 * The transaction keeps the source's id, direction is zero so no payment is made, and the
	 * overpayment map is empty and immutable.
	 */
	public InvoiceDocument(Invoice2 source, String docId, Date date,
			boolean summaryOnly) {
		super(date, docId, true, true);
		this.detail = new SubmissionRecord(source);
		this.direction = Amount.ZERO;
		this.transactionId = source.getId();
		this.customerName = source.getContact().getName();
		this.partyType = source.getContact().getType();
		this.detail.validate();
		this.summaryOnly = summaryOnly;
		this.overpayments = Collections.emptyMap();
	}

	public app.date.SimpleDate getTransactionDate() {
		return detail.date;
	}

	public static InvoiceDocument createFromBuilder(TransactionDraft source,
			Amount direction, boolean summaryOnly, String docId, Map overpayments) {
		return new InvoiceDocument(source, direction, summaryOnly, overpayments, docId, Clock.now());
	}

	/**
	 * A quote source becomes a summaryOnly action, which getEntityType then names as a quote or
	 * purchase order.
	 */
	public static InvoiceDocument createFromSource(Invoice2 source, String docNumber) {
		return new InvoiceDocument(source, docNumber, Clock.now(), source.isQuote());
	}

	@Override
	protected String getEntityType() {
		return describeDocumentType(partyType, detail, summaryOnly);
	}

	/**
	 * Amounts are debit positive: only a negative total counts as a sales invoice or a purchase
	 * credit note, so a zero total is labelled like a positive one.
	 * Every type other than CUSTOMER takes the supplier labels. The isQuoteOrOrder flag receives
	 * summaryOnly.
	 */
	public static String describeDocumentType(ContactType type, SubmissionRecord detail, boolean isQuoteOrOrder) {
		// Worked example: a SUPPLIER document totalling -30 that is not summaryOnly gives
		// isInvoice true and so "Purchase Credit Note"; the same total for a CUSTOMER gives
		// "Invoice".
		final boolean isInvoice = detail.totalAmounts().isNegative();
		if (type == ContactType.CUSTOMER) {
			if (isQuoteOrOrder) return "Quote";
			return isInvoice ? "Invoice" : "Credit Note";
		} else {
			if (isQuoteOrOrder) return "Purchase Order";
			return isInvoice ? "Purchase Credit Note" : "Purchase Invoice";
		}
	}

	@Override
	protected String getEntityLabel() {
		return detail.number;
	}

	@Override
	protected void doDelete(BusinessFile file, ChangeListener listener) {
		// The payment is removed first, then the allocations added to each overpaid invoice, both
		// of which refer to this transaction, and only then the transaction itself;
		// createTransaction builds them in the opposite order.
		applyPaymentTransaction(file, listener);
		applyOverpayments(file, listener);
		final boolean modify = isCreate();
		// The entry is cast to TransferEntry when summaryOnly and to InvoiceTransaction otherwise,
		// matching the two create paths; an entry of the other type gives a ClassCastException.
		final Document doc = file.ledger.get(transactionId);
		if (summaryOnly) {
			file.invoiceCalculator.deleteTransfer((TransferEntry) doc, listener, modify);
		} else {
			file.invoiceCalculator.deleteInvoice((InvoiceTransaction) doc, listener, modify);
		}
		if (hasAttachments) file.footerMessages.remove(detail.comments);
	}

	/**
	 * Undoes addOverpaymentLines for each listed invoice: Validate throws IllegalArgumentException
	 * unless the allocation list is non-empty and its last entry has the stored amount and points
	 * at transactionId; the shortened list is then saved.
	 */
	private void applyOverpayments(BusinessFile file, ChangeListener listener) {
		for (Iterator iter = overpayments.entrySet().iterator(); iter.hasNext();) {
			final Map.Entry element = (Map.Entry) iter.next();
			final Invoice invoice = (Invoice) file.ledger.get(((Integer) element.getKey()));
			final List lines = new ArrayList<AmountPair>(invoice.getAllocations());
			Validate.isTrue(lines.size() > 0);
			// the last allocation is the one that was added for this invoice
			final AmountPair payment = (AmountPair) lines.remove(lines.size() - 1);
			Validate.isTrue(payment.amount.equals(element.getValue()));
			Validate.isTrue(payment.invoice.getId() == transactionId);
			saveOverpaymentLine(file, listener, invoice, lines);
		}
	}

	private void applyPaymentTransaction(BusinessFile file, ChangeListener listener) {
		// -1 means linkOverpayments made no payment, as when direction was zero or
		// createTransaction took the summaryOnly path.
		if (paymentId != -1) {
			file.totals.deletePayment((InvoiceBase) file.ledger.get(paymentId), listener, true);
		}
	}

	protected Invoice2 createTransaction(BusinessFile file, ChangeListener listener) {
		// Only a create takes a fresh ledger id; otherwise transactionId keeps the value given at
		// construction.
		if (isCreate()) {
			this.transactionId = file.ledger.nextId();
		}
		this.hasAttachments = file.footerMessages.add(detail.comments);
		final TransactionDraft source = detail.fromSession(file);
		// The summaryOnly path returns straight from the calculator, skipping the payment, the
		// overpayment lines and the ledger.add below.
		if (summaryOnly) return file.getInvoiceCalculator().createCreditNote(transactionId, source, listener);
		final InvoiceTransaction tr = file.getInvoiceCalculator().createInvoice(transactionId, source, listener);
		// Both steps take tr, so they come after createInvoice, and the ledger.add follows them.
		linkOverpayments(file, listener, tr);
		addOverpaymentLines(file, listener, tr);
		file.ledger.add(listener, tr);
		return tr;
	}

	/**
	 * Appends one AmountPair(tr, amount) to the end of each listed invoice's allocations;
	 * applyOverpayments relies on it being the last entry when it removes it.
	 */
	private void addOverpaymentLines(BusinessFile file, ChangeListener listener, InvoiceTransaction tr) {
		for (Iterator iter = this.overpayments.entrySet().iterator(); iter.hasNext();) {
			final Map.Entry element = (Map.Entry) iter.next();
			final int invoiceId = ((Integer) element.getKey()).intValue();
			final Invoice invoice = (Invoice) file.ledger.get(invoiceId);
			final List lines = new ArrayList<AmountPair>(invoice.getAllocations());
			lines.add(new AmountPair(tr, (Amount) element.getValue()));
			saveOverpaymentLine(file, listener, invoice, lines);
		}
	}

	/**
	 * Rewrites the invoice by passing every one of its current fields back to
	 * totals.updateTransaction unchanged, except the allocation list.
	 */
	private void saveOverpaymentLine(BusinessFile file, ChangeListener listener, Invoice invoice, List lines) {
		file.totals.updateTransaction(invoice, invoice.getContact(), invoice.getDescription(), invoice.getDate(), invoice.getReference(), invoice.getJob(), invoice.getNotes(), invoice.getAccount(), invoice.getPurchaseAccount(), lines, invoice.getDetails(), listener);
	}

	/**
	 * Creates one payment that allocates the whole direction amount to the new invoice. Its
	 * account and period come from the sign: for example, -50 (a credit to the customer) uses
	 * MONEY_IN and the default paid-into account.
	 */
	private void linkOverpayments(BusinessFile file, ChangeListener listener, InvoiceTransaction tr) {
		// A zero direction leaves paymentId at -1, so applyPaymentTransaction later does nothing.
		if (this.direction.isZero()) return;
		final Account2 account = (Account2) detail.ledgerAccount.getHandle().resolve(file.company);
		final Contact2 contact = tr.getContact();
		// The id is taken before the payment is created and is stored so that doDelete can find
		// the payment.
		paymentId = file.ledger.nextId();
		final boolean isMoneyIn = direction.isNegative();
		final List overpayments = new ArrayList();
		overpayments.add(new AmountPair(tr, direction));
		file.getPaymentFactory().createPayment(paymentId, contact,
				file.undoStack.nextNumber(isMoneyIn ? ReportPeriod.MONEY_IN : ReportPeriod.MONEY_OUT),
				detail.date, buildPaymentDescription(isMoneyIn, contact, tr),
				tr.getJob(), "", account, file.getTaxRules().getDefaultAccounts()
						.get(isMoneyIn ? AccountRole.DEFAULT_PAID_INTO_ACCOUNT : AccountRole.DEFAULT_PAID_FROM_ACCOUNT),
				overpayments, null, listener);
	}

	/**
	 * Example: a credit note paid out to a contact named C with number 7 gives "Refund Payment to
	 * C for 7"; an invoice with money in gives "Invoice Payment from C for 7".
	 */
	private String buildPaymentDescription(boolean isMoneyIn, final Contact2 contact,
			final InvoiceTransaction tr) {
		final String refText = tr.isCreditNote() ? "Refund Payment" : "Invoice Payment";
		final String contactText = isMoneyIn ? " from " : " to ";
		return refText + contactText + contact.getName() + " for " + tr.getNumber();
	}

	@Override
	public List getProperties() {
		// Six header entries, then six entries per item line indexed from 0, then ten footer
		// entries, so two item lines give 6 + 12 + 10 = 28 entries.
		final List result = new ArrayList();
		result.add(newChange(idColumn, detail.number));
		result.add(newChange(customerOrSupplierColumn, customerName));
		result.add(newChange(FormatKey.date("Date"), detail.date));
		result.add(newChange(customerOrSupplierReferenceColumn, detail.contactReference));
		result.add(newChange(shipToColumn, detail.shipTo));
		result.add(newChange(FormatKey.flag("Tax Inclusive"), new Boolean(detail.taxInclusive)));
		int no = 0;
		for (Iterator iter = detail.items.iterator(); iter.hasNext(); no++) {
			final Allocation allocationDraft = (Allocation) iter.next();
			result.add(newChange(FormatKey.lineQuantity("Quantity", no), allocationDraft.quantity));
			result.add(newChange(descriptionColumn(no), allocationDraft.description));
			result.add(newChange(accountColumn(no), allocationDraft.account));
			// The rate column shows the line's tax code when it has one, otherwise the formatted
			// rate, or null when there is no rate either.
			String taxRateDescription = allocationDraft.taxCode;
			if (!allocationDraft.hasTaxCode()) {
				taxRateDescription = allocationDraft.taxRate == null ? null : Formats.formatRate(allocationDraft.taxRate);
			}
			result.add(newChange(vatRateColumn(no), taxRateDescription));
			// isPayable depends only on the document total, so every line gets the same flag; a
			// zero or negative total gives false.
			final boolean isPayable = detail.totalAmounts().isPositive();
			result.add(newChange(vatAmountColumn(no, isPayable), allocationDraft.taxAmount));
			result.add(newChange(amountExVatColumn(no, isPayable), allocationDraft.unitPrice));
		}
		result.add(newChange(termsColumn, detail.termsName));
		result.add(newChange(commentsColumn, detail.comments));
		result.add(newChange(journalMemoColumn, detail.journalMemo));
		result.add(newChange(vatTreatmentColumn, detail.vatTreatment.getName()));
		result.add(newChange(scheduleColumn, detail.getNameFromKey()));
		result.add(newChange(jobColumn, detail.getDetailsReference()));
		result.add(newChange(notesColumn, detail.notes));
		result.add(newChange(foreignCurrencyColumn, getAccountName(detail.exchangeRate)));
		result.add(newChange(hmrcCodeColumn, getTaxTreatmentName(detail.taxTreatment)));
		result.add(newChange(disallowablePortionColumn, getTaxRateText(detail.taxTreatment)));
		return result;
	}

	/**
	 * A null treatment is reported as "Normal" here, and getTaxRateText reports it as a zero
	 * disallowable portion.
	 */
	static String getTaxTreatmentName(TaxTreatment treatment) {
		return treatment == null ? "Normal" : treatment.getLabel();
	}

	static String getTaxRateText(TaxTreatment treatment) {
		return Formats.format(treatment == null ? 0.0 : treatment.disallowablePortion);
	}

	/**
	 * Restores an action from stored fields, as the serializer does; unlike the public
	 * constructors it takes the ids, flags and overpayment map exactly as given.
	 */
	InvoiceDocument(Date date, String entityId,
			NumberSequenceSettings setting, boolean isCreate,
			boolean hasAttachments, String customerName,
			ContactType partyType, SubmissionRecord detail,
			int transactionId, int paymentId, Amount direction, boolean summaryOnly, Map overpayments) {
		super(date, entityId, isCreate, setting);
		detail.validate();
		Validate.notNull(customerName);
		Validate.notNull(partyType);
		Validate.notNull(setting);
		Validate.notNull(detail);
		this.hasAttachments = hasAttachments;
		this.customerName = customerName;
		this.partyType = partyType;
		this.detail = detail;
		this.transactionId = transactionId;
		this.paymentId = paymentId;
		this.direction = direction;
		this.summaryOnly = summaryOnly;
		this.overpayments = overpayments;
	}

	/**
	 * Returns null when there is no exchange rate, so the foreign currency column then holds null.
	 */
	public static String getAccountName(ExchangeRate treatment) {
		return treatment == null ? null : treatment.describe();
	}

	@Override
	protected Object doCreate(BusinessFile file, ChangeListener listener) {
		return createTransaction(file, listener);
	}
}
