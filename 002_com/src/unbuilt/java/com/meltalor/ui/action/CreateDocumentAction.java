/*
 * Action that opens a new-document dialog for one document type, such as a sales invoice or a
 * purchase order. Performing it only queues a CreateDocumentTask on the frame's task queue. The
 * task later builds the document model and shows the dialog, reading the frame, business and type
 * from this action's fields. The type also picks the icon, and only sales invoices get a keyboard
 * shortcut.
 */
package com.meltalor.ui.action;

import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.dialog.DocumentType;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.ImageKey;
import com.meltalor.ui.MainFrame;

import org.apache.commons.lang.Validate;

public class CreateDocumentAction extends Worker {

   /**
    * Package-visible because CreateDocumentTask reads all three fields when it runs.
    */
   final MainFrame frame;
   final DocumentType documentType;
   final AccountSettings business;

   public CreateDocumentAction(final MainFrame frame, final AccountSettings business, final DocumentType documentType) {
      super(documentType.label);
      Validate.notNull(documentType);
      Validate.notNull(business);
      this.business = business;
      this.documentType = documentType;
      // Registers the default dialog context with the frame before the action can be used.
      frame.register(DialogContext.DEFAULT);
      this.frame = frame;
   }

   @Override
   protected void performAction() {
      final CreateDocumentTask task = new CreateDocumentTask(this, business, frame);
      frame.taskQueue.submit(task);
   }

   @Override
   public String getText() {
      return getLabel() + "...";
   }

   @Override
   public ImageKey getIcon() {
      // Both credit note kinds share one icon; any type without a case ends in a RuntimeException,
      // so a new DocumentType value needs a case here.
      switch (documentType) {
         case SALES_INVOICE:
            return ImageKey.SALES_INVOICE;
         case PURCHASE_INVOICE:
            return ImageKey.PURCHASE_INVOICE;
         case SALES_CREDIT_NOTE:
         case PURCHASE_CREDIT_NOTE:
            return ImageKey.CREDIT_NOTE;
         case QUOTE:
            return ImageKey.QUOTE;
         case PURCHASE_ORDER:
            return ImageKey.PURCHASE_ORDER;
         default:
            throw new RuntimeException();
      }
   }

   @Override
   public int getAccelerator() {
      // Ctrl+I for sales invoices only
      return documentType == DocumentType.SALES_INVOICE ? 262217 : 0;
   }

   @Override
   public String getToolTip() {
      // For example, a label of Quote gives the tooltip "Create a New Quote".
      return "Create a New " + getLabel();
   }

   @Override
   public boolean isToolbarButton() {
      return true;
   }
}
