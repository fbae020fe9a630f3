/*
 * Name field for the transaction editor that passes each change of name to the editor, which can
 * then reload rows and refresh its status.
 */
package com.meltalor.allocation;

class EditorNameField extends NameSuggestions {
   final TransactionEditor editor;
   
   EditorNameField(TransactionEditor editor,  com.meltalor.business.history.Workspace session, String name) {
      super(session, name);
      this.editor = editor;
   }

   @Override
   protected void onNameChanged(String oldName, String newName) {
      // Only the new name is passed on; the old name is dropped.
      editor.onNameChanged(newName);
   }
}
