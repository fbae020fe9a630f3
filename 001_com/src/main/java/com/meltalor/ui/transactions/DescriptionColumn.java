/*
 * Lists the descriptions of an invoice's lines in one text cell, joined by the system line break
 * that ListColumn's no-argument constructor selects.
 */
package com.meltalor.ui.transactions;

import java.util.List;

final class DescriptionColumn extends ListColumn {
   DescriptionColumn() {}

   protected List getItems(com.meltalor.business.Invoice2 document) {
      return document.getLines();
   }

   protected String describeItem(com.meltalor.business.InvoiceLine item) {
      return item.getDescription();
   }

   protected String formatItem(Object item) {
      return describeItem((com.meltalor.business.InvoiceLine)item);
   }
}
