/*
 * Produces a customer statement from a print layout template. It gathers the customer's ledger
 * entries for a period and turns each into a six-column row of date, number, description, two
 * amount columns and running balance. It then fills the template's named fields with business,
 * customer and total values. buildReport uses a default period and delegates to buildStatement,
 * which builds the rows, attaches the configured layout and fonts, optionally applies the revised
 * layout, and then edits captions and element bounds in formatColumns. Column definitions come
 * from the layout's main page, and Excel export is refused.
 */
package com.meltalor.invoiceprint;

import com.meltalor.business.Adjustment;
import com.meltalor.business.BusinessDocument;
import com.meltalor.business.ContactField;
import com.meltalor.business.ContactInfo;
import com.meltalor.business.Invoice;
import com.meltalor.business.PartyEntry;
import com.meltalor.business.PartyType;
import com.meltalor.business.Payment;
import com.meltalor.business.Transaction2;
import com.meltalor.business.account.Amount;
import com.meltalor.business.preferences.EmailTemplates;
import com.meltalor.business.report.LedgerSummarizerBuilder;
import com.meltalor.business.report.Period;
import com.meltalor.business.report.TotalsAccumulator;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.business.settings.BusinessProfile;
import com.meltalor.business.template.Alignment;
import com.meltalor.business.printing.DocumentType;
import com.meltalor.business.template.LabelKey;
import com.meltalor.business.template.PrintConfig;
import com.meltalor.business.printing.ReportTag;
import com.meltalor.business.template.StatementField;
import com.meltalor.business.printing.StatementTableReport;
import com.meltalor.report.PageCanvas;
import com.meltalor.report.Rect;
import com.meltalor.report.Report;
import com.meltalor.report.ReportCell;
import com.meltalor.report.ReportElement;
import com.meltalor.report.TextBlock;
import com.meltalor.report.TextMeasurer;
import com.meltalor.ui.AmountFormat;
import com.meltalor.ui.ImageKey;
import com.meltalor.util.AppClock;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public abstract class CustomerStatementReport extends BaseStatementReport {
	
	public static ReportData buildReport(AccountSettings settings, PartyEntry party, boolean revised) {
		Period period = defaultDateRange();
		return buildStatement(settings, party, period, revised);
	}

	public static ReportData buildStatement(AccountSettings settings, PartyEntry party, Period period, boolean revised) {
		a.a.a.a_2 currentDate = AppClock.today();
		BusinessDocument document = settings.getDocument();
		BusinessProfile details = settings.getBusinessProfile();
		List body = new ArrayList();
		PrintConfig config = settings.getPrintSettings().getConfig();
		// The customer statement layout is taken from the configured reports and later edited by
		// formatColumns.
		Report layout = (Report) config.getReports().get(DocumentType.CUSTOMER_STATEMENT);

		// The summarizer is limited to the period and to customer entries for this party; its
		// entries feed the rows and its total seeds the running balance.
		TotalsAccumulator summary = new LedgerSummarizerBuilder(document)
				.withPeriodAndParty(period, PartyType.CUSTOMER).withFlags(true, true).build()
				.summarize(party);
		List txs = summary.getEntries();
		Amount balance = summary.getTotal();
		
		// When there are entries and the first one's date passes the a_8 check against the period
		// start, an opening row shows the starting total in the balance column and the start date
		// in the description.
		if (txs.size() > 0 && ((Transaction2) txs.get(0)).getDate().a_8(period.start)) {
			List bal = Arrays.asList(new String[] { "", "", String.format("Balance at %s", AmountFormat.formatDate(period.start)), "", "", AmountFormat.formatAmount(balance, true) });
			body.add(new TextBlock(bal));
		}
		for (Iterator i = txs.iterator(); i.hasNext(); ) {
			Transaction2 tx = (Transaction2) i.next();
			// Entries outside the period are skipped and do not change the balance.
			if (!period.overlaps(tx.getDate())) {
				continue;
			}
			Amount amount = balanceOf(tx);
			a.a.a.a_2 date = tx.getDate();
			String number = tx.getNumber();
			String desc = tx.getDescription();
			// Adjustments are shown but never move the running balance.
			if (!(tx instanceof Adjustment)) {
				balance = balance.plus(amount);
			}
			// Invoices go through the debit branch of buildTxnRow and payments through the other
			// branch; adjustments use the plain row, which repeats the amount in both amount
			// columns.
			List values = tx instanceof Adjustment ?
					buildTxnRowPlain(date, number, desc, amount, balance) :
					buildTxnRow(date, number, desc, amount, balance, 
					tx instanceof Invoice);
			body.add(new TextBlock(values));
		}
		// Labels and fonts are left null here; the layout and the configured fonts are assigned
		// right after.
		ReportData reportData = new ReportData(null, body, config.getPageSize(), null);
		reportData.report = layout;
		reportData.fonts = config.getFonts();
		Map labels = config.getLabels();
		if (revised) {
			reportData.applyLayout(DocumentType.CUSTOMER_STATEMENT, Alignment.LEFT);
		}
		Map contact = new HashMap();
		contact.put(ContactField.CONTACT_PHONE, labels.get(LabelKey.PHONE_LABEL));
		contact.put(ContactField.CONTACT_FAX, labels.get(LabelKey.FAX_LABEL));
		contact.put(ContactField.CONTACT_EMAIL, labels.get(LabelKey.EMAIL_LABEL));
		contact.put(ContactField.CONTACT_COMPANY_NO, labels.get(LabelKey.COMPANY_NUM_LABEL));
		contact.put(ContactField.CONTACT_VAT_REG_NO, labels.get(LabelKey.VAT_REG_NUM_LABEL));

		Map fields = new HashMap();
		// Fields are keyed by each StatementField's label. The customer details field joins the
		// natural name and the display name with the system line break.
		fields.put(StatementField.BUSINESS_NAME.label, details.getName());
		fields.put(StatementField.BUSINESS_DETAILS.label, details.formatDetails(buildBusinessDetails(config.getLabels())));
		fields.put(StatementField.DATE.label, AmountFormat.formatDate(currentDate));
		fields.put(StatementField.CUSTOMER_DETAILS.label,
				party.getNaturalName() + LineBreakConstants.SYSTEM_LINE_BREAK + party.getDisplayName().toString());
		fields.put(StatementField.CUSTOMER_VAT_NUMBER.label, party.getTaxRateLabel());
		addPartyFields(fields, party, false);
		// The total field shows the final running balance after all in-period entries.
		fields.put(StatementField.TOTAL.label, AmountFormat.formatAmount(balance, true));
		// The page field keeps the literal $PAGE_NUM and $TOTAL_PAGES tokens around the configured
		// divider label.
		fields.put(StatementField.PAGE.label, "$PAGE_NUM " + (String) labels.get(LabelKey.PAGE_NUM_DIVIDER) + " $TOTAL_PAGES");
		// All five aging fields are set to empty strings.
		fields.put(StatementField.NOT_OVERDUE.label, "");
		fields.put(StatementField.TO_30_DAYS_OVERDUE.label, "");
		fields.put(StatementField.TO_60_DAYS_OVERDUE.label, "");
		fields.put(StatementField.TO_90_DAYS_OVERDUE.label, "");
		fields.put(StatementField.ABOVE_90_DAYS_OVERDUE.label, "");
		reportData.fieldValues = fields;

		// Runs last, after fieldValues and the layout are set, because it edits reportData.report.
		formatColumns(reportData);
		return reportData;
	}

	private static Period defaultDateRange() {
		// The start date is derived from a new date in the default time zone; the end is the fixed
		// a.a.a.a_2.b_4 value.
		a.a.a.a_2 date = new a.a.a.a_2(TimeZone.getDefault()).b_6(-6).a(1);
		return new Period(date, a.a.a.a_2.b_4);
	}

	private static void formatColumns(ReportData data) {
		Report report = data.report;
		for (Iterator i = report.getMainPage().getTexts().iterator(); i.hasNext(); ) {
			ReportCell text = (ReportCell) i.next();
			Object key = text.getDefaultKey();
			ReportTag tag = (ReportTag) key;
			// Only cells tagged TOTAL_COL, PAID_COL or TOTAL_LABEL get new captions; cells with
			// any other tag keep their text.
			switch (tag) {
			case TOTAL_COL: 
				text.setText("Sale");				
				break;
			case PAID_COL:
				text.setText("Payment");
				break;
			case TOTAL_LABEL:
				text.setText("Current Bal.");
				break;
			}
		}
		List elements = report.getElements();
		for (Iterator i = elements.iterator(); i.hasNext(); ) {
			ReportElement element = (ReportElement) i.next();
			// Elements with a y above 2499 are dropped through the iterator, which avoids a
			// concurrent modification error. Statement tables have their height set to 1750 and
			// keep their position and width.
			if (element.getBounds().y > 2499) {
				i.remove();
			}
			if (element instanceof StatementTableReport) {
				Rect bounds = element.getBounds();
				element.setBounds(new Rect(bounds.x, bounds.y, bounds.width, 1750.0F));
			}
		}
	}

	private static Amount balanceOf(Transaction2 tx) {
		// Invoices contribute their outstanding amount, and payments and adjustments their amount;
		// any other type throws.
		if (tx instanceof Invoice) {
			return ((Invoice) tx).getOutstanding();
		}
		if (tx instanceof Payment) {
			return ((Payment) tx).getAmount();
		}
		if (tx instanceof Adjustment) {
			Adjustment adj = (Adjustment) tx;
			return adj.getAmount();
		}
		throw new RuntimeException("Unexpected txn type: " + tx.getClass());
	}

	public static List buildTxnRow(a.a.a.a_2 date, String number, String description,
			Amount amount, Amount balance, boolean debit) {
		// Example: an invoice row holds getValue(true) of the amount in the fourth column and
		// leaves the fifth empty; other rows do the reverse with getValue(false).
		if (debit) {
			return Arrays.asList(new String[] {
				AmountFormat.formatDate(date), number, description,
				AmountFormat.formatAmount(amount.getValue(true)),
				"",
				AmountFormat.formatAmount(balance, true)
			});
		}
		return Arrays.asList(new String[] {
			AmountFormat.formatDate(date), number, description,
			"",
			AmountFormat.formatAmount(amount.getValue(false)),
			AmountFormat.formatAmount(balance, true)
		});
	}

	public static List buildTxnRowPlain(a.a.a.a_2 date, String number, String description,
			Amount amount, Amount balance) {
		// The same formatted amount fills both amount columns.
		String amt = AmountFormat.formatAmount(amount.getValue());
		return Arrays.asList(new String[] {
			AmountFormat.formatDate(date), number, description,
			amt,
			amt,
			AmountFormat.formatAmount(balance, true)
		});
	}

	@Override
	protected List buildColumns(ReportData reportData, TextMeasurer measurer) {
		// Columns come straight from the layout's main page, so report must already be set, as
		// buildStatement does.
		return reportData.report.getMainPage().getColumnDefs();
	}

	@Override
	public void exportToExcel(ReportData reportData, PageCanvas canvas) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getExcelExportMessage() {
		return "Customer Statements cannot be exported to Excel.  Instead, export to a PDF file.";
	}

	@Override
	protected Rect getPageMargins() {
		return new Rect(150f, 1100f, 1800f, 1250f);
	}

	@Override
	public String getTitle() {
		return "Activity Statement";
	}

	public static String joinTitle(String first, String second) {
		return first + " - " + second;
	}

	@Override
	public DocumentType getReportType() {
		return DocumentType.CUSTOMER_STATEMENT;
	}

	public static Map buildEmailTemplate(AccountSettings settings, PartyEntry party) {
		// Subject and body are filled from the stored templates with the same arguments: the
		// report title, the business name, the formatted customer address and the snapshot email,
		// with empty strings in the other slots.
		Map fields = emptyFields();
		String template = EmailTemplates.getEmailSubject();
		String bodyTemplate = EmailTemplates.getEmailBody();

		ContactInfo details = settings.getBusinessProfile().getContactInfo();
		String customer = InvoiceReport.formatAddress(party.getSnapshot());
		String customerEmail = party.getSnapshot().email;
		String reportName = settings.getPrintSettings().getConfig().getReportTitle(DocumentType.CUSTOMER_STATEMENT);
		String subject = EmailTemplates.fillTemplate(template, reportName, "", details.getName(), customer, customerEmail, "");
		String body = EmailTemplates.fillTemplate(bodyTemplate, reportName, "", details.getName(), customer, customerEmail, "");
		
		fields.put(EmailField.SUBJECT, subject);
		// The recipient comes from the party's email, while the template text uses the snapshot's
		// email.
		fields.put(EmailField.TO, party.getEmail());
		fields.put(EmailField.BODY, body);
		return fields;
	}

	@Override
	public ImageKey getTemplateType() {
		return ImageKey.CUSTOMER_STATEMENT;
	}
}
