/*
 * Supplies the money-in and money-out transaction parts of a DocumentPrintFactory. It decides
 * whether another transaction can share the printout, builds the numbered document from the given
 * items and date, and builds a preview. Unlike the invoice factory, it carries its own item list
 * and passes that list straight to the builder.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.AccountLineItem;
import com.meltalor.business.Adjustment;
import com.meltalor.business.DocumentAction;
import com.meltalor.business.DocumentType;
import com.meltalor.business.PartyEntry;
import com.meltalor.business.Rate;
import com.meltalor.business.RateSummary;
import com.meltalor.business.Transaction2;
import com.meltalor.business.documents.AdjustmentDocumentBuilder;
import com.meltalor.business.documents.AdjustmentPreviewBuilder;
import com.meltalor.business.ledger.Account2;
import com.meltalor.business.ledger.Amount;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.ImageKey;

import app.date.SimpleDate;

import java.util.List;

import org.apache.commons.lang.Validate;

final class TransactionPrintFactory extends DocumentPrintFactory {

  final Adjustment transaction;
  final List items;
  final SimpleDate date;

  TransactionPrintFactory(Transaction2 baseT, SimpleDate referenceDate,ImageKey ik, PartyEntry party, Amount tax, Adjustment t, List items, SimpleDate date) {
    super(baseT, referenceDate, ik, party, tax);
    this.transaction=t;
    this.items=items;
    this.date=date;
  }

  @Override
  public boolean matches(Transaction2 other) {
    // A match needs another Adjustment with the same party object, compared by identity, the same
    // money direction and an equal bank account.
    if(!(other instanceof Adjustment))
      return false;
    Adjustment t=(Adjustment)other;
    if(this.transaction.getParty()!=t.getParty())
      return false;
    if(this.transaction.isMoneyOut()!=t.isMoneyOut())
      return false;
    if(!this.transaction.getBankAccount().equals(t.getBankAccount()))
      return false;
    return true;
  }

  @Override
  public boolean containsAccount(Rate rate) {
    Validate.notNull(rate);
    // Returns true once any line's tax rate equals the given rate; a transaction with no lines
    // gives false.
    for(AccountLineItem item:(List<AccountLineItem>)transaction.getLines()) {
      if(rate.equals(item.getTaxRate()))
        return true;
    }
    return false;
  }

  @Override
  public DocumentAction createReport(AccountSettings cfg) {
    // Money-out and money-in draw from separate number sequences, and the value obtained is passed
    // to the builder along with the reference, party and amounts.
    String type=cfg.getNumberSequences().nextNumber(transaction.isMoneyOut()==true? DocumentType.MONEY_OUT: DocumentType.MONEY_IN);
    Account2 account=accountFor(cfg);
    RateSummary rateSummary=rateSummaryFor(transaction.getTaxEntries(),cfg);
    PartyEntry party=transaction.getParty();
    return AdjustmentDocumentBuilder.build(items, date, transaction.getReference(), type, party, transaction.getTransactionDate(),transaction.getAmount(), rateSummary, account, transaction.getBankAccount(),transaction.getDescription(), transaction.getNotes(), null,true, "");
  }

  @Override
  public DocumentAction createPreview(AccountSettings cfg) {
    // The preview uses only the transaction itself, with no settings, items or date.
    return AdjustmentPreviewBuilder.build(transaction, null, "");
  }

}
