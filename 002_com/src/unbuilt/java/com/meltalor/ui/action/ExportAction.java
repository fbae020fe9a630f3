/*
 * Action that sends the current report selection to one output kind: print, print preview, e-mail
 * or an export such as XLS. setSelection stores the ReportRequest and calls updateState.
 * Performing the action warns when nothing is selected and hands preview to PrintSelectionModel.
 * Every other kind first filters the request's reports for its output kind. A filtered request
 * with a single report goes straight to the e-mail dialog or the container's output handler;
 * otherwise a print-parameters dialog opens, with a ReportChosenListener on its preview events.
 */
package com.meltalor.ui.action;

import com.meltalor.ui.dialog.EmailDialog;
import com.meltalor.ui.dialog.PrintParamsDialog;
import com.meltalor.hmrc.vat.PrintParamsDialogModel;
import com.meltalor.hmrc.vat.PrintSelectionModel;
import com.meltalor.invoiceprint.BaseStatementReport;
import com.meltalor.invoiceprint.ReportRequest;
import com.meltalor.ui.invoiceprint.ReportOutput;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.ImageKey;
import com.meltalor.ui.WindowContainer;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang.Validate;

public class ExportAction extends Worker {

   protected final OutputKind kind;
   /**
    * Null until setSelection is called; performAction treats null as nothing selected.
    */
   protected ReportRequest request = null;
   protected final WindowContainer container;

   public ExportAction(final OutputKind kind, final WindowContainer container) {
      super(kind.label);
      Validate.notNull(container);
      Validate.notNull(kind);
      this.kind = kind;
      this.container = container;
      // The print-parameters dialog is registered here because exportSelection later looks it up
      // by model class when a request holds several reports.
      container.registerDialog(PrintParamsDialogModel.class, PrintParamsDialog.class);
   }

   @Override
   public ImageKey getDisabledIcon() {
      // The same icon serves both the enabled and the disabled state.
      return kind.icon;
   }

   @Override
   public ImageKey getIcon() {
      return kind.icon;
   }

   @Override
   public String getToolTip() {
      return kind.toolTip;
   }

   @Override
   public int getAccelerator() {
      // Ctrl+P for printing only
      return kind == OutputKind.PRINT ? 262224 : 0;
   }

   @Override
   public ImageKey getLargeIcon() {
      return kind.largeIcon;
   }

   /**
    * Accepts null, which puts the action back in the nothing-selected case handled by
    * performAction.
    */
   public void setSelection(final ReportRequest selection) {
      this.request = selection;
      updateState();
   }

   @Override
   public String getText() {
      return kind.text;
   }

   protected void exportSelection() {
      final ReportRequest selection = buildSelection();
      // Decided on the filtered request, not the stored one, so removing reports for XLS can
      // change which branch runs.
      if (selection.isSingle()) {
         sendOutput(selection.selectReport());
      }
      else {
         final boolean excel = kind == OutputKind.EXPORT_TO_XLS;
         // The context comes from the stored request; buildSelection passes that same context into
         // the filtered copy.
         final DialogContext dialogContext = container.createContext(request.context, PrintParamsDialogModel.class);
         final PrintParamsDialogModel model = new PrintParamsDialogModel(dialogContext, selection, kind.getDialogTitle(), kind.getOutputFormat(), excel);
         model.getPreviewEvents().addListener(new ReportChosenListener(this));
         container.dialogs.get(PrintParamsDialogModel.class).show(model);
      }
   }

   private void sendOutput(final BaseStatementReport selection) {
      // E-mail goes through its own dialog; every other kind is written by the ReportOutput the
      // container holds for that kind.
      if (kind == OutputKind.EMAIL) {
         EmailDialog.show(container, request.context, selection);
      }
      else {
         ((ReportOutput) container.outputHandlers.get(kind)).write(selection);
      }
   }

   private ReportRequest buildSelection() {
      // Both lists are copied, so removing excluded reports leaves the stored request untouched.
      // Fallback reports become an array because ReportRequest.of takes them in that form.
      final ArrayList singles = new ArrayList(request.fallbackReports);
      final ArrayList multiples = new ArrayList(request.primaryReports);
      removeExcluded(singles);
      removeExcluded(multiples);
      final BaseStatementReport[] fallback = (BaseStatementReport[]) singles.toArray(new BaseStatementReport[0]);
      final ReportRequest result = ReportRequest.of(request.context, multiples, fallback);
      // The file name is copied across separately from the factory call.
      result.fileName = request.fileName;
      return result;
   }

   private void removeExcluded(final ArrayList fallbackReports) {
      // Iterator removal is used so entries can be dropped while the list is being walked.
      for (final Iterator i = fallbackReports.iterator(); i.hasNext(); ) {
         final BaseStatementReport r = (BaseStatementReport) i.next();
         if (isExcluded(r)) {
            i.remove();
         }
      }
   }

   private boolean isExcluded(final BaseStatementReport r) {
      // Only graphical reports are excluded, and only for XLS export. A graphical report is
      // dropped for XLS but kept for PDF, print or e-mail.
      if (kind == OutputKind.EXPORT_TO_XLS
            && r.isGraphical()) {
         return true;
      }
      return false;
   }

   @Override
   protected void performAction() {
      if (request == null) {
         showNothingSelectedError();
      }
      else {
         // Preview uses the whole stored request without filtering; every other kind goes through
         // exportSelection.
         if (kind == OutputKind.PRINT_PREVIEW) {
            PrintSelectionModel.preview(container, request);
         }
         else {
            exportSelection();
         }
      }
   }

   private void showNothingSelectedError() {
      // The verb appears in both sentences in lower case, with "ed" added in the second. For
      // example, a verb of Print gives "to be printed" and the title "Cannot Print".
      container.messages.showWarning("You have not selected anything to " + kind.verb.toLowerCase() + "."
            + LineBreakConstants.SYSTEM_LINE_BREAK + "Select the item or list to be " + kind.verb.toLowerCase()
            + "ed and try again.",
            "Cannot " + kind.verb);
   }
}
