/*
 * Holds the current ReportRequest for printing and tracks which report is selected. The createFor
 * methods build a model and publish it through the context's notifiers. openPrintDialog opens a
 * PrintParamsDialogModel over the same request and listens to its preview events, so a previewed
 * report becomes the selection and a change event fires. Changes from the context are relayed to
 * change listeners until detach is called.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.ui.ContextProvider;
import com.meltalor.ui.DialogContext;
import com.meltalor.hmrc.UiContext;
import com.meltalor.hmrc.actions.ActionType;
import com.meltalor.invoiceprint.BaseStatementReport;
import com.meltalor.invoiceprint.ReportRequest;
import com.meltalor.hmrc.reports.ReportView;
import com.meltalor.report.TextMeasurer;
import com.meltalor.report.TextSource;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.StateListener;
import com.meltalor.util.StateNotifier;

import org.apache.commons.lang.Validate;

public class PrintSelectionModel implements ContextProvider {

  private ReportRequest selection;

  final StateNotifier changeEvents=new StateNotifier();
  private final StateListener changeListener=new PrintSelectionRefreshListener(this);
  private final DialogContext context;
  public final boolean showPreview;

  public static void createFor(UiContext ctx, ReportRequest s) {
    createFor(ctx,s,true);
  }

  /**
   * A DialogContext for this model type is taken from the UI context before the model is built and
   * published.
   */
  private static void createFor(UiContext ctx, ReportRequest s, boolean showPreview) {
    DialogContext settings=ctx.get(s.context, PrintSelectionModel.class);
    PrintSelectionModel model=new PrintSelectionModel(settings,s,showPreview);
    ctx.notifiers.get(PrintSelectionModel.class).notifyStateChanged(model);
  }

  public static void createFor(DialogContext ctx, BaseStatementReport w) {
    createFor(ctx,w,true);
  }

  public static void createFor(DialogContext ctx, BaseStatementReport w, boolean showPreview) {
    // A single report is wrapped in a request through ReportRequest.ofSingle.
    createFor(ctx,ReportRequest.ofSingle(ctx.settings, w),showPreview);
  }

  public PrintSelectionModel(DialogContext context, ReportRequest selection, boolean showPreview) {
    Validate.notNull(selection);
    Validate.notNull(context);
    this.context=context;
    this.showPreview=showPreview;
    // Registers the dialog and export model types before openPrintDialog looks up the dialog's
    // notifier.
    context.register(PrintParamsDialogModel.class, ExportModel.class);
    this.selection=selection;
    this.selection.context.getChangeSource().addListener(changeListener);
  }

  public boolean isAvailable() {
    // The print dialog is offered only for requests that are not single.
    return !selection.isSingle();
  }

  public void detach() {
    this.selection.context.getChangeSource().removeListener(changeListener);
  }

  public void openPrintDialog() {
    if(!isAvailable())
      throw new IllegalStateException();
    // The dialog gets its own context derived from this one's settings, and its preview events
    // feed back into updateSelection through PrintSelectionChangeListener.
    DialogContext dialogContext=context.get(context.settings, PrintParamsDialogModel.class);
    PrintParamsDialogModel dialogModel=new PrintParamsDialogModel(dialogContext, this.selection,ActionType.PRINT.getKey(),ActionType.PRINT.getTitle(),false);
    dialogModel.getPreviewEvents().addListener(new PrintSelectionChangeListener(this));
    this.context.notifiers.get(PrintParamsDialogModel.class).notifyStateChanged(dialogModel);
  }

  protected void updateSelection(BaseStatementReport w) {
    // Selecting the report that is already selected, compared by identity, does nothing and fires
    // no event.
    if(w==getSelectedFactory())
      return;
    // The replacement request keeps the same context and fallback reports, so detach still removes
    // the listener from the context it was added to.
    this.selection=ReportRequest.of(selection.context, w, (BaseStatementReport[])selection.fallbackReports.toArray(new BaseStatementReport[0]));
    changeEvents.notifyStateChanged();
  }

  /**
   * Stores the selected report on the print view held in the context.
   */
  public void storeSelection() {
    ((ReportView)this.context.views.get(ActionType.PRINT)).setReport(getSelectedFactory());
  }

  public TextSource render(TextMeasurer measurer) {
    return getSelectedFactory().render(measurer);
  }

  private BaseStatementReport getSelectedFactory() {
    return selection.selectReport();
  }

  public ChangeSource getChangeEvents() {
    return changeEvents;
  }


  @Override
  public DialogContext getContext() {
    return context;
  }

}
