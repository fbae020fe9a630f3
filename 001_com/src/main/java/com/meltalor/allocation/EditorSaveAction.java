/*
 * Base save operation for the transaction editor. canSave rejects the save while the editor's
 * status is invalid and shows the editor's message. Otherwise it copies date, name, ID, lines, job
 * and note into fields, and subclasses read those fields in performSave.
 */
package com.meltalor.allocation;

import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.business.Job;
import com.meltalor.h.actions.SaveOperation;
import app.date.SimpleDate;

abstract class EditorSaveAction extends SaveOperation {
   SimpleDate date;
   String name;
   String docId;
   /**
    * Filled by collectLines during canSave and empty before then, so performSave must run only
    * after a successful canSave.
    */
   List lines;
   Job job;
   String note;
   private TransactionEditor editor;

   public EditorSaveAction(TransactionEditor editor) {
      super(editor.context);
      Validate.notNull(editor);
      this.editor = editor;
   }

   @Override
   protected boolean canSave() {
      // The status is computed by the editor's refresh, so this reflects the last change made in
      // the editor.
      if (!editor.isStatusValid()) {
         host.messages.show(editor.getStatusMessage(), "Cannot Save");
         return false;
      }
      date = editor.parseDate();
      name = editor.getNameField().getName();
      docId = editor.getId();
      // Goes through the overridable hook so that edit mode can use the stored entries instead.
      lines = collectLines();
      job = editor.getJob();
      note = editor.getNote();
      return true;
   }

   protected List collectLines() {
      return editor.buildTransactionLines();
   }
}
