/*
 * Defines the modes in which an account is handled and the factory methods that pick one. The two
 * create methods return fresh mode objects bound to no account. forAccount and forAccountQuery
 * return modes bound to an existing account and session, each holding an OverwriteGuard over all
 * account fields that already listens to the session summary. Subclasses supply the title,
 * description, applicability, input check and the ReconcileSaveAction row built from the dialog
 * model.
 */
package com.meltalor.allocation;

import org.apache.commons.lang.Validate;

import com.meltalor.business.ChangeListener;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.account.AccountFields;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.DocumentFacade;

/**
 * Base for account edit modes. The match and flag defaults all answer false until a subclass
 * overrides them.
 */
abstract class AccountTreatment
{
   abstract String getTitle();

   abstract String getDescription();

   public abstract boolean isApplicable();

   public void onSelect()
   {
   }

   public boolean isDefault()
   {
      return false;
   }

   public boolean isExclusive()
   {
      return false;
   }

   public boolean matchesTransaction(Amount amount)
   {
      return false;
   }

   public boolean matchesInvoice(Amount amount)
   {
      return false;
   }

   /**
    * Both arguments are required. A bank account never matches, even when its type equals the
    * requested type.
    */
   boolean matchesCategory(AccountType type, Account account)
   {
      if (type == null || account == null)
      {
         // A null argument throws IllegalArgumentException before either test runs.
         throw new IllegalArgumentException();
      }
      // Types are compared with ==, so the match is by identity of the AccountType value.
      return account.getType() == type && !(account instanceof Account2);
   }

   static AccountTreatment createStandardTreatment()
   {
      return new NewAccountGroupMode();
   }

   static AccountTreatment createSpecialTreatment()
   {
      return new NewAccountMode();
   }

   /**
    * The guard covers every account field. It is registered on the session summary before the mode
    * is built, so changes from then on reach it.
    */
   static AccountTreatment forAccount(Account account, ChangeListener listener,
         DocumentFacade session)
   {
      Validate.notNull(account);
      OverwriteGuard guard = new OverwriteGuard(account, AccountFields.ALL);
      session.getSummary().addListener(guard);
      return new EditAccountGroupMode(session, guard, account, listener);
   }

   static AccountTreatment forAccountQuery(DocumentFacade session, Account2 account,
         ChangeListener listener)
   {
      // Unlike forAccount, account is not checked for null before the guard is built over it.
      OverwriteGuard guard = new OverwriteGuard(account, AccountFields.ALL);
      session.getSummary().addListener(guard);
      return new EditAccountMode(session, guard, account, listener);
   }

   public abstract boolean validateInput(DocumentFacade session, String accountCode);

   public abstract ReconcileSaveAction buildRow(AccountDialogModel master);
}
