/*
 * Builds the printable data for one payment document. createData combines the chosen layout, the
 * rows of invoices the payment settles and a map of field tokens, and fillPage renders each layout
 * element with them. Subclasses provide the workspace and the payment. The document type, receipt
 * or payment notice, is derived from the contact and selects the layout, the title and the labels.
 * The file name, report name, block reason and email fields are all derived from the same payment.
 */
package com.meltalor.h.receipt;

import com.meltalor.business.Accountable;
import com.meltalor.business.AmountPair;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.business.Document;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.documents.DocumentField;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.business.documents.TextLabel;
import com.meltalor.business.history.RecordFacade;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.settings.EmailTemplates;
import com.meltalor.invoiceprint.InvoiceReport;
import com.meltalor.report.PageCanvas;
import com.meltalor.report.Rect;
import com.meltalor.report.Report;
import com.meltalor.report.ReportElement;
import com.meltalor.report.TextBlock;
import com.meltalor.report.TextMeasurer;
import com.meltalor.ui.Formats;
import com.meltalor.ui.IconFile;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A receipt for money received, or a payment notice for money paid, with the invoices the payment
 * settles.
 */
public abstract class ReceiptReport extends ReportBase {

	/**
	 * Source of the statement settings and the company record that createData and getEmailTemplate
	 * read.
	 */
	protected abstract Workspace getWorkspace();

	/**
	 * The payment to print, or null when there is none.
	 */
	public abstract Accountable getPayment();

	/**
	 * A payment to or from a supplier is a payment notice; any other is a receipt.
	 */
	public static DocumentType documentType(Accountable payment) {
		Contact2 contact = payment.getContact();
		return contact != null && contact.getType() == ContactType.SUPPLIER ? DocumentType.PAYMENT_NOTICE
				: DocumentType.RECEIPT;
	}

	@Override
	public NoticeData createData(boolean standardLayout, boolean single) {
		// The payment must not be null here, because documentType reads its contact directly.
		Accountable payment = getPayment();
		DocumentType type = documentType(payment);
		DocumentTemplate template = getWorkspace().getStatementFacade().getSettings();
		RecordFacade company = getWorkspace().getRecordFacade();
		Map labels = template.getLabels();

		// No header map and no font set: a document prints from its layout, tokens and fonts map
		// instead.
		NoticeData data = new NoticeData(null, buildLines(payment), template.getBands(), null);
		// The user's own layout for this document type; with standardLayout, applyStyle replaces
		// it and the fonts with the defaults, which is why that call comes after these two
		// assignments.
		data.template = (Report) template.getPageLayouts().get(type);
		data.fonts = template.getFonts();
		if (standardLayout)
			data.applyStyle(type, template.getOptions());

		Map values = new HashMap();
		Contact2 contact = payment.getContact();
		Amount total = payment.getTotal();
		values.put(DocumentField.ID.key, payment.getDescription());
		// The payment is cast to Document for its date, so every payment printed here must be one.
		values.put(DocumentField.DATE.key, Formats.formatDate(((Document) payment).getDate()));
		// The total's own credit flag decides how formatAmount shows it.
		values.put(DocumentField.AMOUNT.key, Formats.formatAmount(total, total.isCredit()));
		values.put(DocumentField.MEMO.key, payment.getReference());
		values.put(DocumentField.BUSINESS_NAME.key, company.getJournalName());
		// The company details are formatted with the contact labels taken from the label map.
		values.put(DocumentField.BUSINESS_DETAILS.key, company.formatWith(contactLabels(labels)));
		values.put(DocumentField.ALLOCATE_TO.key, labels.get(TextLabel.APPLIED_TO_INVOICES));
		values.put(DocumentField.ID_COLUMN.key, labels.get(TextLabel.ID_COLUMN_FOR_INVOICES));
		values.put(DocumentField.TOTAL_COLUMN.key, labels.get(TextLabel.TOTAL_COLUMN_FOR_INVOICES));
		// The two $ markers stay in the text as they are, with the divider label between them; for
		// example a divider of "of" gives "$PAGE_NUM of $TOTAL_PAGES".
		values.put(DocumentField.PAGE.key, "$PAGE_NUM " + labels.get(TextLabel.PAGE_NUM_DIVIDER) + " $TOTAL_PAGES");
		// Without a contact the counterparty fields stay out of the map.
		if (contact != null) {
			// Name and address on separate lines, joined with the platform's line break.
			values.put(DocumentField.COUNTERPARTY_DETAILS.key, contact.getName()
					+ LineBreakConstants.SYSTEM_LINE_BREAK + contact.getAddress());
			fillContactFields(values, contact, true);
		}
		// Replaces the empty tokens map that NoticeData starts with.
		data.tokens = values;
		return data;
	}

	/**
	 * One row per invoice the payment settles: its id, date, reference, total, the amount this
	 * payment applies, what other payments applied, and what is still due.
	 */
	private static List buildLines(Accountable payment) {
		List lines = new ArrayList();
		// Only an InvoiceBase has allocations; any other payment prints an empty table.
		if (!(payment instanceof InvoiceBase))
			return lines;
		for (Iterator i = ((InvoiceBase) payment).getAllocations().iterator(); i.hasNext();) {
			AmountPair allocation = (AmountPair) i.next();
			InvoiceTransaction invoice = allocation.invoice;
			Amount total = invoice.getTotal();
			Amount due = invoice.getAmountDue();
			// What other payments applied is the total less this payment's share and the amount
			// still due; for example, total 100, this payment 30 and due 50 give 20.
			Amount otherPayments = total.subtract(allocation.amount).subtract(due);
			// The invoice's reversed flag sets how all four amounts on the row are shown.
			boolean reverse = invoice.isAmountReversed();
			lines.add(new TextBlock(Arrays.asList(new String[] { invoice.getDescription(),
					Formats.formatDate(invoice.getDate()), invoice.getPoNumber(), Formats.formatAmount(total, reverse),
					Formats.formatAmount(allocation.amount, reverse), Formats.formatAmount(otherPayments, reverse),
					Formats.formatAmount(due, reverse) })));
		}
		return lines;
	}

	@Override
	protected List buildColumns(NoticeData data, TextMeasurer measurer) {
		// The columns come from the layout's main page rather than from measured text, so the
		// measurer is ignored.
		return data.template.getMainPage().getColumns();
	}

	/**
	 * Draws every element of the layout, with the payment's values.
	 */
	@Override
	public void fillPage(NoticeData data, PageCanvas page) {
		// Every element draws with the same tokens, fonts and bands, in the order of the layout's
		// element list.
		for (Iterator i = data.template.getElements().iterator(); i.hasNext();)
			((ReportElement) i.next()).render(page, data.tokens, data.fonts, data.bands);
	}

	@Override
	protected Rect getPrintArea() {
		// The same area for every payment and layout.
		return new Rect(150, 1125, 1800, 870);
	}

	/**
	 * For example "Receipt R12 - Smith Ltd".
	 */
	@Override
	public String getFileName() {
		Accountable payment = getPayment();
		// The document type's label starts the name, so a supplier payment starts with the payment
		// notice label.
		String name = documentType(payment).label + " " + payment.getDescription();
		// Without a contact the name ends after the description.
		return payment.getContact() == null ? name : name + " - " + payment.getContact().getName();
	}

	@Override
	public String getReportName() {
		Accountable payment = getPayment();
		// With no payment the receipt label is used, so the name exists before anything is
		// selected.
		return "Selected " + (payment == null ? DocumentType.RECEIPT : documentType(payment)).label;
	}

	@Override
	public String getBlockReason() {
		// Null means nothing blocks the report; a missing payment is the only reason given.
		return getPayment() == null ? "No payment is selected in list" : null;
	}

	@Override
	public DocumentType getNoticeType() {
		Accountable payment = getPayment();
		// Null when no payment is selected, unlike getReportName, which falls back to the receipt
		// type.
		return payment == null ? null : documentType(payment);
	}

	/**
	 * To is the contact's email; Subject and Message are the email templates, filled as the payment
	 * list's email fills them for one payment.
	 */
	@Override
	public Map<EmailField, String> getEmailTemplate() {
		// Starts from the inherited fields and overwrites the three that this method knows.
		Map<EmailField, String> fields = super.getEmailTemplate();
		Accountable payment = getPayment();
		// A payment without a contact gets an empty recipient, name and phone.
		ContactDetails contact = payment.getContact() == null ? null : payment.getContact().getDetails();
		// The title configured for this document type fills the templates' type placeholder.
		String type = getWorkspace().getStatementFacade().getSettings().getTitle(documentType(payment));
		String business = getWorkspace().getRecordFacade().getJournal().getName();
		String name = contact == null ? "" : InvoiceReport.formatPersonName(contact);
		String phone = contact == null ? "" : contact.phone1;
		fields.put(EmailField.TO, contact == null ? "" : contact.email);
		fields.put(EmailField.SUBJECT, EmailTemplates.replacePlaceholders(EmailTemplates.getEmailSubject(), type,
				payment.getDescription(), business, name, phone, "?"));
		fields.put(EmailField.BODY, EmailTemplates.replacePlaceholders(EmailTemplates.getEmailBody(), type,
				payment.getDescription(), business, name, phone, "?"));
		return fields;
	}

	@Override
	public IconFile getReportType() {
		return IconFile.PAGE_RECEIPT_THUMBNAIL;
	}
}
