/*
 * Builds and holds the layout settings used to render business documents: one page layout per
 * DocumentType, a label map keyed by TextLabel, a font map keyed by FontId, a band context and a
 * Side options value. createDefault calls buildPageLayout once for each DocumentType. That method
 * picks a content body for the type, then adds fixed-position header elements: a placeholder, the
 * title, the business name and address, type-specific tables, and finally the counterparty
 * address. The constructor checks that every TextLabel has a non-null value, so any label map
 * passed in must be complete. copy clones each Report and builds new label and font maps;
 * setOptions pushes a changed Side into the content body of every stored layout.
 */
package com.meltalor.business.documents;

import com.meltalor.business.Band;
import com.meltalor.report.ColumnLayout;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.LineRule;
import com.meltalor.report.PageNumber;
import com.meltalor.report.Rect;
import com.meltalor.report.Report;
import com.meltalor.report.ReportCell;
import com.meltalor.report.ReportContext;
import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportFont;
import com.meltalor.report.SingleFieldLayout;
import com.meltalor.report.TableElement;
import com.meltalor.report.VerticalAlignment;

import java.awt.Font;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Copies are made through the static copy method, which rebuilds the maps and clones each Report.
 */
public class DocumentTemplate implements Cloneable {

  /**
   * Several FontIds share one instance in defaultFonts: NAME and BALANCE both use LARGE_BOLD_FONT,
   * and ADDRESS and NORMAL both use REGULAR_FONT.
   */
  private static final ReportFont LARGE_BOLD_FONT = new ReportFont("Arial", 36f, Font.BOLD);

  private static final ReportFont HEADER_BOLD_FONT = new ReportFont("Arial", 30f, Font.BOLD);

  private static final ReportFont REGULAR_FONT = new ReportFont("Arial", 30f, Font.PLAIN);

  private static final ReportFont ITALIC_SERIF_FONT = new ReportFont("Times New Roman", 33f, Font.ITALIC);

  private static final ReportFont TITLE_FONT = new ReportFont("Arial", 60f, Font.BOLD);
  
  /**
   * Keys are DocumentType and values are Report. The field is package-visible and copy reads it
   * directly; getPageLayouts wraps it read-only, while setPageLayout writes into it.
   */
  Map pageLayouts;

  /**
   * Holds Band values by integer index through putLogo and getLogo; setBand, getBand and the
   * first-band accessors all use it.
   */
  private ReportContext bands;

  /**
   * The constructor requires a non-null value for each TextLabel, but setLabels replaces the map
   * without repeating that check.
   */
  private Map labels;

  /**
   * The constructor replaces this initial map through setFonts, so the initializer only matters if
   * setFonts is bypassed.
   */
  private Map fonts = new HashMap();

  /**
   * Passed to the content bodies at build time and pushed again into ColumnSet and LineItemsReport
   * bodies by setOptions.
   */
  private Side options;

  /**
   * The bands context starts empty. Construction succeeds only if defaultLabels supplies a value
   * for every TextLabel, because the constructor runs validateLabels.
   */
  public static DocumentTemplate createDefault(Side options) {
    Map pageLayouts = new HashMap();
    for (DocumentType type : DocumentType.values()) {
      pageLayouts.put(type, buildPageLayout(type, options));
    }
    Map labels = defaultLabels();
    Map fonts = defaultFonts();
    ReportContext bands = new ReportContext();
    return new DocumentTemplate(pageLayouts, bands, labels, fonts, options);
  }

  /**
   * getLabels returns a copy, so the edited map must be written back with setLabels or the change
   * is lost. Only VAT_REG_NUM_LABEL differs from the default: "UK VAT Reg. Number" without the
   * trailing colon, instead of "VAT Reg. Number:".
   */
  public static DocumentTemplate createVatDefault(Side options) {
    DocumentTemplate result = createDefault(options);
    Map labels = result.getLabels();
    labels.put(TextLabel.VAT_REG_NUM_LABEL, "UK VAT Reg. Number");
    result.setLabels(labels);
    return result;
  }

  public ReportContext getBands() {
    return bands;
  }

  /**
   * Returns a new map on each call, so callers may change it without affecting other templates.
   * The font objects themselves are the shared static constants.
   */
  public static Map defaultFonts() {
    Map fonts = new HashMap();
    fonts.put(FontId.TITLE_FONT_ID, TITLE_FONT);
    fonts.put(FontId.NAME_FONT_ID, LARGE_BOLD_FONT);
    fonts.put(FontId.ADDRESS_FONT_ID, REGULAR_FONT);
    fonts.put(FontId.BALANCE_FONT_ID, LARGE_BOLD_FONT);
    fonts.put(FontId.COMMENT_FONT_ID, ITALIC_SERIF_FONT);
    fonts.put(FontId.HEADER_FONT_ID, HEADER_BOLD_FONT);
    fonts.put(FontId.NORMAL_FONT_ID, REGULAR_FONT);
    return fonts;
  }

  /**
   * Bracketed tokens such as [RATE], [VAT], [NET], [NUM] and [AMOUNT] are stored literally in the
   * label text; nothing in this class substitutes them.
   */
  public static Map defaultLabels() {
    Map parts = new HashMap();
    parts.put(TextLabel.VAT_SUMMARY_TITLE, "-- VAT Summary --");
    parts.put(TextLabel.VAT_SUMMARY_LINE, "VAT Rate [RATE]: VAT Amount [VAT] (Net [NET])");
    parts.put(TextLabel.PAGE_NUM_DIVIDER, "of");
    parts.put(TextLabel.PHONE_LABEL, "Phone:");
    parts.put(TextLabel.FAX_LABEL, "Fax:");
    parts.put(TextLabel.EMAIL_LABEL, "Email:");
    parts.put(TextLabel.COMPANY_NUM_LABEL, "Company Number:");
    parts.put(TextLabel.VAT_REG_NUM_LABEL, "VAT Reg. Number:");

    parts.put(TextLabel.APPLIED_TO_INVOICES, "Applied to Invoice(s):");
    parts.put(TextLabel.APPLIED_TO_CREDIT_NOTES, "Credit(s) Settled:");
    parts.put(TextLabel.ID_COLUMN_FOR_INVOICES, "Invoice ID");
    parts.put(TextLabel.ID_COLUMN_FOR_CREDIT_NOTES, "Credit ID");
    parts.put(TextLabel.TOTAL_COLUMN_FOR_INVOICES, "Invoice Total");
    parts.put(TextLabel.TOTAL_COLUMN_FOR_CREDIT_NOTES, "Total");

    parts.put(TextLabel.EU_REVERSE_CHARGE_NOTICE, "Note: Customer must account for VAT under 'Reverse Charge' rules.");
    parts.put(TextLabel.EU_CUSTOMER_VAT_NUMBER, "Customer VAT Reg. Number: [NUM]");
    parts
        .put(
            TextLabel.DOMESTIC_REVERSE_CHARGE_NOTICE,
            "Note: Customer must pay [RATE] VAT directly to HMRC using reverse charge procedure. Total VAT [AMOUNT]");
    return parts;
  }

  /**
   * Every Report is cloned, and a CloneNotSupportedException is rethrown unchecked. The label and
   * font maps become new HashMaps holding the same values. The bands go through the ReportContext
   * copy constructor, and the options reference is passed unchanged.
   */
  public static DocumentTemplate copy(DocumentTemplate template) {
    Map pageLayouts = new HashMap();
    for (Iterator it = template.pageLayouts.entrySet().iterator(); it.hasNext();) {
      Map.Entry cur = (Map.Entry) it.next();
      try {
        pageLayouts.put(cur.getKey(), ((Report) cur.getValue()).clone());
      } catch (CloneNotSupportedException e) {
        throw new RuntimeException(e);
      }
    }
    HashMap labels = new HashMap(template.labels);
    HashMap fonts = new HashMap(template.fonts);
    ReportContext bands = new ReportContext(template.getBands());
    return new DocumentTemplate(pageLayouts, bands, labels, fonts, template.options);
  }

  /**
   * The label map is stored by reference, while fonts are copied by setFonts, which also rejects
   * null. Validate.notNull throws IllegalArgumentException on null input, and validateLabels runs
   * last, so a failing map aborts construction.
   */
  public DocumentTemplate(Map pageLayouts, ReportContext bands, Map labels, Map fonts, Side options) {
    this.bands = bands;
    Validate.notNull(pageLayouts);
    Validate.notNull(labels);
    Validate.notNull(bands);
    Validate.notNull(options);
    this.options = options;
    this.pageLayouts = pageLayouts;
    this.labels = labels;
    setFonts(fonts);
    validateLabels();
  }

  // every text label must have a value
  private void validateLabels() {
    // A key mapped to null fails the same way as a missing key.
    for (Iterator it = Arrays.asList(TextLabel.values()).iterator(); it.hasNext();) {
      Enum key = (Enum) it.next();
      Validate.notNull(labels.get(key));
    }
  }

  /**
   * The returned view cannot be modified but still reflects later setPageLayout calls.
   */
  public Map getPageLayouts() {
    return Collections.unmodifiableMap(pageLayouts);
  }

  /**
   * Replaces any existing layout for the type; neither argument is checked for null.
   */
  public void setPageLayout(DocumentType type, Report pageLayout) {
    pageLayouts.put(type, pageLayout);
  }

  /**
   * A type counts as a payment document unless it is QUOTE or PURCHASE_ORDER. For those two, the
   * paid-to-date label, paid and balance fields are empty strings, and dueLabel returns "".
   * Elements are added in a fixed order: placeholder, title, name and address, then the
   * type-specific tables, then the counterparty address last.
   */
  public static Report buildPageLayout(DocumentType type, Side options) {
    boolean isPayment = isPaymentDocument(type);
    HeaderData headerData = new HeaderData();
    headerData.freeText = DocumentField.FREE_TEXT.label();

    headerData.comments = DocumentField.COMMENTS.label();
    headerData.continuedText = "(Continued on Next Page)";
    headerData.subtotalLabel = "Subtotal:";
    headerData.vatTotalLabel = "VAT Total:";
    headerData.totalLabel = "Total:";
    headerData.paidToDateLabel = isPayment ? "Paid To Date:" : "";
    headerData.dueLabel = dueLabel(type);
    headerData.subtotal = DocumentField.SUBTOTAL.label();
    headerData.taxTotal = DocumentField.TAX_TOTAL.label();
    headerData.total = DocumentField.TOTAL.label();
    headerData.paid = isPayment ? DocumentField.PAID.label() : "";
    headerData.balance = isPayment ? DocumentField.BALANCE.label() : "";

    Report result = new Report(createContent(type, headerData, options));
    addLogoPlaceholder(result);
    addTitle(result, type);
    addBusinessName(result);
    addBusinessAddress(result);
    // Statements get date/page and ageing tables; receipts and payment notices get the id table,
    // memo and allocation section; every other type gets the id and reference tables.
    if (type == DocumentType.CUSTOMER_STATEMENT) {
      addDateAndPage(result);
      addAgeingTable(result);
    }
    else if (isReceiptLike(type)) {
      addIdTable(result, type);
      addMemoSection(result);
      addAllocateSection(result);
    }
    else {

      addIdTable(result, type);
      addReferenceTable(result, type);
    }
    addCounterpartyAddress(result, type);
    return result;
  }

  /**
   * Types not named here, such as invoices, quotes and purchase documents, fall to ColumnSet. Only
   * ColumnSet and LineItemsReport receive options, matching the two cases setOptions later
   * updates.
   */
  private static ColumnLayout createContent(DocumentType type, HeaderData headerData, Side options) {

    switch (type) {
    case RECEIPT:
    case PAYMENT_NOTICE:
      return new PaymentListReport(headerData.continuedText);

    case CUSTOMER_STATEMENT:
      return new InvoiceItemsReport(headerData.continuedText, "Total Due:");

    case DELIVERY_NOTE:
      return new LineItemsReport(headerData.continuedText, options);

    default:
      return new ColumnSet(headerData, options);
    }
  }

  /**
   * For example, QUOTE yields "", PURCHASE_CREDIT_NOTE yields "Balance:", and INVOICE yields
   * "Due:".
   */
  private static String dueLabel(DocumentType type) {
    if (!isPaymentDocument(type)) return "";
    if (type == DocumentType.PURCHASE_CREDIT_NOTE) return "Balance:";
    return "Due:";
  }

  /**
   * True for all types except QUOTE and PURCHASE_ORDER, so DELIVERY_NOTE and CUSTOMER_STATEMENT
   * also count.
   */
  private static boolean isPaymentDocument(DocumentType type) {
    return (type != DocumentType.QUOTE && type != DocumentType.PURCHASE_ORDER);
  }

  /**
   * Adds a PageNumber element with argument 0; it is the first element of every layout built here.
   */
  private static void addLogoPlaceholder(Report result) {
    result.addElement(new PageNumber(new Rect(1150f, 118f, 800f, 180f), 0));
  }

  private static void addBusinessAddress(Report result) {
    result.addElement(new SingleFieldLayout(new Rect(985f, 395f, 980f, 300f), new ReportCell(DocumentField.BUSINESS_DETAILS
        .label(), FontId.ADDRESS_FONT_ID, HorizontalAlign.RIGHT, VerticalAlignment.TOP, LineRule.ALL,
        ReportLabel.COMPANY_ADDRESS)));
  }

  private static void addBusinessName(Report result) {
    result.addElement(new SingleFieldLayout(new Rect(865f, 325f, 1100f, 50f), new ReportCell(
        DocumentField.BUSINESS_NAME.label(), FontId.NAME_FONT_ID, HorizontalAlign.RIGHT, VerticalAlignment.CENTER,
        LineRule.ALL, ReportLabel.COMPANY_NAME)));
  }

  /**
   * The cell is tagged ReportLabel.TITLE and uses TITLE_FONT_ID, the two markers getTitle searches
   * for. Statements show "Statement" instead of the type's label.
   */
  private static void addTitle(Report result, DocumentType type) {
    String title = type.label;
    if (type == DocumentType.CUSTOMER_STATEMENT) title = "Statement";
    result.addElement(new SingleFieldLayout(new Rect(135f, 175f, 1075f, 100f), new ReportCell(title, FontId.TITLE_FONT_ID,
        HorizontalAlign.LEFT, VerticalAlignment.CENTER, LineRule.ALL, ReportLabel.TITLE)));
  }

  /**
   * Only receipts and payment notices get this section, below their memo table.
   */
  private static void addAllocateSection(Report result) {
    result.addElement(new SingleFieldLayout(new Rect(135f, 1050f, 800f, 70f), new ReportCell(DocumentField.ALLOCATE_TO.label(),
        FontId.HEADER_FONT_ID, HorizontalAlign.LEFT, VerticalAlignment.CENTER, LineRule.ALL,
        ReportLabel.PAYMENT_TABLE_LABEL)));
  }

  /**
   * Five equal-weight columns run from the oldest bucket (91+ days) to Current. Row 0 holds the
   * captions and row 1 the matching DocumentField placeholders, in the same column order.
   */
  private static void addAgeingTable(Report result) {
    TableElement ageing = new TableElement(new Rect(150f, 2575f, 1800f, 150f), new int[] { 1, 1, 1, 1, 1},
        LineRule.LAST_ONLY);
    result.addElement(ageing);
    ageing.setCell(0, 0, new ReportCell("91+ Days Overdue", FontId.HEADER_FONT_ID, HorizontalAlign.CENTER,
        VerticalAlignment.CENTER, LineRule.LAST_ONLY, ReportLabel.ABOVE_90_DAYS_OVERDUE_LABEL));
    ageing.setCell(0, 1, new ReportCell("61-90 Days Overdue", FontId.HEADER_FONT_ID, HorizontalAlign.CENTER,
        VerticalAlignment.CENTER, LineRule.LAST_ONLY, ReportLabel.TO_90_DAYS_OVERDUE_LABEL));
    ageing.setCell(0, 2, new ReportCell("31-60 Days Overdue", FontId.HEADER_FONT_ID, HorizontalAlign.CENTER,
        VerticalAlignment.CENTER, LineRule.LAST_ONLY, ReportLabel.TO_60_DAYS_OVERDUE_LABEL));
    ageing.setCell(0, 3, new ReportCell("1-30 Days Overdue", FontId.HEADER_FONT_ID, HorizontalAlign.CENTER,
        VerticalAlignment.CENTER, LineRule.LAST_ONLY, ReportLabel.TO_30_DAYS_OVERDUE_LABEL));
    ageing.setCell(0, 4, new ReportCell("Current", FontId.HEADER_FONT_ID, HorizontalAlign.CENTER,
        VerticalAlignment.CENTER, LineRule.LAST_ONLY, ReportLabel.NOT_OVERDUE_LABEL));

    ageing.setCell(1, 0, new ReportCell(DocumentField.ABOVE_90_DAYS_OVERDUE.label(), FontId.NORMAL_FONT_ID,
        HorizontalAlign.CENTER, VerticalAlignment.CENTER, LineRule.LAST_ONLY, ReportLabel.ABOVE_90_DAYS_OVERDUE));
    ageing.setCell(1, 1, new ReportCell(DocumentField.TO_90_DAYS_OVERDUE.label(), FontId.NORMAL_FONT_ID,
        HorizontalAlign.CENTER, VerticalAlignment.CENTER, LineRule.LAST_ONLY, ReportLabel.TO_90_DAYS_OVERDUE));
    ageing.setCell(1, 2, new ReportCell(DocumentField.TO_60_DAYS_OVERDUE.label(), FontId.NORMAL_FONT_ID,
        HorizontalAlign.CENTER, VerticalAlignment.CENTER, LineRule.LAST_ONLY, ReportLabel.TO_60_DAYS_OVERDUE));
    ageing.setCell(1, 3, new ReportCell(DocumentField.TO_30_DAYS_OVERDUE.label(), FontId.NORMAL_FONT_ID,
        HorizontalAlign.CENTER, VerticalAlignment.CENTER, LineRule.LAST_ONLY, ReportLabel.TO_30_DAYS_OVERDUE));
    ageing.setCell(1, 4, new ReportCell(DocumentField.NOT_OVERDUE.label(), FontId.NORMAL_FONT_ID, HorizontalAlign.CENTER,
        VerticalAlignment.CENTER, LineRule.LAST_ONLY, ReportLabel.NOT_OVERDUE));
  }

  /**
   * Any type without a case throws. createDefault builds a layout for every DocumentType, so a new
   * type needs a case here, in idLabel, in counterpartyFieldFor and, outside statements and
   * receipt-like types, in referenceLabel.
   */
  private static String counterpartyLabel(DocumentType type) {
    switch (type) {
    case RECEIPT:
      return "Received From:";
    case PAYMENT_NOTICE:
      return "Paid To:";
    case CUSTOMER_STATEMENT:
    case INVOICE:
    case CREDIT_NOTE:
      return "Bill To:";
    case DELIVERY_NOTE:
      return "Ship To:";
    case QUOTE:
      return "Customer:";
    case PURCHASE_ORDER:
    case PURCHASE_INVOICE:
    case PURCHASE_CREDIT_NOTE:
      return "Supplier:";
    default:
      throw new RuntimeException();
    }
  }

  /**
   * Only reached from the final branch of buildPageLayout, so statements, receipts and payment
   * notices have no case and would throw.
   */
  private static String referenceLabel(DocumentType type) {
    switch (type) {
    case INVOICE:
    case CREDIT_NOTE:
    case DELIVERY_NOTE:
      return "Purchase Order No.";

    case QUOTE:
      return "Customer Reference";

    case PURCHASE_INVOICE:
    case PURCHASE_CREDIT_NOTE:
    case PURCHASE_ORDER:
      return "Supplier Reference";

    default:
      throw new RuntimeException();
    }
  }

  /**
   * The argument order sets priority: if several fields apply to the type, CUSTOMER_REF wins over
   * SUPPLIER_REF, which wins over PURCHASE_ORDER_NUMBER.
   */
  private static String referenceValue(DocumentType documentType) {
    DocumentField field = firstMatchingField(documentType, DocumentField.CUSTOMER_REF, DocumentField.SUPPLIER_REF,
        DocumentField.PURCHASE_ORDER_NUMBER);
    return field.label();
  }

  /**
   * Not called for CUSTOMER_STATEMENT, which uses the date and page table instead. DELIVERY_NOTE
   * shares the invoice caption.
   */
  private static String idLabel(DocumentType type) {
    switch (type) {
    case RECEIPT:
      return "Receipt No.";
    case PAYMENT_NOTICE:
      return "Payment No.";

    case DELIVERY_NOTE:
    case INVOICE:
      return "Invoice No.";

    case CREDIT_NOTE:
      return "Credit ID";

    case QUOTE:
      return "Quote No.";

    case PURCHASE_INVOICE:
    case PURCHASE_CREDIT_NOTE:
      return "ID";

    case PURCHASE_ORDER:
      return "P.O. No.";

    default:
      throw new RuntimeException();
    }
  }

  /**
   * INVOICE_NO is tried first, then CREDIT_NO, QUOTE_NO and finally the generic ID.
   */
  private static String idValue(DocumentType type) {
    DocumentField field = firstMatchingField(type, DocumentField.INVOICE_NO, DocumentField.CREDIT_NO,
        DocumentField.QUOTE_NO, DocumentField.ID);
    return field.label();
  }

  /**
   * Returns the first field, in argument order, whose appliesTo accepts the type. If none match,
   * it throws IllegalArgumentException naming the type and the candidate list.
   */
  private static DocumentField firstMatchingField(DocumentType type, DocumentField... fields) {
    for (int i = 0; i < fields.length; i++) {
      if (fields[i].appliesTo(type)) return fields[i];
    }
    throw new IllegalArgumentException("Type " + type + " does not match any of " + Arrays.asList(fields));
  }

  @SuppressWarnings("boxing")
  private static void addReferenceTable(Report result, DocumentType type) {
    String ref = referenceLabel(type);
    String refValue = referenceValue(type);
    TableElement refs = new TableElement(new Rect(1000f, 800f, 950f, 150f), new int[] { 35, 60 });
    refs.setCell(0, 0, new ReportCell(ref, FontId.HEADER_FONT_ID, ReportLabel.COUNTERPARTY_REF_LABEL));
    refs.setCell(1, 0, new ReportCell(refValue, FontId.NORMAL_FONT_ID, ReportLabel.COUNTERPARTY_REF));
    refs.setCell(0, 1, new ReportCell("Terms", FontId.HEADER_FONT_ID, ReportLabel.CREDIT_TERMS_LABEL));
    refs.setCell(1, 1, new ReportCell(DocumentField.TERMS.label(), FontId.NORMAL_FONT_ID, ReportLabel.CREDIT_TERMS));
    result.addElement(refs);
  }

  @SuppressWarnings("boxing")
  private static void addCounterpartyAddress(Report result, DocumentType type) {
    TableElement customer = new TableElement(new Rect(150f, 575f, getCounterpartyHeight(type), 375f), new int[] { 1 });
    String billLabel = counterpartyLabel(type);
    customer
        .setCell(0, 0, new ReportCell(billLabel, FontId.HEADER_FONT_ID, HorizontalAlign.LEFT, VerticalAlignment.CENTER,
            LineRule.ALL, ReportLabel.COUNTERPARTY_ADDRESS_LABEL));
    customer.setCell(1, 0, new ReportCell(counterpartyFieldFor(type).label(), FontId.NORMAL_FONT_ID, HorizontalAlign.LEFT,
        VerticalAlignment.TOP, LineRule.ALL, ReportLabel.COUNTERPARTY_ADDRESS));
    result.addElement(customer);
  }

  /**
   * Despite the name, the result is passed as the third Rect argument in addCounterpartyAddress.
   */
  private static float getCounterpartyHeight(DocumentType type) {
    if (isReceiptLike(type))
      return 750f;

    return 700f;
  }

  /**
   * Drives the receipt branch in buildPageLayout, the wider id table and the amount column.
   */
  private static boolean isReceiptLike(DocumentType type) {
    return type == DocumentType.RECEIPT || type == DocumentType.PAYMENT_NOTICE;
  }

  /**
   * Like the label switches, any type without a case throws, which would stop createDefault.
   */
  private static DocumentField counterpartyFieldFor(DocumentType type) {

    switch (type) {
    case RECEIPT:
    case PAYMENT_NOTICE:
      return DocumentField.COUNTERPARTY_DETAILS;

    case CUSTOMER_STATEMENT:
    case INVOICE:
    case CREDIT_NOTE:
    case QUOTE:
      return DocumentField.CUSTOMER_DETAILS;

    case DELIVERY_NOTE:
      return DocumentField.SHIP_TO_DETAILS;

    case PURCHASE_INVOICE:
    case PURCHASE_CREDIT_NOTE:
    case PURCHASE_ORDER:
      return DocumentField.SUPPLIER_DETAILS;

    default:
      throw new RuntimeException();
    }
  }

  @SuppressWarnings("boxing")
  private static void addDateAndPage(Report result) {
    TableElement dateTotal = new TableElement(new Rect(150f, 325f, 450f, 150f), new int[] { 25, 20 });

    dateTotal.setCell(0, 0, new ReportCell("Date", FontId.HEADER_FONT_ID, ReportLabel.DATE_LABEL));
    dateTotal.setCell(1, 0, new ReportCell(DocumentField.DATE.label(), FontId.NORMAL_FONT_ID, ReportLabel.DATE));
    dateTotal.setCell(0, 1, new ReportCell("Page", FontId.HEADER_FONT_ID, ReportLabel.PAGE_LABEL));
    dateTotal.setCell(1, 1, new ReportCell(DocumentField.PAGE.label(), FontId.NORMAL_FONT_ID, ReportLabel.PAGE));
    result.addElement(dateTotal);
  }

  @SuppressWarnings("boxing")
  private static void addIdTable(Report result, DocumentType type) {
    boolean receiptLike = isReceiptLike(type);
    final int idWidth = receiptLike ? 750 : 700;

    TableElement idTable = new TableElement(new Rect(150f, 325f, idWidth, 150f), new int[] { 25, 25, receiptLike ? 25 : 20 });
    String idLabel = idLabel(type);
    String idValue = idValue(type);
    idTable.setCell(0, 0, new ReportCell(idLabel, FontId.HEADER_FONT_ID, ReportLabel.ID_LABEL));
    idTable.setCell(1, 0, new ReportCell(idValue, FontId.NORMAL_FONT_ID, ReportLabel.ID));
    idTable.setCell(0, 1, new ReportCell("Date", FontId.HEADER_FONT_ID, ReportLabel.DATE_LABEL));
    idTable.setCell(1, 1, new ReportCell(DocumentField.DATE.label(), FontId.NORMAL_FONT_ID, ReportLabel.DATE));
    // receipts and payment notices show the amount where other documents show the page
    String col3label = receiptLike ? "Amount" : "Page";
    DocumentField col3field = receiptLike ? DocumentField.AMOUNT : DocumentField.PAGE;
    ReportLabel colLabel = receiptLike ? ReportLabel.AMOUNT_LABEL : ReportLabel.PAGE_LABEL;
    ReportLabel col3value = receiptLike ? ReportLabel.AMOUNT : ReportLabel.PAGE;
    idTable.setCell(0, 2, new ReportCell(col3label, FontId.HEADER_FONT_ID, colLabel));
    idTable.setCell(1, 2, new ReportCell(col3field.label(), FontId.NORMAL_FONT_ID, col3value));
    result.addElement(idTable);
  }

  /**
   * Uses the same Rect as the reference table, which receipt-like types do not get, so the two
   * never share a layout. No column weights are given.
   */
  private static void addMemoSection(Report result) {
    TableElement memo = new TableElement(new Rect(1000f, 800f, 950f, 150f));
    memo.setCell(0, 0, new ReportCell("Description:", FontId.HEADER_FONT_ID, HorizontalAlign.LEFT, VerticalAlignment.CENTER, LineRule.ALL,
        ReportLabel.MEMO_LABEL));
    memo.setCell(1, 0, new ReportCell(DocumentField.MEMO.label(), FontId.NORMAL_FONT_ID, HorizontalAlign.LEFT, VerticalAlignment.CENTER, LineRule.ALL,
        ReportLabel.MEMO));
    result.addElement(memo);
  }

  /**
   * The first band is simply index 0 of the bands context.
   */
  public void setFirstBand(Band first) {
    setBand(0, first);
  }

  public Band getFirstBand() {
    return getBand(0);
  }

  public void setBand(int i, Band band) {
    bands.putLogo(i, band);
  }

  public Band getBand(int i) {
    return getBands().getLogo(i);
  }

  /**
   * Returns a copy; edits only take effect after passing the map back through setLabels.
   */
  public Map getLabels() {
    return new HashMap(labels);
  }

  /**
   * The map is stored by reference and not checked for completeness, unlike in the constructor.
   */
  public void setLabels(Map labels) {
    Validate.notNull(labels);
    this.labels = labels;
  }

  /**
   * Read-only view; change single entries through setFont or replace the whole map through
   * setFonts.
   */
  public Map getFonts() {
    return Collections.unmodifiableMap(fonts);
  }

  /**
   * Writes straight into the internal map; neither key nor value is checked.
   */
  public void setFont(Enum key, ReportFont report) {
    fonts.put(key, report);
  }

  // prefers the cell marked as title, then the last cell in the title font, else the type's own name
  public String getTitle(DocumentType type) {
    // Expects a layout stored for the type.
    Report page = (Report) getPageLayouts().get(type);
    String label = null;
    String alt = null;
    // Every cell of every element is scanned, and later matches overwrite earlier ones, so the
    // last TITLE-tagged cell and the last title-font cell are the ones kept.
    for (Iterator it = page.getElements().iterator(); it.hasNext();) {
      ReportElement row = (ReportElement) it.next();
      for (ReportCell cell : (List<ReportCell>) row.getCells()) {
        if (cell.getDefaultKey() == ReportLabel.TITLE) label = cell.getText();
        if (cell.getMapKey() == FontId.TITLE_FONT_ID) alt = cell.getText();
      }
    }
    if (label != null) return label;
    if (alt != null) return alt;
    return type.label;
  }

  /**
   * Copies the map, so later changes to the caller's map do not reach the template.
   */
  public void setFonts(Map fonts) {
    Validate.notNull(fonts);
    this.fonts = new HashMap(fonts);
  }

  public Side getOptions() {
    return options;
  }

  /**
   * The stored options change first. Then each layout's content body is updated: ColumnSet bodies
   * are reconfigured with their current included tags plus the new options, LineItemsReport bodies
   * get setSide, and other body types are left as they are.
   */
  public void setOptions(Side options) {
    this.options = options;
    for (Report pageLayout : (Collection<Report>) pageLayouts.values()) {
      ColumnLayout report = pageLayout.getMainPage();
      if (report instanceof ColumnSet) {
        ColumnSet cols = (ColumnSet) pageLayout.getMainPage();
        cols.setConfig(cols.getIncludedTags(), options);
      } else if (report instanceof LineItemsReport) {
        LineItemsReport items = (LineItemsReport) report;
        items.setSide(options);
      }
    }
  }

}
