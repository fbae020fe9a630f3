/*
 * Builds the data behind a customer statement. buildStatement collects the customer's documents
 * for a period through a TransactionTally and turns each in-period document into a six-column row
 * with a running balance. It then fills a token map of business, customer and total fields for the
 * statement page layout taken from the workspace's statement settings. adjustColumns edits that
 * layout in place, retitling some cells and trimming or resizing elements. The remaining members
 * connect the statement to the report framework: columns come from the layout, fillPage refuses
 * direct page drawing, and email fields are pre-filled from templates.
 */
package com.meltalor.h.receipt;

import app.date.SimpleDate;

import com.meltalor.business.BalanceProvider;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.Document;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Transaction;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.documents.DocumentField;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.business.documents.InvoiceItemsReport;
import com.meltalor.business.documents.ReportLabel;
import com.meltalor.business.documents.Side;
import com.meltalor.business.documents.TextLabel;
import com.meltalor.business.history.RecordFacade;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.report.Period;
import com.meltalor.business.report.ReportOptionsBuilder;
import com.meltalor.business.report.TransactionTally;
import com.meltalor.business.settings.EmailTemplates;
import com.meltalor.invoiceprint.InvoiceReport;
import com.meltalor.report.PageCanvas;
import com.meltalor.report.Rect;
import com.meltalor.report.Report;
import com.meltalor.report.ReportCell;
import com.meltalor.report.ReportElement;
import com.meltalor.report.TextBlock;
import com.meltalor.report.TextMeasurer;
import com.meltalor.ui.Formats;
import com.meltalor.ui.IconFile;
import com.meltalor.util.Clock;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

    /**
     * Renders a page-by-page statement of account activity for a customer.
     */
    public abstract class CustomerStatementReport extends ReportBase {

        /**
         * The default period starts six months before today, moved forward one day, and runs to
         * SimpleDate.MAX_DATE.
         */
        public static NoticeData buildStatement(Workspace workspace, Contact2 customer,
                boolean applyFormatting) {
            Period dateRange = defaultDateRange();
            return buildStatement(workspace, customer, dateRange, applyFormatting);
        }
        /**
         * applyFormatting only decides whether the left-side statement style is applied; the rows
         * and tokens are built either way.
         */
        public static NoticeData buildStatement(Workspace workspace,
                Contact2 customer, Period dateRange, boolean applyFormatting) {
            SimpleDate today = Clock.today();
            BusinessFile file = workspace.getBusinessFile();
            RecordFacade facade = workspace.getRecordFacade();
            List invoiceRows = new ArrayList();

            DocumentTemplate template = workspace.getStatementFacade().getSettings();
            // The layout is looked up by document type and cast to Report. This same object is
            // later edited by adjustColumns and read by buildColumns.
            Report pageLayout = (Report) template.getPageLayouts().get(DocumentType.CUSTOMER_STATEMENT);

            // The tally is built with balance options enabled. Its getBalance value seeds the
            // running balance that every later row shows.
            TransactionTally tally = new ReportOptionsBuilder(file).withPeriodAndParty(dateRange,
                    ContactType.CUSTOMER).withBalanceOptions(true, true).build().collectFor(customer);
            List txns = tally.getSources();
            Amount balance = tally.getBalance();
            // If the earliest source is dated before the period start, an opening row is added
            // first. It carries "Balance at" plus the formatted start date in the third position
            // and the tally balance in the last position.
            if ((txns.size() > 0) && (((Document) txns.get(0)).getDate().isBefore(dateRange.start))) {
                Object openingBalanceRow = new TextBlock(Arrays.asList(new String[] { "", "",
                        String.format("Balance at %s", Formats.formatDate(dateRange.start)),
                        "", "", Formats.formatAmount(balance, true) }));
                invoiceRows.add(openingBalanceRow);
            }
            for (Iterator iter = txns.iterator(); iter.hasNext();) {
                Document doc = (Document) iter.next();
                // Documents outside the period are skipped, so they produce no row and leave the
                // running balance unchanged.
                if (!dateRange.contains(doc.getDate())) {
                    continue;
                }
                // amountOf throws RuntimeException for any unsupported document type, which aborts
                // the whole statement build.
                Amount amount = amountOf(doc);
                SimpleDate date = doc.getDate();
                String desc = doc.getDescription();
                String ref = doc.getReference();
                // Plain transactions do not change the running balance.
                if (!(doc instanceof Transaction)) {
                    // The balance is updated before the row is built, so each row shows the
                    // balance after its own document.
                    balance = balance.add(amount);
                }
                // Plain transactions use the five-argument overload. Other documents use the
                // six-argument one, with isCharge true only for an InvoiceTransaction, so an
                // Invoice takes the false branch.
                List row = (doc instanceof Transaction) ? buildRow(date, desc, ref, amount, balance)
                        : buildRow(date, desc, ref, amount, balance, doc instanceof InvoiceTransaction);
                invoiceRows.add(new TextBlock(row));
            }
            // Headers and fonts are passed as null here; the template and fonts are assigned on
            // the next lines.
            NoticeData data = new NoticeData(null, invoiceRows, template.getBands(), null);

            data.template = pageLayout;
            // The template's font settings are stored as they are, without going through
            // loadFonts.
            data.fonts = template.getFonts();
            Map<TextLabel, String> labels = template.getLabels();
            if (applyFormatting) {
                data.applyStyle(DocumentType.CUSTOMER_STATEMENT, Side.LEFT);
            }
            Map attrs = new HashMap();
            attrs.put(BalanceProvider.CONTACT_PHONE, labels.get(TextLabel.PHONE_LABEL));
            attrs.put(BalanceProvider.CONTACT_FAX, labels.get(TextLabel.FAX_LABEL));
            attrs.put(BalanceProvider.CONTACT_EMAIL, labels.get(TextLabel.EMAIL_LABEL));
            attrs.put(BalanceProvider.CONTACT_COMPANY_NO, labels.get(TextLabel.COMPANY_NUM_LABEL));
            attrs.put(BalanceProvider.CONTACT_VAT_REG_NO, labels.get(TextLabel.VAT_REG_NUM_LABEL));
            Map values = new HashMap();
            values.put(DocumentField.BUSINESS_NAME.key, facade.getJournalName());
            // The business details block is formatted with the contact labels taken from the
            // template.
            values.put(DocumentField.BUSINESS_DETAILS.key, facade.formatWith(contactLabels(template.getLabels())));
            values.put(DocumentField.DATE.key, Formats.formatDate(today));
            values.put(DocumentField.CUSTOMER_DETAILS.key, customer.getName() +
                    LineBreakConstants.SYSTEM_LINE_BREAK + customer.getAddress().toString());
            values.put(DocumentField.CUSTOMER_VAT_NUMBER.key, customer.getVatNumber());
            fillContactFields(values, customer, false);
            // The total is the running balance after the last in-period document, or the tally
            // balance if there were none.
            values.put(DocumentField.TOTAL.key, Formats.formatAmount(balance, true));
            // The page-number and total-pages markers are written as literal text around the
            // divider label; this method does not replace them.
            values.put(DocumentField.PAGE.key, "$PAGE_NUM " +
                    labels.get(TextLabel.PAGE_NUM_DIVIDER) + " $TOTAL_PAGES");
            // All five aging buckets are filled with empty strings.
            values.put(DocumentField.NOT_OVERDUE.key, "");
            values.put(DocumentField.TO_30_DAYS_OVERDUE.key, "");
            values.put(DocumentField.TO_60_DAYS_OVERDUE.key, "");
            values.put(DocumentField.TO_90_DAYS_OVERDUE.key, "");
            values.put(DocumentField.ABOVE_90_DAYS_OVERDUE.key, "");
            data.tokens = values;
            adjustColumns(data);
            return data;
        }

        private static Period defaultDateRange() {
            SimpleDate start = new SimpleDate(TimeZone.getDefault()).addMonths(-6).addDays(1);
            SimpleDate end = SimpleDate.MAX_DATE;
            return new Period(start, end);
        }

        /**
         * Edits the shared page layout in place. It renames the cells keyed TOTAL_COL, PAID_COL
         * and TOTAL_LABEL and leaves other cells unchanged. It then removes elements whose top y
         * exceeds 2499 and gives any InvoiceItemsReport element a height of 1750.
         */
        private static void adjustColumns(NoticeData data) {
            Report pageLayout = data.template;
            List cells = pageLayout.getMainPage().getCells();
            for (Iterator iter = cells.iterator(); iter.hasNext();) {
                ReportCell cell = (ReportCell) iter.next();
                ReportLabel field = (ReportLabel) cell.getDefaultKey();
                switch (field) {
                    case TOTAL_COL:
                        cell.setText("Sale");
                        break;
                    case PAID_COL:
                        cell.setText("Payment");
                        break;
                    case TOTAL_LABEL:
                        cell.setText("Current Bal.");
                        break;
                }
            }
            for (Iterator iter = pageLayout.getElements().iterator(); iter.hasNext();) {
                ReportElement e = (ReportElement) iter.next();
                if (e.getBounds().y > 2499) {
                    iter.remove();
                }
                if (e instanceof InvoiceItemsReport) {
                    Rect bounds = e.getBounds();
                    // x, y and width are kept; only the height changes.
                    e.setBounds(new Rect(bounds.x, bounds.y, bounds.width, 1750f));
                }
            }
        }

        /**
         * An InvoiceTransaction returns its amount, while an Invoice or Transaction returns its
         * total. Any other Document type throws.
         */
        private static Amount amountOf(Document txn) {
            if (txn instanceof InvoiceTransaction) {
                return ((InvoiceTransaction) txn).getAmount();
            }
            if (txn instanceof Invoice) {
                return ((Invoice) txn).getTotal();
            }
            if (txn instanceof Transaction) {
                return ((Transaction) txn).getTotal();
            }
            throw new RuntimeException("Unexpected txn type: " + txn.getClass());
        }

        /**
         * When isCharge is true, the amount, signed for side true, goes in the fourth column and
         * the fifth is left empty. When it is false, the fifth column gets the amount signed for
         * side false and the fourth is left empty. The last column is always the running balance.
         */
        public static List buildRow(SimpleDate date, String desc, String ref,
                Amount amount, Amount balance, boolean isCharge) {

            if (isCharge) {
                List row = Arrays.asList(new String[] { Formats.formatDate(date), desc, ref,
                        Formats.formatSignedAmount(amount.forSide(true)), "",
                        Formats.formatAmount(balance, true), });
                return row;
            } else {
                List row = Arrays.asList(new String[] { Formats.formatDate(date), desc, ref, "",
                        Formats.formatSignedAmount(amount.forSide(false)),
                        Formats.formatAmount(balance, true), });
                return row;
            }
        }
        /**
         * The same signed amount is written into both amount columns.
         */
        public static List buildRow(SimpleDate date, String desc, String ref,
                Amount amount, Amount balance) {
            String formattedAmount = Formats.formatSignedAmount(amount.signed());
            List row = Arrays.asList(new String[] { Formats.formatDate(date), desc, ref,
                    formattedAmount, formattedAmount, Formats.formatAmount(balance, true), });
            return row;
        }
        @Override
        protected List buildColumns(NoticeData summary, TextMeasurer request) {
            // Requires the template to be set, which buildStatement does before returning.
            return summary.template.getMainPage().getColumns();
        }

        @Override
        public void fillPage(NoticeData summary, PageCanvas renderer) {
            // Statements are not drawn through this method; every call throws
            // UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        @Override
        public String getStatusMessage() {
            return "Customer Statements cannot be exported to Excel." +
                    "  Instead, export to a PDF file.";
        }

        @Override
        protected Rect getPrintArea() {
            return new Rect(150f, 1100f, 1800f, 1250f);
        }

        @Override
        public String getReportName() {
            return "Activity Statement";
        }

        /**
         * Example: owner "A" and trading name "B" give "A - B".
         */
        public static String joinTitle(String owner, String tradingName) {
            return owner + " - " + tradingName;
        }

        @Override
        public DocumentType getNoticeType() {
            return DocumentType.CUSTOMER_STATEMENT;
        }

        /**
         * Starts from defaultEmailTemplate, then fills the subject and body from the stored email
         * templates. Placeholders are replaced with the statement title, the business name, the
         * contact's formatted name and the contact's reference; two arguments are passed as empty
         * strings. The recipient is the debtor's email address.
         */
        public static Map buildEmailFields(Workspace workspace, Contact2 debtor) {
            Map values = defaultEmailTemplate();
            // Replace placeholders with current values.
            String subject = EmailTemplates.getEmailSubject();
            String body = EmailTemplates.getEmailBody();

            CompanyDetails journal = workspace.getRecordFacade().getJournal();
            String accountName = InvoiceReport.formatPersonName(debtor.getDetails());
            String invNum = debtor.getReference();
            String invType = workspace.getStatementFacade().getSettings().getTitle(DocumentType.CUSTOMER_STATEMENT);
            subject = EmailTemplates.replacePlaceholders(subject, invType, "",
                    journal.getName(), accountName, invNum, "");
            body = EmailTemplates.replacePlaceholders(body, invType, "",
                    journal.getName(), accountName, invNum, "");

            values.put(EmailField.SUBJECT, subject);
            values.put(EmailField.TO, debtor.getEmailAddress());
            values.put(EmailField.BODY, body);
            return values;
        }

        @Override
        public IconFile getReportType() {
            return IconFile.PAGE_SELECTED_ITEM_THUMBNAIL;
        }
    }
