/*
 * Report model for the activity of a single account, backed by a non-editable BalanceList that
 * also serves as its settings holder. It offers only the all-transactions filter with an account
 * criterion, and it reads the chosen account back from the lookup in its first column.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.history.Workspace;
import com.meltalor.business.accounts.Account2;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.ScreenContext;
import com.meltalor.util.ChangeSource;

import java.util.Arrays;
import java.util.List;

public class AccountActivityList extends ReportModel {

   public AccountActivityList(ScreenContext screen, Workspace history,
         ChangeSource source) {
      // Passing false for editable means dragRow on this list always throws IllegalStateException.
      super(new BalanceList(screen, history, false), createSettings(), source, screen);
   }

   private static ListingSettings createSettings() {
      // The initial criteria pair an account criterion with an empty value and
      // FilterCriterion2.ALL.
      List<FilterCriterion2> criteria = Arrays.asList(
            new FilterCriterion2(FilterType.ACCOUNT, ""),
            FilterCriterion2.ALL);
      return new ListingSettings("", "", TransactionFilter.ALL_TRANSACTIONS,
            true, criteria);
   }

   @Override
   public List getAllowedFilters() {
      return Arrays.asList(TransactionFilter.ALL_TRANSACTIONS);
   }

   @Override
   List getCriteriaFor(TransactionFilter filter) {
      return Arrays.asList(FilterType.ACCOUNT);
   }

   @Override
   public String getTitle() {
      return "Account Activity";
   }

   @Override
   public IconFile getReportKind() {
      return IconFile.ACCOUNT_ACTIVITY;
   }

   public BalanceList getBalanceList() {
      return (BalanceList) super.getSettingsHolder();
   }

   public Account2 getAccount() {
      // The account is taken from the default records of the lookup model behind the first column,
      // so it follows whatever that lookup currently holds.
      return ((ReportColumn) columns.get(0)).accountLookup.getLookupModel().getDefaultRecords();
   }

   @Override
   public TransactionSelection getSettingsHolder() {
      // Narrows the return type to BalanceList by way of getBalanceList, which casts the holder
      // given to the constructor.
      return getBalanceList();
   }
}
