/*
 * Transaction-based statement source for one contact, built on CustomerStatementReport and added
 * only when the contact-changes feature is on. Its file name uses joinTitle, statement data and
 * email fields come from the editor's session, and the tac flag is not used.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.h.receipt.CustomerStatementReport;
import com.meltalor.h.receipt.NoticeData;

import java.util.Map;

class StatementTransactionSource extends CustomerStatementReport {

  final Contact2      contact;
  final StatementAction owner;

  StatementTransactionSource(StatementAction statementAction, Contact2 contact) {
    super();
    this.owner = statementAction;
    this.contact = contact;
  }

  @Override
  public String getFileName() {
    return joinTitle("Statement", contact.getDisplayName());
  }

  @Override
  public NoticeData createData(boolean compact, boolean tac) {
    return buildStatement(owner.editor.context.session, contact, compact);
  }

  @Override
  public Map getEmailTemplate() {
    return buildEmailFields(owner.editor.context.session, contact);
  }
}
