/*
 * Statement action that, once the save completes, opens a print preview of the built statement
 * selection instead of the format-specific output.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.PrintSelection;

class StatementPreviewAction extends StatementAction {

  final ContactEditor owner;

  StatementPreviewAction(ContactEditor owner, String name, OutputFormat type) {
    super(owner, name, type);
    this.owner = owner;
  }

  @Override
  protected void performFor(Contact2 contact) {
    PrintSelection items = buildStatement(contact);
    PrintSettingsModel.openPreview(owner.context, items);
  }
}
