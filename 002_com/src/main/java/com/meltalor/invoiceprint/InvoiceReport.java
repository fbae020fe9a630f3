/*
 * Builds the data for printing or emailing an invoice, quote, credit note or their purchase
 * counterparts. The document comes from a TransactionSource, either one fixed invoice or the
 * selected row, and is re-read on each call, so a selection-backed report follows the current
 * selection. buildReport turns one document, plus the company details and document template, into
 * a ReportData. It formats line rows for the template's side, trims them to the columns the main
 * page layout shows, and fills a token map with header, party, totals and notes text. The same
 * document also yields the file name, the email subject and body, and the document type that picks
 * the page layout.
 */
package com.meltalor.invoiceprint;

import com.meltalor.business.BalanceProvider;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.ExchangeRate;
import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.Contact2;
import com.meltalor.business.TaxRate;
import com.meltalor.business.PaymentTerms;
import com.meltalor.business.Document;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.settings.EmailTemplates;
import com.meltalor.business.settings.PreferenceFlags;
import com.meltalor.business.documents.ColumnSet;
import com.meltalor.business.documents.DocumentField;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.business.documents.LineItemsReport;
import com.meltalor.business.documents.ReportLabel;
import com.meltalor.business.documents.Side;
import com.meltalor.business.documents.TextLabel;
import com.meltalor.business.history.Workspace;
import com.meltalor.report.Column;
import com.meltalor.report.ColumnLayout;
import com.meltalor.report.PageCanvas;
import com.meltalor.report.Rect;
import com.meltalor.report.Report;
import com.meltalor.report.TextBlock;
import com.meltalor.report.TextMeasurer;
import com.meltalor.ui.AmountFormat;
import com.meltalor.h.receipt.EmailField;
import com.meltalor.h.receipt.NoticeData;
import com.meltalor.ui.transactions.TransactionSelection;
import com.meltalor.util.StringUtil;
import com.meltalor.util.io.LineBreakConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Values for populating an invoice or credit note, either directly from a
 * document or from the selected row in the UI.
 */
public class InvoiceReport extends BaseStatementReport {

  /**
   * Supplies the company details and document template read by createData, getFileName and the
   * email methods.
   */
  private final Workspace context;
  /**
   * Asked afresh each time; a source that yields anything other than an Invoice2 makes getInvoice
   * return null, which getBlockReason and getNoticeType report.
   */
  private final TransactionSource source;

  protected InvoiceReport(TransactionSource source, Workspace context) {
    this.source = source;
    this.context = context;
  }

  /**
   * Prints one given invoice regardless of any UI selection.
   */
  public InvoiceReport(Invoice2 doc, Workspace context) {
    this(new InvoiceDocumentSource(doc), context);
  }

  /**
   * Follows the owner's selected transaction; the workspace comes from the owner's store.
   */
  public InvoiceReport(TransactionSelection owner) {
    this(new HeaderDocumentSource(owner), owner.getStore());
  }

  /**
   * Page drawing through this method isn't supported for invoices; it always throws.
   */
  @Override
  public void fillPage(NoticeData doc, PageCanvas e) {
    throw new UnsupportedOperationException();
  }

  /**
   * Reads the company details and document template from the workspace and hands them to
   * buildReport.
   */
  protected static ReportData buildDocument(Workspace context,
    Invoice2 doc, DocumentType type, boolean updateFlags) {
    CompanyDetails myProfile = context.getRecordFacade().getJournal();
    DocumentTemplate ps = context.getStatementFacade().getSettings();
    return buildReport(doc, type, updateFlags, myProfile, ps);
  }

  /**
   * Assembles the printable data for one document of the given type: rows, page layout, fonts, an
   * optional style update, column filtering, then the token map whose keys are DocumentField
   * labels.
   */
  public static ReportData buildReport(Invoice2 doc, DocumentType type,
    boolean updateFlags, CompanyDetails myProfile, DocumentTemplate ps) {
    // The layout stored for the document type is cast to Report, so it must be of that class.
    Report activeReport = (Report) ps.getPageLayouts().get(type);

    Side side = ps.getOptions();
    // Rows are built with every column; applyColumnFilter later drops the cells the layout doesn't
    // show.
    List lines = buildRows(doc, side);
    ReportData data = new ReportData(null, lines, ps.getBands(), null);
    data.template = activeReport;
    data.fonts = ps.getFonts();
    Map labels = ps.getLabels();
    // Style is applied only when the caller asks for flag updates.
    if (updateFlags) {
      data.applyStyle(type, side);
    }

    // Needs data.template set above, since the visible columns come from its main page.
    applyColumnFilter(data);

    Map fieldLabels = contactLabels(labels);

    // Only the two VAT summary labels are passed on to buildNotes, keyed by the BalanceProvider
    // constants it looks up.
    Map vatLabels = new HashMap();
    vatLabels.put(BalanceProvider.INVOICE_VAT_SUMMARY_TITLE,
      labels.get(TextLabel.VAT_SUMMARY_TITLE));
    vatLabels.put(BalanceProvider.INVOICE_VAT_SUMMARY_LINE,
      labels.get(TextLabel.VAT_SUMMARY_LINE));

    Map fields = new HashMap();
    // The same document id fills the invoice, quote, credit and generic id tokens, so a template
    // for any document type finds its number.
    fields.put(DocumentField.INVOICE_NO.label, doc.getDocumentId());
    fields.put(DocumentField.QUOTE_NO.label, doc.getDocumentId());
    fields.put(DocumentField.CREDIT_NO.label, doc.getDocumentId());
    fields.put(DocumentField.ID.label, doc.getDocumentId());
    fields.put(DocumentField.BUSINESS_NAME.label, myProfile.getName());
    fields.put(DocumentField.BUSINESS_DETAILS.label,
      myProfile.formatContactBlock(fieldLabels));
    fields.put(DocumentField.DATE.label, AmountFormat.formatDate(doc.getDate()));

    // Customer and supplier tokens get the same party text (natural name, line break, address), so
    // sales and purchase templates both find it.
    String customerDetails =
      doc.getParty().getNaturalName() + LineBreakConstants.SYSTEM_LINE_BREAK +
        doc.getParty().getAddress();
    fields.put(DocumentField.CUSTOMER_DETAILS.label, customerDetails);
    fields.put(DocumentField.SUPPLIER_DETAILS.label, customerDetails);

    String address = doc.getShipToAddress();
    fields.put(DocumentField.SHIP_TO_DETAILS.label, address);

    String taxNo = doc.getParty().getVatNumber();
    fields.put(DocumentField.CUSTOMER_VAT_NUMBER.label, taxNo);
    fillContactFields(fields, doc.getParty(), false);

    // Job and order reference are likewise copied under several token names.
    fields.put(DocumentField.JOB.label, doc.getJob());
    fields.put(DocumentField.DEPARTMENT.label, doc.getJob());

    String poRef = doc.getOrderReference();
    fields.put(DocumentField.PURCHASE_ORDER_NUMBER.label, poRef);
    fields.put(DocumentField.CUSTOMER_REF.label, poRef);
    fields.put(DocumentField.SUPPLIER_REF.label, poRef);

    PaymentTerms terms = doc.getTerms();
    // Missing payment terms print as an empty string.
    String termsName = terms == null ? "" : terms.getName();
    fields.put(DocumentField.TERMS.label, termsName);

    fields.put(DocumentField.COMMENTS.label, doc.getComments());

    // Subtotal, tax and total use the overridden getters; the ledger total read below serves only
    // to scale the due amount.
    fields.put(DocumentField.SUBTOTAL.label, formatAmount(doc, doc.getNetOverridden()));
    fields.put(DocumentField.TAX_TOTAL.label, formatAmount(doc, doc.getTaxTotalOverridden()));

    Amount totalAmount = doc.getTotalOverridden();
    fields.put(DocumentField.TOTAL.label, formatAmount(doc, totalAmount));

    Amount ledgerTotal = doc.getTotal();

    Amount dueAmount = doc.getDueAmount();
    // The due amount is in the ledger's currency: it is scaled by the printed total over the ledger
    // total, or by the currency rate (if any) when the ledger total is zero.
    if (ledgerTotal.isZero()) {
      ExchangeRate cr2 = doc.getCurrencyRate();
      // No ratio exists when the ledger total is zero, so the currency rate, or 1 without a
      // currency, scales the due amount instead.
      dueAmount =
        dueAmount.multiply(cr2 == null ? BigDecimal.ONE : cr2.rate);
    } else {
      // Example: a due amount of 50 on a ledger total of 100, with a printed total of 110, becomes
      // 50 × 110 / 100 = 55.
      dueAmount =
        dueAmount.multiply(totalAmount.decimalValue(true)).divide(ledgerTotal
          .decimalValue(true), 2);
    }

    // Paid is derived, not read from the document: in the example above, 110 − 55 gives 55 paid
    // and a 55 balance.
    Amount paidAmount = totalAmount.subtract(dueAmount);
    fields.put(DocumentField.PAID.label, formatAmount(doc, paidAmount));
    fields.put(DocumentField.BALANCE.label, formatAmount(doc, dueAmount));

    fields.put(DocumentField.FREE_TEXT.label, buildNotes(doc, vatLabels));

    // The page token keeps $PAGE_NUM and $TOTAL_PAGES as literal text around the template's
    // divider label; this code doesn't substitute them.
    fields.put(DocumentField.PAGE.label, "$PAGE_NUM " +
      labels.get(TextLabel.PAGE_NUM_DIVIDER) + " $TOTAL_PAGES");

    fields.put(DocumentField.DUE_DATE.label, AmountFormat.formatDate(doc.getDueDate()));

    data.tokens = fields;
    return data;
  }

  /**
   * With a currency rate the amount is formatted in that rate's currency, but the amount itself
   * isn't multiplied here; invert is passed to the formatter in both cases.
   */
  private static String formatAmount(Invoice2 doc, Amount amount) {
    ExchangeRate cr = doc.getCurrencyRate();
    boolean invert = doc.isInverted();
    return cr == null ?
      AmountFormat.formatAmount(amount, invert) :
      AmountFormat.formatInCurrency(cr.currency, amount, invert);
  }

  /**
   * Removes from every row the cells whose column the layout doesn't include, and records the
   * included set as visibleColumns. Cells are matched to ColumnSet.createItemColumns by position,
   * so each row must have exactly that many cells; Validate.isTrue throws IllegalArgumentException
   * otherwise.
   */
  private static void applyColumnFilter(ReportData doc) {
    Set cols = columnsFor(doc.template.getMainPage());
    List allCols = ColumnSet.createItemColumns();

    for (TextBlock row : (List<TextBlock>) doc.lines) {
      Validate.isTrue(allCols.size() == row.cells.size());
      // Walking the indexes downward keeps the positions still to be checked valid after each
      // remove.
      for (int i = allCols.size() - 1; i >= 0; --i)
        if (!cols.contains(((Column) allCols.get(i)).type))
          row.cells.remove(i);
    }

    doc.visibleColumns = cols;
  }

  /**
   * A ColumnSet layout shows its own included tags, a LineItemsReport always shows only quantity
   * and description, and any other layout is rejected with IllegalArgumentException.
   */
  private static Set columnsFor(ColumnLayout layout) {
    if (layout instanceof ColumnSet)
      return ((ColumnSet) layout).getIncludedTags();
    else if (layout instanceof LineItemsReport)
      return new HashSet(Arrays.asList(ReportLabel.QUANTITY_COL,
        ReportLabel.DESCRIPTION_COL));
    else
      throw new IllegalArgumentException();
  }

  /**
   * Purchase documents map to the purchase types and all others to the sales types. Quote is
   * tested before credit, so a document flagged as both is treated as a quote or purchase order.
   */
  public static DocumentType documentType(Invoice2 doc) {
    if (doc.isPurchase()) {
      if (doc.isQuote())
        return DocumentType.PURCHASE_ORDER;
      else if (doc.isCredit())
        return DocumentType.PURCHASE_CREDIT_NOTE;
      else
        return DocumentType.PURCHASE_INVOICE;
    } else {
      if (doc.isQuote())
        return DocumentType.QUOTE;
      else if (doc.isCredit())
        return DocumentType.CREDIT_NOTE;
      else
        return DocumentType.INVOICE;
    }
  }

  /**
   * Full title used as the file name: the template's title for the document type, then the number
   * and the party.
   */
  protected static String documentTitle(DocumentTemplate ps, Invoice2 doc) {
    return formatName(doc, baseTitle(doc, ps));
  }

  /**
   * For example, a base title of Invoice and number 42 give "Invoice 42 - " followed by the
   * party's natural name.
   */
  public static String formatName(Invoice2 doc, String baseTitle) {
    return baseTitle + " " + doc.getNumber() + " - " +
      doc.getParty().getNaturalName();
  }

  /**
   * Populate a list with Strings that correspond to the row values. Note that
   * the order of Strings in the rows depends on whether we're using the left or
   * right side for the invoice rows.
   */
  private static List buildRows(Invoice2 doc, Side side) {
    boolean invert = doc.isInverted();
    List<TextBlock> rows = new ArrayList();

    for (InvoiceLine cl : (List<InvoiceLine>) doc.getLines()) {

      String unitAmount;
      String itemAmount;
      String vatCode;
      // Description-only lines get blank price, amount and rate cells but still a quantity cell,
      // so every row has five cells.
      if (cl.isDescriptionOnly()) {
        unitAmount = "";
        itemAmount = "";
        vatCode = "";

      } else {
        // With a currency rate, the line amount and unit price are multiplied by the rate before
        // being formatted in that currency; without one they are formatted as stored.
        ExchangeRate cr = doc.getCurrencyRate();
        if (cr == null) {
          itemAmount = AmountFormat.formatAmount(cl.getAmount(), invert);
          unitAmount = AmountFormat.formatPrice(cl.getPricePerUnit(), invert);
        } else {
          itemAmount =
            AmountFormat.formatInCurrency(cr.currency,
              cl.getAmount().multiply(cr.rate), invert);
          unitAmount =
            AmountFormat.formatInCurrency(cr.currency,
              cl.getPricePerUnit().multiply(cr.rate), invert);
        }
        vatCode = AmountFormat.formatRate(cl.getTaxRate());
      }

      // LEFT puts quantity before description and RIGHT puts description first; the last three
      // cells are the same for both, and any other side throws.
      switch (side) {
      case LEFT:
        rows.add(new TextBlock(
          Arrays.asList(AmountFormat.formatQuantity(cl.getQuantity()),
            cl.getDescription(), unitAmount, itemAmount, vatCode)));
        break;

      case RIGHT:
        rows.add(new TextBlock(
          Arrays.asList(cl.getDescription(),
            AmountFormat.formatQuantity(cl.getQuantity()), unitAmount, itemAmount,
            vatCode)));
        break;

      default:
        throw new IllegalArgumentException();
      }
    }

    return rows;
  }

  /**
   * Build up the notes text box for the invoice: the document's notes, then a
   * VAT summary per rate when there are at least two rates or the summary is
   * forced, then a reverse charge note where that applies.
   */
  private static String buildNotes(Invoice2 doc, Map vatLabels) {
    // Lines are grouped by tax rate through a HashMap, so grouping relies on TaxRate's equals and
    // hashCode; description-only lines are skipped.
    Map<TaxRate, VatRateSummary> rateMap =
      new HashMap<TaxRate, VatRateSummary>();
    boolean invert = doc.isInverted();
    for (InvoiceLine cl : (List<InvoiceLine>) doc.getLines()) {
      if (cl.isDescriptionOnly()) {
        continue;
      }

      TaxRate taxRate = cl.getTaxRate();
      VatRateSummary vrs = rateMap.get(taxRate);
      if (vrs == null) {
        vrs = new VatRateSummary(cl.getTaxRate(), invert);
        rateMap.put(taxRate, vrs);
      }

      vrs.addAmounts(cl.getAmount(), cl.getTaxAmount());
    }

    String txt;
    List<VatRateSummary> rows = new ArrayList(rateMap.values());
    // With one rate or none, no summary is added unless the preference forces it. For example,
    // lines at two rates give the free text, the title line, then one line per rate in ascending
    // rate order.
    if (rows.size() >= 2 || PreferenceFlags.isForceVatSummary()) {
      txt = StringUtil.replaceLiteral(doc.getFreeText(),
        "[DOCUMENT_ID]", doc.getDocumentId());
      // A line break separates free text from the title only when there is free text.
      if (txt.length() != 0) {
        txt += LineBreakConstants.SYSTEM_LINE_BREAK;
      }

      txt +=
        vatLabels.get(BalanceProvider.INVOICE_VAT_SUMMARY_TITLE) +
          LineBreakConstants.SYSTEM_LINE_BREAK;

      // Sorts by rate value through VatRateSummary.compareTo.
      Collections.sort(rows);
      String lineTemplate =
        (String) vatLabels.get(BalanceProvider.INVOICE_VAT_SUMMARY_LINE);
      for (int i = 0; i < rows.size(); ++i) {
        VatRateSummary vrs = rows.get(i);
        // Each line template gets RATE, NET and VAT tokens; a break follows every line but the
        // last.
        Map valueMap = new HashMap();
        valueMap.put("RATE", AmountFormat.formatRate(vrs.rate));
        valueMap.put("NET", vrs.netText());
        valueMap.put("VAT", vrs.vatText());
        txt += StringUtil.replaceTokens(lineTemplate, valueMap);
        if (i < rows.size() - 1)
          txt += LineBreakConstants.SYSTEM_LINE_BREAK;
      }
    } else {
      txt = StringUtil.replaceLiteral(doc.getFreeText(),
        "[DOCUMENT_ID]", doc.getDocumentId());
    }

    // For reverse charge sales, the customer note is appended after a line break.
    if (doc.getVatScheme().isReverseChargeSale()) {
      txt +=
        LineBreakConstants.SYSTEM_LINE_BREAK +
          reverseChargeNote(doc.getParty());
    }

    return txt;
  }

  public static String baseTitle(Invoice2 doc, DocumentTemplate ps) {
    return ps.getTitle(documentType(doc));
  }

  /**
   * The VAT registration number is added only when the customer has one.
   */
  private static String reverseChargeNote(Contact2 customer) {
    String note =
      "Note: Customer must account for VAT under 'Reverse Charge' " +
        "rules.";

    if (!customer.hasNoVatNumber()) {
      note +=
        " Customer VAT Reg. Number: " +
          customer.getVatNumber();
    }

    return note;
  }

  /**
   * Columns come straight from the template's main page, not from the measurer.
   */
  @Override
  protected List buildColumns(NoticeData doc, TextMeasurer textMeasurer) {
    return doc.template.getMainPage().getColumns();
  }

  @Override
  protected Rect getPrintArea() {
    return new Rect(150, 1100, 1800, 1250);
  }

  /**
   * The contact person's name, or the contact's own name when no person is given.
   */
  public static String formatPersonName(ContactDetails address) {
    return address.contact.equals("") ? address.name : address.contact;
  }

  @Override
  public ReportData createData(boolean updateFlags, boolean readonly) {
    // Builds fresh data from the current document and its type on each call.
    return buildDocument(context, getInvoice(), getNoticeType(), updateFlags);
  }

  @Override
  public String getFileName() {
    // Uses the full title with number and party, while the email text gets only the base title
    // from getDocumentTitle.
    Invoice2 doc = getInvoice();
    return documentTitle(context.getStatementFacade().getSettings(), doc);
  }

  protected Invoice2 getInvoice() {
    Document tx = source.getSource();
    // Anything that isn't an Invoice2, including null, yields null.
    return tx instanceof Invoice2 ? (Invoice2) tx : null;
  }

  @Override
  public DocumentType getNoticeType() {
    Invoice2 activeDoc = getInvoice();
    return activeDoc == null ? null : documentType(activeDoc);
  }

  @Override
  public com.meltalor.ui.IconFile getReportType() {
    return com.meltalor.ui.ImageKey.INVOICE;
  }

  @Override
  public String getBlockReason() {
    // Returns null when an invoice is present, otherwise the message to show.
    return getInvoice() != null ? null
      : "No invoice is selected in list";
  }

  @Override
  public String getReportName() {
    // Falls back to a generic name when the report isn't available; otherwise it names the
    // document's type.
    if (!isAvailable())
      return "Selected Invoice";
    else {
      Invoice2 doc = getInvoice();
      return "Selected " + doc.getTypeName();
    }
  }

  @Override
  public Map getEmailTemplate() {
    // Starts from the superclass's fields and adds subject, recipient and body; subject and body
    // are rendered with the same placeholder values.
    Map fields = super.getEmailTemplate();

    Invoice2 doc = getInvoice();
    String template = EmailTemplates.getEmailSubject();
    String body = EmailTemplates.getEmailBody();
    CompanyDetails profile = context.getRecordFacade().getJournal();

    Contact2 pe = doc.getParty();
    // Greeting names come from the party's snapshot: the contact person, or else the party name,
    // plus its salutation.
    String personName = formatPersonName(pe.getSnapshot());
    String firstName = pe.getSnapshot().salutation;
    String subj =
      renderEmailTemplate(template, doc, profile, personName, firstName);
    fields.put(EmailField.SUBJECT, subj);
    fields.put(EmailField.TO, pe.getEmail());
    String bod =
      renderEmailTemplate(body, doc, profile, personName, firstName);
    fields.put(EmailField.BODY, bod);
    return fields;
  }

  private String renderEmailTemplate(String templateText, Invoice2 doc,
    CompanyDetails myProfile, String personName, String firstName) {
    return EmailTemplates.replacePlaceholders(templateText,
      getDocumentTitle(doc, context.getStatementFacade().getSettings()),
      doc.getDocumentId(),
      myProfile.getName(),
      personName,
      firstName,
      doc.getOrderReference());
  }

  /**
   * Hook for the title placed in email text; here it is the base title without number or party.
   */
  protected String getDocumentTitle(Invoice2 doc, DocumentTemplate ps) {
    return baseTitle(doc, ps);
  }

  protected Workspace getContext() {
    return context;
  }

  /**
   * The same Side option that buildReport reads to order the row cells.
   */
  public Side getLineAlignment() {
    return context.getStatementFacade().getSettings().getOptions();
  }

}
