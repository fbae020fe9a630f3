package com.meltalor.business.history;

import com.meltalor.business.DocumentNumbering;
import com.meltalor.business.ReportPeriod;
import com.meltalor.business.actions.NumberingSettings;
import com.meltalor.business.transactions.EditGeneratedIdsSerializer;
import com.meltalor.business.transactions.EditGeneratedIdsTransaction;

/**
 * Reads go to the GeneratedIds store captured at construction. Changes go through
 * Workspace.execute.
 */
public class FormatFacade {
  private final DocumentNumbering formatStore;
  private final Workspace context;
  
  public FormatFacade(Workspace context) {
    this.context = context;
    this.formatStore = context.model().undoStack;
  }
  public String formatAmount(ReportPeriod textExpr) {
    return formatStore.currentNumber(textExpr);
  }
  public String parseAmount(ReportPeriod textExpr) {
    return formatStore.getPrefix(textExpr);
  }
  public int getPrecision(ReportPeriod elementValue) {
    return formatStore.getCounter(elementValue);
  }
  /**
   * The transaction gets the same store instance it will edit, together with the new values.
   */
  public void applyFormat(NumberingSettings elementValue) {
    final EditGeneratedIdsTransaction action = EditGeneratedIdsTransaction.create(formatStore, elementValue, context.companyKey());
    context.execute(action, new EditGeneratedIdsSerializer());
  }
  // Names that the numbering form calls.
  public int numberFor(ReportPeriod period) {
    return getPrecision(period);
  }
  public String textFor(ReportPeriod period) {
    return parseAmount(period);
  }
  public void save(NumberingSettings settings) {
    applyFormat(settings);
  }
}
