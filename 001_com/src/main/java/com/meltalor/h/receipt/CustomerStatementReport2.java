/*
 * Builds the data for a customer statement. It walks every document in the workspace and keeps
 * those that belong to one contact and carry a non-zero amount. Each kept document becomes a
 * six-column row, and its outstanding amount is added to an ageing bucket. buildStatement then
 * combines the rows with the statement template's layout, bands and fonts, and fills a token map
 * with business details, customer details, the bucket totals and a page marker.
 * buildEmailProperties prepares the subject, recipient and body for emailing a statement.
 */
package com.meltalor.h.receipt;

import com.meltalor.business.BalanceProvider;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.Contact2;
import com.meltalor.business.Document;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.settings.EmailTemplates;
import com.meltalor.business.history.RecordFacade;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.documents.DescriptionStyle;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.business.documents.InvoiceItemsReport;
import com.meltalor.business.documents.DocumentField;
import com.meltalor.business.documents.TextLabel;
import com.meltalor.invoiceprint.InvoiceReport;
import com.meltalor.ui.Formats;
import com.meltalor.ui.IconFile;
import com.meltalor.report.PageCanvas;
import com.meltalor.report.Rect;
import com.meltalor.report.Report;
import com.meltalor.report.TextMeasurer;
import com.meltalor.report.TextBlock;
import com.meltalor.util.Clock;
import com.meltalor.util.StringUtil;
import com.meltalor.util.io.LineBreakConstants;
import app.date.SimpleDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Statement report whose rows come from the static buildStatement, not from a page-filling pass;
 * fillPage is rejected and columns are read straight from the template's main page.
 */
public abstract class CustomerStatementReport2 extends ReportBase {

    /**
     * Returns statement data for one contact as of today. The CUSTOMER_STATEMENT page layout must
     * exist and have an InvoiceItemsReport main page, since both are cast without checks; its
     * description style decides the memo column. When showLabels is set, the statement style is
     * applied to the data before the tokens are filled.
     */
    public static NoticeData buildStatement(Workspace ws, Contact2 contact, boolean showLabels) {
        SimpleDate now = Clock.today();
        RecordFacade cb = ws.getRecordFacade();
        List<TextBlock> rowsList = new ArrayList<TextBlock>();
        Amount to90 = Amount.ZERO;
        Amount to60 = Amount.ZERO;
        Amount to30 = Amount.ZERO;
        Amount toToday = Amount.ZERO;
        Amount to90plus = Amount.ZERO;
        DocumentTemplate template = ws.getStatementFacade().getSettings();
        Report dpage = (Report) template.getPageLayouts().get(DocumentType.CUSTOMER_STATEMENT);
        DescriptionStyle descriptionStyle = ((InvoiceItemsReport) dpage.getMainPage()).getStyle();

        // Transactions and invoices are handled by separate instanceof tests; any other document
        // type adds nothing.
        for (Document document : (List<Document>) ws.getDocumentList().getItems()) {
            if (document instanceof InvoiceTransaction) {
                final InvoiceTransaction doc = (InvoiceTransaction) document;

                // Parties are compared by identity, so only the same contact object matches, not
                // an equal copy.
                if (doc.getParty() != contact) {
                    continue;
                }
                Amount amountDue = doc.getAmountDue();

                // Fully settled transactions are left off the statement and out of every bucket.
                if (amountDue.isZero()) continue;
	        // Worked example: a due date 45 days ago is not before today minus 60 but is before
	        // today minus 30, so it lands in to60. A due date 95 days ago goes to to90plus, and a
	        // due date of today or later counts as not overdue.
	        SimpleDate dateDue = doc.getDueDate();

                // sort the outstanding amount into an ageing bucket by how long it is past due
                if (dateDue.isBefore(now.plusDays(-90))) {
                    to90plus = to90plus.add(amountDue);
                } else if (dateDue.isBefore(now.plusDays(-60))) {
                    to90 = to90.add(amountDue);
                } else if (dateDue.isBefore(now.plusDays(-30))) {
                    to60 = to60.add(amountDue);
                } else if (dateDue.isBefore(now)) {
                    to30 = to30.add(amountDue);
                } else {
                    toToday = toToday.add(amountDue);
                }
                String memo;
                // pickReference throws for any description style other than the three it handles.
                memo = pickReference(descriptionStyle, doc);
                // Columns are date, number, memo, total, amount paid (blank when zero) and amount
                // still due.
                List row = makeRow(
                        Formats.formatDate(doc.getDate()),
                        doc.getNumber(),
                        memo,
                        Formats.formatAmount(doc.getTotal(), true),
                        formatAmountOrBlank(doc.getPaidAmount()),
                        Formats.formatAmount(doc.getAmountDue(), true)
                );
                rowsList.add(new TextBlock(row));
            }
            if (document instanceof Invoice) {
                Invoice invoice = (Invoice) document;
                // Invoices go into the not-overdue bucket whatever their date, and their rows
                // leave the total and payments columns empty.
                if (invoice.getContact() != contact) continue;
                Amount amount = invoice.getAdjustedAmount();
                if (amount.isZero()) continue;
                toToday = toToday.add(amount);
                List row = makeRow(
                        Formats.formatDate(invoice.getDate()),
                        invoice.getDescription(),
                        invoice.getReference(),
                        "",
                        "",
                        Formats.formatAmount(amount, true)
                );
                rowsList.add(new TextBlock(row));
            }
        }
        // Sums all five buckets, so the total matches the balance column summed over every row.
        Amount total = to90plus.add(to90).add(to60).add(to30).add(toToday);
        // Header map and fonts are passed as null; the fonts are set from the template just below.
        NoticeData data = new NoticeData(null, rowsList, template.getBands(), null);
        data.template = dpage;
        data.fonts = template.getFonts();
        Map<TextLabel, String> labels = template.getLabels();

        if (showLabels) {
            data.applyStyle(DocumentType.CUSTOMER_STATEMENT, null);
        }
        Map conts = new HashMap();
        conts.put(BalanceProvider.CONTACT_PHONE, labels.get(TextLabel.PHONE_LABEL));
        conts.put(BalanceProvider.CONTACT_FAX, labels.get(TextLabel.FAX_LABEL));
        conts.put(BalanceProvider.CONTACT_EMAIL, labels.get(TextLabel.EMAIL_LABEL));
        conts.put(BalanceProvider.CONTACT_COMPANY_NO, labels.get(TextLabel.COMPANY_NUM_LABEL));
        conts.put(BalanceProvider.CONTACT_VAT_REG_NO, labels.get(TextLabel.VAT_REG_NUM_LABEL));

        Map<String, String> tokens = new HashMap<String, String>();
        tokens.put(DocumentField.BUSINESS_NAME.label, cb.getJournalName());
        // Business details are formatted with contact labels derived from the template's label
        // map.
        tokens.put(DocumentField.BUSINESS_DETAILS.label, cb.formatWith(contactLabels(template.getLabels())));
        tokens.put(DocumentField.DATE.label, Formats.formatDate(now));
        tokens.put(DocumentField.CUSTOMER_DETAILS.label, contact.getName() + LineBreakConstants.SYSTEM_LINE_BREAK + contact.getAddress().toString());
        tokens.put(DocumentField.CUSTOMER_VAT_NUMBER.label, contact.getVatNumber());
        // Runs after the customer fields above, so any key it also writes replaces the earlier
        // value.
        fillContactFields(tokens, contact, false);
        tokens.put(DocumentField.TOTAL.label, Formats.formatAmount(total, true));
        // Empty buckets show as blank cells rather than zero amounts.
        tokens.put(DocumentField.NOT_OVERDUE.label, formatAmountOrBlank(toToday));
        tokens.put(DocumentField.TO_30_DAYS_OVERDUE.label, formatAmountOrBlank(to30));
        tokens.put(DocumentField.TO_60_DAYS_OVERDUE.label, formatAmountOrBlank(to60));
        tokens.put(DocumentField.TO_90_DAYS_OVERDUE.label, formatAmountOrBlank(to90));
        tokens.put(DocumentField.ABOVE_90_DAYS_OVERDUE.label, formatAmountOrBlank(to90plus));
        // The page token holds the literal markers $PAGE_NUM and $TOTAL_PAGES around the
        // template's divider label, not actual numbers.
        tokens.put(DocumentField.PAGE.label, "$PAGE_NUM " + labels.get(TextLabel.PAGE_NUM_DIVIDER) + " $TOTAL_PAGES");
        data.tokens = tokens;
        return data;
    }

    /**
     * Builds the memo for PO_NUM_AND_DESCRIPTION. It starts with the PO number and ': ' when the
     * PO number is non-empty, then adds each non-blank line description with line breaks turned
     * into spaces, adding '; ' whenever another line follows. Only the first line of a 37-column
     * word wrap is kept, with '...' appended if more lines followed. For PO 'A1' with lines
     * 'Bolts' and 'Nuts', 'A1: Bolts; Nuts' fits and is returned unchanged.
     */
    private static String buildMemoText(InvoiceTransaction doc) {
        StringBuffer buffer = new StringBuffer();
        if (!doc.getPoNumber().equals("")) {
            buffer.append(doc.getPoNumber());
            buffer.append(": ");
        }
        Iterator<InvoiceLine> iterator = doc.getLines().iterator();
        while (iterator.hasNext()) {
            InvoiceLine line = iterator.next();
            String description = line.getDescription();
            description = StringUtil.replaceAll(description, LineBreakConstants.SYSTEM_LINE_BREAK, " ");
            if (description.equals("")) continue;
            buffer.append(description);
            if (iterator.hasNext()) {
                buffer.append("; ");
            }
        }
        List<String> result = StringUtil.wordWrap(buffer.toString(), 37);
        if (result.size() == 0) {
            return "";
        } else if (result.size() == 1) {
            return result.get(0);
        } else {
            return result.get(0) + "...";
        }
    }

    private static String pickReference(DescriptionStyle s, InvoiceTransaction doc) {
        switch (s) {
            case PO_NUM_ONLY: return doc.getPoNumber();
            case JOURNAL_MEMO: return doc.getJournalMemo();
            case PO_NUM_AND_DESCRIPTION: return buildMemoText(doc);
            default: throw new RuntimeException();
        }
    }

    /**
     * Returns a fixed-size list in the column order used by both row kinds in buildStatement.
     */
    public static List makeRow(String date, String description, String memo, String total, String payments, String balance) {
	return Arrays.asList(new String[]{date, description, memo, total, payments, balance});
    }

    /**
     * Zero becomes an empty string, so statement cells and bucket tokens stay blank.
     */
    private static String formatAmountOrBlank(Amount amount) {
        if (amount.isZero()) {
            return "";
        } else {
            return Formats.formatAmount(amount, true);
        }
    }

    /**
     * Columns are taken from the template's main page instead of being measured, so the measurer
     * is unused here.
     */
    @Override
    protected List buildColumns(NoticeData data, TextMeasurer measurer) {
        Report page = data.template;
        return page.getMainPage().getColumns();
    }

    /**
     * Statements are not drawn through fillPage; calling it always throws.
     */
    @Override
    public void fillPage(NoticeData notice, PageCanvas pg) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getStatusMessage() {
        return "Customer Statements cannot be exported to Excel.  Instead, export to a PDF file.";
    }

    @Override
    protected Rect getPrintArea() {
        return new Rect(150, 1100, 1800, 1250);
    }

    @Override
    public String getReportName() {
        return "Invoice Statement";
    }

    /**
     * Joins the two parts with ' - '; for example, 'Phone' and 'Main' give 'Phone - Main'.
     */
    public static String joinWithDash(String label, String name) {
        return label + " - " + name;
    }

    @Override
    public DocumentType getNoticeType() {
        return DocumentType.CUSTOMER_STATEMENT;
    }

    /**
     * Starts from the default email properties and fills the subject and body templates with the
     * statement title, company name, and the contact person's formatted name and email, passing
     * empty strings for the other two slots. The recipient comes from contact.getEmail(), a
     * different getter from the person email used inside the text.
     */
    public static Map buildEmailProperties(Workspace workspace, Contact2 contact) {
        Map props = defaultEmailTemplate();
        String subjectTemplate = EmailTemplates.getEmailSubject();
        String bodyTemplate = EmailTemplates.getEmailBody();
        CompanyDetails company = workspace.getRecordFacade().getJournal();
        String contactName = InvoiceReport.formatPersonName(contact.getPerson());
        String email = contact.getPerson().email;
        String documentTitle = workspace.getStatementFacade().getSettings().getTitle(DocumentType.CUSTOMER_STATEMENT);
        subjectTemplate = EmailTemplates.replacePlaceholders(subjectTemplate, documentTitle, "", company.getName(), contactName, email, "");
        bodyTemplate = EmailTemplates.replacePlaceholders(bodyTemplate, documentTitle, "", company.getName(), contactName, email, "");
        props.put(EmailField.SUBJECT, subjectTemplate);
        props.put(EmailField.TO, contact.getEmail());
        props.put(EmailField.BODY, bodyTemplate);
        return props;
    }

    @Override
    public IconFile getReportType() {
        return IconFile.PAGE_SELECTED_ITEM_THUMBNAIL;
    }

}
