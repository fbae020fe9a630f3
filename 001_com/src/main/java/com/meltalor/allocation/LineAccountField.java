/*
 * Account picker used inside one transaction row. When the chosen account name changes, the owning
 * editor adds spare rows where needed and recomputes its status.
 */
package com.meltalor.allocation;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractRecordList;

class LineAccountField extends AbstractRecordList {
   final TransactionEditor editor;
   final TransactionLine line;
   
   LineAccountField(TransactionLine line, Workspace book, String account, boolean onlyAllowAccountedFor, TransactionEditor editor) {
      super(book, account, onlyAllowAccountedFor);
      this.line = line;
      this.editor = editor;
   }

   @Override
   protected void onNameChanged(String oldName, String newName) {
      // ensureLines runs before refresh, so that a row which has just been filled gets a blank row
      // after it before the status and listeners are updated.
      line.editor.ensureLines();
      line.editor.refresh();
   }
}
