/*
 * Validator for one VAT line that uses a CodeRequiredField, labelled with the line number, to
 * check the editor's account field text.
 */
package com.meltalor.allocation;

import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;

class VatLineCheck implements Validator {
   final AllocationSession cell;
   final int lineNumber;
   final LineItemEditor editor;

   VatLineCheck(LineItemEditor editor, AllocationSession cell, int lineNumber) {
      this.editor = editor;
      this.cell = cell;
      this.lineNumber = lineNumber;
   }

   @Override
   public MessageResult validate() {
      return new CodeRequiredField(this, "VAT on Line " + lineNumber, editor.getAccountField().getText()).validate();
   }
}
