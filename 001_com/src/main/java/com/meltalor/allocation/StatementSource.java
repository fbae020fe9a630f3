/*
 * Statement report source for one contact, built on CustomerStatementReport2. Its file name joins
 * "Statement" and the contact's display name with joinWithDash. Statement data and email fields
 * are built from the editor's session for that contact, and the tac flag is not used.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.h.receipt.CustomerStatementReport2;
import com.meltalor.h.receipt.NoticeData;

import java.util.Map;

class StatementSource extends CustomerStatementReport2 {

  final Contact2 contact;
  final StatementAction     owner;

  StatementSource(StatementAction action, Contact2 contact) {
    super();
    this.owner = action;
    this.contact = contact;
  }

  @Override
  public String getFileName() {
    return joinWithDash("Statement", contact.getDisplayName());
  }

  @Override
  public NoticeData createData(boolean compact, boolean tac) {
    return buildStatement(owner.editor.context.session, contact, compact);
  }

  @Override
  public Map getEmailTemplate() {
    return buildEmailProperties(owner.editor.context.session, contact);
  }
}
