/*
 * Supplies the invoice-specific parts of a DocumentPrintFactory. It decides whether another
 * transaction can share the printout, builds the numbered invoice document and builds a preview.
 * Both builders set fields on the details object returned by the invoice before handing it on.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.DocumentAction;
import com.meltalor.business.DocumentType;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceDetails;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.PartyEntry;
import com.meltalor.business.PrintOptions;
import com.meltalor.business.Rate;
import com.meltalor.business.RateSummary;
import com.meltalor.business.Transaction2;
import com.meltalor.business.documents.InvoiceDocumentBuilder;
import com.meltalor.business.documents.InvoicePreviewDocument;
import com.meltalor.business.ledger.Account2;
import com.meltalor.business.ledger.Amount;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.ImageKey;
import com.meltalor.util.AppClock;

import app.date.SimpleDate;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.Validate;

final class InvoicePrintFactory extends DocumentPrintFactory {

  final Invoice invoice;
  final SimpleDate date;

  InvoicePrintFactory(Transaction2 baseT, SimpleDate referenceDate, ImageKey ik, PartyEntry party, Amount tax, Invoice i, SimpleDate date) {
    super(baseT, referenceDate, ik, party, tax);
    this.invoice=i;
    this.date=date;
  }

  @Override
  public boolean matches(Transaction2 other) {
    // Only another invoice with the same party object, compared by identity, and an equal currency
    // matches.
    if(!(other instanceof Invoice))
      return false;
    Invoice t=(Invoice)other;
    if(this.invoice.getParty()!=t.getParty())
      return false;
    if(!this.invoice.getCurrency().equals(t.getCurrency()))
      return false;
    return true;
  }

  @Override
  public DocumentAction createReport(AccountSettings cfg) {
    // Purchase invoices and sales invoices use different document types, so they draw numbers from
    // separate sequences.
    DocumentType type=invoice.isPurchase()==true? DocumentType.PURCHASE_INVOICE: DocumentType.SALES_INVOICE;
    Account2 account=accountFor(cfg);
    RateSummary rateSummary=rateSummaryFor(invoice.getTaxEntries(),cfg);
    InvoiceDetails details=invoice.getDetails();
    details.date=date;
    // Each report asks the number sequences for the next number of the chosen type.
    details.number=cfg.getNumberSequences().nextNumber(type);
    details.rateSummary=rateSummary;
    details.account=account;
    return InvoiceDocumentBuilder.build(details, Amount.ZERO, false, "", new HashMap());
  }

  @Override
  public boolean containsAccount(Rate rate) {
    Validate.notNull(rate);
    // Returns true as soon as any line's tax rate equals the given rate; an invoice with no lines
    // gives false.
    for(InvoiceLine item:(List<InvoiceLine>)invoice.getLines()) {
      if(rate.equals(item.getTaxRate()))
        return true;
    }
    return false;
  }

  @Override
  public DocumentAction createPreview(AccountSettings cfg) {
    InvoiceDetails details=invoice.getDetails();
    // Payment details are cleared on the details object before the preview is built, and the print
    // options come from its print settings.
    details.paymentDetails=null;
    PrintOptions options=new PrintOptions();
    options.load(details.printSettings);
    return new InvoicePreviewDocument(invoice, details, options, "", AppClock.now());
  }

}
