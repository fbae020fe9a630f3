/*
 * Sortable column that orders rows by their account's description; each row passed in must be an
 * AccountRow.
 */
package com.meltalor.ui;

final class DescriptionColumn extends ComparableColumn {

   protected String getDescription(final AccountRow row) {
      return row.account.getDescription();
   }

   @Override
   protected Comparable getSortValue(final Object row) {
      return getDescription((AccountRow) row);
   }
}
