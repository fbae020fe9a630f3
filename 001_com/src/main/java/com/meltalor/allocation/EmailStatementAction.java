/*
 * Statement action whose output step passes the built report, with the editor's dialog context and
 * session, to EmailComposer instead of an exporter.
 */
package com.meltalor.allocation;

import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ReportBase;

class EmailStatementAction extends StatementAction {

  final ContactEditor owner;

  EmailStatementAction(ContactEditor owner, String name, OutputFormat email) {
    super(owner, name, email);
    this.owner = owner;
  }

  @Override
  protected void printWith(ReportBase result) {
    EmailComposer.create(owner.context, owner.context.session, result);
  }
}
