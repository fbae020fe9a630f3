/*
 * Sortable column whose value is the description of the row account's VAT information, or an empty
 * string when it has none.
 */
package com.meltalor.ui;

import com.meltalor.business.VatInfo;

final class AccountNameColumn extends ComparableColumn {

   protected String getAccountName(final AccountRow row) {
      final VatInfo vatInfo = row.account.getVatInfo();
      return vatInfo == null ? "" : vatInfo.describe();
   }

   @Override
   protected Comparable getSortValue(final Object row) {
      return getAccountName((AccountRow) row);
   }
}
