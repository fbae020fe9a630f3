package com.meltalor.business.history;

import com.meltalor.business.documents.DescriptionStyle;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.business.documents.InvoiceItemsReport;
import com.meltalor.report.Report;

/**
 * Document template settings. Reads come from the model. Changes go through Workspace.execute.
 */
public class StatementFacade {
  private final Workspace context;

  public StatementFacade(Workspace context) {
    this.context = context;
  }
  public DocumentTemplate getSettings() {
    return this.context.model().getFormatSettings();
  }
  public void setSettings(DocumentTemplate old) {
    final SetReportAction updated = new SetReportAction(old);
    context.execute(updated, new SetReportSerializer());
  }
  /**
   * Assumes the customer statement layout is a DocumentPage whose content is an
   * InvoiceItemsReport. Anything else fails with ClassCastException.
   */
  public DescriptionStyle getCustomerStatement() {
    final Report val = (Report) this.context.model().getFormatSettings().getPageLayouts().get(DocumentType.CUSTOMER_STATEMENT);
    final InvoiceItemsReport elementValue = (InvoiceItemsReport) val.getMainPage();
    return elementValue.getStyle();
  }
  /**
   * Only the style is passed to DescriptionAction.
   */
  public void setCustomerStatement(DescriptionStyle elementValue) {
    final DescriptionAction elementValue2 = new DescriptionAction(elementValue);
    context.execute(elementValue2, new DescriptionSerializer());
  }
  

  // Names that the print screens call.
  public DocumentTemplate getTemplate() {
    return getSettings();
  }
  public DocumentTemplate getConfig() {
    return getSettings();
  }
}
