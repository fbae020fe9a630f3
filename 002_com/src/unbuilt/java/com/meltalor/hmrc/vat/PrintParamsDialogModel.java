/*
 * Backs the print parameters dialog for a ReportRequest that has several fallback reports. Until
 * detach is called, PrintParamsRefreshListener relays changes from the request's context as change
 * events. addPreview passes prepared reports to the preview listeners. exportTo sends an
 * ExportModel through the dialog context's notifiers. The excelExport flag chooses between the
 * Excel and the PDF checks and file names.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.export.ExportFormat;
import com.meltalor.ui.ContextProvider;
import com.meltalor.ui.DialogContext;
import com.meltalor.invoiceprint.BaseStatementReport;
import com.meltalor.invoiceprint.ReportRequest;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.StateListener;
import com.meltalor.util.StateNotifier;
import com.meltalor.util.io.LineBreakConstants;

import org.apache.commons.lang.Validate;

public class PrintParamsDialogModel implements ContextProvider {

  public final ReportRequest selection;

  private String title;
  private String key;

  /**
   * Fired by PrintParamsRefreshListener whenever the request's context reports a change.
   */
  StateNotifier changeEvents=new StateNotifier();
  private final StateListener changeListener=new PrintParamsRefreshListener(this);
  private final boolean excelExport;
  private final DialogContext context;

  public PrintParamsDialogModel(DialogContext context, ReportRequest selection, String key, String title, boolean excelExport) {
    Validate.notNull(selection);
    Validate.notNull(title);
    Validate.notNull(context);
    // ExportModel is registered here, before exportTo looks up its notifier.
    context.register(ExportModel.class, ExportResultModel.class);
    this.context=context;
    // At least one fallback report is required; a request with exactly one only prints a warning
    // with a stack trace and then continues.
    Validate.isTrue(selection.fallbackReports.size()>0);
    if(selection.fallbackReports.size()==1) { //just a sanity check
      System.err.println("WARNING!! PrintParamsDialogModel created with a single factory");
      Thread.dumpStack();
    }
    this.selection=selection;
    // A file name on the request takes precedence over the title that was passed in.
    this.title=selection.fileName==null? title: selection.fileName;
    this.key=key;
    // The listener stays attached to the request's context until detach removes it.
    this.selection.context.getChangeSource().addListener(changeListener);
    this.excelExport=excelExport;
  }

  public void detach() {
    this.selection.context.getChangeSource().removeListener(changeListener);
  }

  private StateNotifier previewEvents=new StateNotifier();

  public ChangeSource getPreviewEvents() {
    return previewEvents;
  }

  public void addPreview(BaseStatementReport w) {
    w.prepare();
    // prepare runs before the PDF check; a report that cannot be exported to PDF fails here and
    // never reaches the preview listeners.
    Validate.isTrue(w.isPdfExportable());
    previewEvents.notifyStateChanged(w);
  }

  public String getKey() {
    return key;
  }

  public String getTitle() {
    return title;
  }

  public boolean isExcelExport() {
    return excelExport;
  }

  public void exportTo(ExportFormat format) {
    if(format==null)
      throw new IllegalArgumentException();
    // Before an Excel export, a notice is shown saying that only changes to template text carry
    // over.
    if(excelExport)
      context.dialogs.showMessage("Note: Only changes to template text will be used when exporting to a Microsoft Excel spreadsheet."+LineBreakConstants.SYSTEM_LINE_BREAK+LineBreakConstants.SYSTEM_LINE_BREAK+"If you want to change the template font, colour or position of elements, export to PDF format instead.", "Export Limitation");
    // The export model is built for the request's context and the chosen format, then published to
    // listeners for ExportModel.
    ExportModel action=ExportModel.of(context.get(selection.context, ExportModel.class),format);
    context.notifiers.get(ExportModel.class).notifyStateChanged(action);
  }

  public ChangeSource getChangeEvents() {
    return changeEvents;
  }

  public boolean isExportable(BaseStatementReport w) {
    if(excelExport)
      return w.isExcelExportable();
    else
      return w.isPdfExportable();
  }

  public String getOutputName(BaseStatementReport w) {
    if(excelExport)
      return w.getExcelFileName();
    else
      return w.getPdfFileName();
  }

  @Override
  public DialogContext getContext() {
    return context;
  }

}
