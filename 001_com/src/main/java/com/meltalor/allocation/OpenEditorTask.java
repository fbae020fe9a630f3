/*
 * Deferred edit action that, when run, builds a ContactEditor for an existing contact on a new
 * screen and publishes it through the screen context's dispatcher. Whether the contact is gone is
 * decided by AccountLookups.isStaleContact on the given workspace.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractEditAction;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.ScreenContext;

final class OpenEditorTask extends AbstractEditAction {

  final ScreenContext lookupModel;
  final Workspace     session;
  final Contact2   contact;

  /**
   * ContactEditor.openEditor passes the same workspace and the same screen context twice.
   */
  OpenEditorTask(Workspace session, ScreenContext controller, ScreenContext lookupModel,
      Workspace session2, Contact2 contact) {
    super(session, controller);
    this.lookupModel = lookupModel;
    this.session = session2;
    this.contact = contact;
  }

  @Override
  protected void openEditor() {
    ContactEditor editor = ContactEditor.createExisting(lookupModel.createScreen(
        session, ContactEditor.class), contact);
    lookupModel.dispatcher.get(ContactEditor.class).set(editor);
  }

  @Override
  protected boolean isDeleted() {
    return AccountLookups.isStaleContact(session, contact);
  }
}
