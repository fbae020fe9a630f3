/*
 * Action that first saves the editor's contact without progress and then, through
 * StatementAccountListener, builds a statement for the saved contact and outputs it in the chosen
 * format. A single report goes straight to printWith, which passes it to the exporter registered
 * for that format. With several reports a print parameters dialog is opened, and the report chosen
 * there comes back through StatementWindowListener to printWith.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ExportHandler;
import com.meltalor.h.receipt.PrintSelection;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.IconFile;

import java.util.ArrayList;
import java.util.List;

class StatementAction extends BaseAction {

  private final OutputFormat type;
  final ContactEditor          editor;

  StatementAction(ContactEditor editor, String name, OutputFormat type) {
    super(name);
    this.editor = editor;
    this.type = type;
  }

  @Override
  protected void execute() {
    editor.save(false, new StatementAccountListener(this));
  }

  @Override
  public IconFile getNormalState() {
    return type.icon;
  }

  protected void printWith(ReportBase report) {
    ((ExportHandler) editor.context.exporters
        .get(type)).export(report);
  }

  protected void performFor(Contact2 contact) {
    PrintSelection printSelection = buildStatement(contact);
    if (printSelection.isSingle()) {
      printWith(printSelection.getPrimary());
    } else {
      DialogContext context = editor.context.createScreen(
          printSelection.context, PrintParamsDialogModel.class);
      PrintParamsDialogModel model = new PrintParamsDialogModel(context,
          printSelection, type.getOptionsTitle(), type.getPrompt(), false);
      model.getListeners().addListener(new StatementWindowListener(this));
      editor.getContext().dispatcher
          .get(PrintParamsDialogModel.class).set(model);
    }
  }

  /**
   * The transaction-based source is added only when the contact-changes feature is on; the same
   * list object is passed to PrintSelection in both list positions.
   */
  protected PrintSelection buildStatement(Contact2 contact) {
    StatementSource source = new StatementSource(this, contact);
    StatementTransactionSource transactionSource = new StatementTransactionSource(this,
        contact);

    List statements = new ArrayList();
    statements.add(source);
    if (editor.context.features.getContactChanges())
      statements.add(transactionSource);

    return new PrintSelection(editor.context.session,
        statements, statements);
  }
}
