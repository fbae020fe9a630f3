/*
 * Queued task that builds a new document model of the action's type in a dialog context for the
 * business. It then shows that model in the frame's DocumentModel dialog.
 */
package com.meltalor.ui.action;

import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.dialog.DocumentModel;
import com.meltalor.ui.BusinessTask;
import com.meltalor.ui.MainFrame;

class CreateDocumentTask extends BusinessTask {

   final CreateDocumentAction action;

   CreateDocumentTask(final CreateDocumentAction action, final AccountSettings business, final MainFrame frame) {
      super(business, frame);
      this.action = action;
   }

   @Override
   protected void runTask() {
      // A context is requested from the frame on every run, keyed to the action's business and the
      // DocumentModel class.
      final DocumentModel document = DocumentModel.create(action.frame.createContext(action.business, DocumentModel.class), action.documentType);
      action.frame.dialogs.get(DocumentModel.class).show(document);
   }
}
