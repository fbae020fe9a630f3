package com.meltalor.business.history;

import com.meltalor.business.Ledger;
import com.meltalor.business.PeriodCloseManager;
import com.meltalor.business.transactions.FinancialYearEdit;
import com.meltalor.business.transactions.FinancialYearEditSerializer;
import com.meltalor.business.transactions.FinancialYearStart;
import com.meltalor.business.transactions.FinancialYearStartSerializer;
import app.date.SimpleDate;

/**
 * Financial-year operations. The period close manager, ledger and company key are captured once,
 * at construction.
 */
public class ExportFacade {
  private final PeriodCloseManager periodClose;
  private final Ledger ledger;
  private final String companyKey;
  private final Workspace context;

  public ExportFacade(Workspace context) {
    this.context = context;
    this.periodClose = context.model().periodClose;
    this.ledger = context.model().ledger;
    this.companyKey = context.companyKey();
  }
  /**
   * Starts a financial year from an explicit date.
   */
  public void exportStatement(SimpleDate startDate) {
    final FinancialYearStart action = FinancialYearStart.create(startDate, ledger, companyKey);
    context.execute(action, new FinancialYearStartSerializer());
  }
  /**
   * True when the period close manager has closings.
   */
  public boolean isExportEnabled() {
    return periodClose.hasClosings();
  }
  /**
   * Same action and serializer as exportStatement, but built from the period close manager instead
   * of a date.
   */
  public void exportAll() {
    final FinancialYearStart action = FinancialYearStart.create(periodClose, ledger, companyKey);
    context.execute(action, new FinancialYearStartSerializer());
  }
  /**
   * Builds a FinancialYearEdit rather than a new start.
   */
  public void exportRange(SimpleDate newStart) {
    final FinancialYearEdit action = new FinancialYearEdit(newStart, ledger, companyKey);
    context.execute(action, new FinancialYearEditSerializer());
  }

}
