/*
 * Builds subscription invoices from BillingPeriod records and exports them as PDF.
 * buildInvoiceDocument turns one period into an InvoiceTransaction model plus a supplier chosen by
 * the period's paid flag, and wraps them in an InvoiceDocument. buildBatchDocument does this for
 * each period and groups the results in an InvoiceBatchDocument. saveAsPdf hands the document to
 * ExportFileHelper through an InvoiceStreamWriter, which calls back into writePdf to render and
 * write the file; saveAsPdf then tries to open the saved file.
 */
package com.meltalor.network.billing;

import com.meltalor.AppConstants;
import com.meltalor.Log;
import com.meltalor.business.BusinessDetailsCallback;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.business.CurrencyFormat;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TransactionDraft;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.Formats;
import com.meltalor.h.receipt.ExportStatus;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.network.auth.UserInfo;
import com.meltalor.report.backend.FontMetricsAdapter;
import com.meltalor.report.output.ReportEngine;
import com.meltalor.swt.ui.ExportFileHelper;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.util.io.LineBreakConstants;

import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;

public class InvoiceExporter {

	public static ReportBase buildBatchDocument(List periods, UserInfo user) {
		// Locale formatting is applied here before any date is formatted; calling
		// buildInvoiceDocument directly skips this step and uses whatever format is already
		// active.
		Formats.applyLocale(CurrencyFormat.DEFAULT);
		var title = invoiceTitle(periods);
		var invoices = new ArrayList();
		for (var period : (List<BillingPeriod>) periods) {
			var invoice = buildInvoiceDocument(period, user);
			invoices.add(invoice);
		}
		return new InvoiceBatchDocument(invoices, title);
	}

	public static ReportBase buildInvoiceDocument(BillingPeriod period, UserInfo user) {
		var invoice = createInvoiceModel(period, user);
		var title = invoiceTitle(Arrays.asList(period));
		var supplier = createSupplier(period.paid);

		return new InvoiceDocument(title, invoice, supplier);
	}

	/**
	 * More than one period gives a generic plural title. Exactly one gives a month-ending title
	 * from that period's endDate. An empty list fails at get(0) with an IndexOutOfBoundsException.
	 */
	private static String invoiceTitle(List periods) {
		if (periods.size() > 1) {
			return AppConstants.APP_NAME + " Subcription Invoices";
		}
		// Every '/' in the formatted date becomes '-', so the title can serve as a file name
		// through getFileName.
		return AppConstants.APP_NAME + " Subcription Invoice - Month Ending " + Formats.formatDate(((BillingPeriod) periods.get(0)).endDate)
				.replace('/', '-');
	}

	/**
	 * The paid flag selects one of two supplier identities (name, address and VAT number); phone,
	 * fax and email are the same for both.
	 */
	private static CompanyDetails createSupplier(boolean isPaid) {
		var vat = new BusinessDetailsCallback();
		vat.setVatNumber(isPaid ? "000 000 001" : "000 000 002");

		var supplier = new CompanyDetails();
		supplier.setName(isPaid ? "Northwind Billing LLC-FZ" : "Northwind Billing Ltd");
		supplier.setAddress(isPaid ? "Suite 100 Example Tower\r\nExample Free Zone, PO BOX 1000\r\nExample City, UAE" : "Example House\r\n1 Example Road\r\nExampletown EX1 1AA\r\nUnited Kingdom");
		supplier.setPhone("0000 000 0001");
		supplier.setFax("0000 000 0002");
		supplier.setEmail(AppConstants.SUPPORT_EMAIL);
		supplier.setVatDetails(vat);

		return supplier;
	}

	private static InvoiceTransaction createInvoiceModel(BillingPeriod period, UserInfo user) {
		// This one default account is reused as the adjustment, ledger and control account and on
		// every invoice line.
		var primaryAccount = AccountBook.create().getDefaultAccount();

		var details = new ContactDetails();
		details.name = String.format("%s %s", user.firstName, user.lastName);
		details.type = ContactType.CUSTOMER;
		var customer = new Contact2(0, details);

		var invoiceDraft = new TransactionDraft();
		invoiceDraft.comments = "Thank you!";
		invoiceDraft.contact = customer;
		// The invoice is dated on the period's due date, not on its start or end date.
		invoiceDraft.date = period.dueDate;
		// freeText ends with a line break, so any VAT note appended below starts on its own line.
		invoiceDraft.freeText = "Note: This invoice covers " + AppConstants.APP_LONG_NAME + " subscription period from " + Formats.formatDate(period.startDate) + " to " + Formats.formatDate(period.endDate) + "." + LineBreakConstants.SYSTEM_LINE_BREAK + period.planName + LineBreakConstants.SYSTEM_LINE_BREAK;
		// True only when the period is paid and pdfUrl is exactly "UK". Both pdfUrl and invoiceUrl
		// must be non-null, since equals and isEmpty are called on them.
		var fzcoAccount = period.paid && period.pdfUrl.equals("UK");
		// With zero tax, a UK pdfUrl and a non-empty invoiceUrl, the note quotes invoiceUrl as the
		// customer VAT number. With zero tax, an empty invoiceUrl and fzcoAccount, the note omits
		// that number.
		if (Objects.equals(period.tax, Amount.ZERO) && !period.invoiceUrl.isEmpty() && period.pdfUrl.equals("UK")) {
			invoiceDraft.freeText += "This invoice does not include VAT. Customer must account for VAT directly to HMRC. Customer VAT number " + period.invoiceUrl + ". ";
			invoiceDraft.comments = "To record this invoice in Solar Accounts click More Options > VAT Treatment > Purchase of Services from Supplier Outside UK.";
		} else if (Objects.equals(period.tax, Amount.ZERO) && period.invoiceUrl.isEmpty() && fzcoAccount) {
			invoiceDraft.freeText += "This invoice does not include VAT. Customer must account for VAT directly to HMRC.";
			invoiceDraft.comments = "To record this invoice in Solar Accounts click More Options > VAT Treatment > Purchase of Services from Supplier Outside UK.";
		} else if (period.pdfUrl.equals("UK") && !Objects.equals(period.tax, Amount.ZERO)) {
		}

		invoiceDraft.adjustmentAccount = primaryAccount;
		invoiceDraft.referenceNumber = period.invoiceNumber;
		invoiceDraft.journalMemo = "";
		invoiceDraft.notes = "";
		invoiceDraft.contactReference = "";
		invoiceDraft.ledgerAccount = primaryAccount;
		invoiceDraft.shipTo = "";
		invoiceDraft.controlAccount = primaryAccount;
		invoiceDraft.vatTreatment = VatTreatment.sale(null);

		var invoiceLines = new ArrayList<InvoiceLine>();
		for (LineItem item : period.lineItems) {
			InvoiceLine l = null;
			if (!Objects.equals(period.tax, Amount.ZERO) && fzcoAccount) {
				// Taxed UK lines from this supplier are shown gross, with a zero tax rate
				l = new InvoiceLine(primaryAccount, item.unitPrice.add(item.amount), TaxRate.ZERO, Amount.ZERO, item.description, new BigDecimal(1), item.unitPrice.add(item.amount));
			} else {
				// Example: unitPrice 10.00 and amount 2.00 gives a line priced 10.00, with 2.00 in
				// the tax-amount position and the rate taken from period.discount. The branch
				// above would instead price it at 12.00 with zero tax. Both branches use quantity
				// 1.
				l = new InvoiceLine(primaryAccount, item.unitPrice, new TaxRate(period.discount), item.amount, item.description, new BigDecimal(1), item.unitPrice);
			}
			invoiceLines.add(l);
		}

		// True when paidDate is set and the period starts on or after it; startDate equal to
		// paidDate also counts.
		var isActualDiscountInvoice = period.paidDate != null && !period.startDate.isBefore(period.paidDate);
		if (isActualDiscountInvoice) {
			// The empty description line puts a blank row before the discount note.
			invoiceLines.add(InvoiceLine.ofDescription(""));
			invoiceLines.add(InvoiceLine.ofDescription("(Discount pricing for this account is due to end on " + Formats.formatDate(period.paidDate) + ")"));
		}

		invoiceDraft.lines = invoiceLines;

		var invoice = new InvoiceTransaction(0, invoiceDraft);
		// Records a payment equal to the finished invoice's total, after all lines are attached.
		invoice.addPayment(invoice.getTotal());
		return invoice;
	}

	public static void saveAsPdf(Shell parent, ReportBase receipt) {
		var fileName = ExportFileHelper.exportToFile(parent, new InvoiceStreamWriter(receipt), receipt.getFileName(), "Adobe Acrobat Document (*.pdf)", "*.pdf");
		// A null file name from exportToFile means nothing was saved, so no open is attempted.
		if (fileName != null) {
			openFile(parent, fileName);
		}
	}

	static void writePdf(ReportBase document, FileOutputStream output, ExportStatus options) {
		Log.info("Saving invoice as PDF");
		// A new FontMetricsAdapter supplies text measurement for each render.
		var layout = new FontMetricsAdapter();
		ReportEngine.write(output, document.render(layout));
	}

	private static void openFile(Shell parent, String fileName) {
		// The single-element array is a mutable holder that OpenFileRunnable sets to report
		// success.
		boolean opened[] = {false};

		// BusyIndicator.showWhile runs the runnable on the UI thread and returns when it finishes,
		// so opened[0] is final when read below.
		BusyIndicator.showWhile(parent.getDisplay(), new OpenFileRunnable(fileName, opened));

		if (!opened[0]) {
			SwtUiUtils.showErrorMessage(parent, "Failed to Open", AppConstants.APP_NAME + " could not automatically open the file: " + LineBreakConstants.SYSTEM_LINE_BREAK + fileName + LineBreakConstants.SYSTEM_LINE_BREAK + "Check you have installed a program which opens this type of file.");
		}
	}

}
