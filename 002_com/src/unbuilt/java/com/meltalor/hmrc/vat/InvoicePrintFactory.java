package com.meltalor.hmrc.vat;

import com.meltalor.business.DocumentAction;
import com.meltalor.business.ReportPeriod;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.TransactionDraft;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.Contact2;
import com.meltalor.business.PrintOptions;
import com.meltalor.business.TaxRate;
import com.meltalor.business.RateSummary;
import com.meltalor.business.Document;
import com.meltalor.business.documents.InvoiceDocumentBuilder;
import com.meltalor.business.documents.InvoicePreviewDocument;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ImageKey;
import com.meltalor.util.Clock;

import app.date.SimpleDate;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Print factory for a single Invoice, printed with the given date.
 */
final class InvoicePrintFactory extends DocumentPrintFactory {

  final InvoiceTransaction invoice;
  final SimpleDate date;

  InvoicePrintFactory(Document baseT, SimpleDate referenceDate, ImageKey ik, Contact2 party, Amount tax, InvoiceTransaction i, SimpleDate date) {
    super(baseT, referenceDate, ik, party, tax);
    this.invoice=i;
    this.date=date;
  }

  /**
   * Invoices match when they have the same party instance and an equal currency. Sales and
   * purchase invoices are not told apart here.
   */
  @Override
  public boolean matches(Document other) {
    if(!(other instanceof InvoiceTransaction))
      return false;
    InvoiceTransaction t=(InvoiceTransaction)other;
    if(this.invoice.getParty()!=t.getParty())
      return false;
    if(!this.invoice.getCurrency().equals(t.getCurrency()))
      return false;
    return true;
  }

  @Override
  public DocumentAction createReport(Workspace cfg) {
    // Purchase and sales invoices draw their numbers from different sequences.
    ReportPeriod type=invoice.isPurchase()==true? ReportPeriod.PURCHASE_INVOICE: ReportPeriod.SALES_INVOICE;
    Account2 account=accountFor(cfg);
    RateSummary rateSummary=rateSummaryFor(invoice.getTaxEntries(),cfg);
    TransactionDraft details=invoice.getDetails();
    // These fields are written into the object the invoice's getDetails returns, and the printed
    // date, number, rate summary and account come from here.
    details.date=date;
    details.number=cfg.getNumberSequences().nextNumber(type);
    details.rateSummary=rateSummary;
    details.account=account;
    return InvoiceDocumentBuilder.build(details, Amount.ZERO, false, "", new HashMap());
  }

  @Override
  public boolean containsAccount(TaxRate rate) {
    Validate.notNull(rate);
    // Returns true at the first line with the given tax rate, so an invoice with no lines gives
    // false.
    for(InvoiceLine item:(List<InvoiceLine>)invoice.getLines()) {
      if(rate.equals(item.getTaxRate()))
        return true;
    }
    return false;
  }

  @Override
  public DocumentAction createPreview(Workspace cfg) {
    TransactionDraft details=invoice.getDetails();
    // The preview is built with payment details cleared and with print options loaded from the
    // invoice's own print settings.
    details.paymentDetails=null;
    PrintOptions options=new PrintOptions();
    options.load(details.printSettings);
    return new InvoicePreviewDocument(invoice, details, options, "", Clock.now());
  }

}
