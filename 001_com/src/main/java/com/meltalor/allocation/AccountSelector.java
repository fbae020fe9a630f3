/*
 * Lets the user pick an asset-type account through an AccountLookup form and reports the outcome
 * through listener lists. Each constructor fills the field with a starting account's name. The two
 * factories wire the chosen event either to a caller's consumer or to an AccountPublisher.
 * confirm() checks the field before firing the cleared event and then the chosen event with the
 * record. The cleared list is handed to the form, and the closed event fires from the field
 * binding on each name change.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountRole;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.ui.AbstractRecordList;
import com.meltalor.ui.AccountLookup;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.ScreenContext;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.commons.lang.Validate;

public class AccountSelector implements ContextOwner {

   private final boolean allowNoAccount;

   private ListenerList clearedEvent = new ListenerList();

   private ListenerList closedEvent = new ListenerList();

   private ListenerList accountChosenEvent = new ListenerList();

   private AccountLookup form;

   private final DialogContext context;

   private String actionLabel = "Choose a Bank Account";
   private final String prompt;

   /**
    * Allows no account, so the supplier may return null and the field then starts empty; the
    * consumer receives the chosen record cast to Account2.
    */
   public static AccountSelector createAllocation(
            DialogContext context,
            Supplier<Account2> getDefault,
            Consumer<Account2> onAccountChosen) {
      AccountSelector selector = new AccountSelector(
               context,
               getDefault.get(),
               true,
               "Select an account to allocate the Box 5 figure to:");
      selector.setActionLabel("Choose Account");

      selector.getAccountChosenEvent().addListener(account -> onAccountChosen.accept((Account2) account));

      return selector;
   }

   /**
    * Uses the session's default paid-from account, which must exist because no-account is
    * disallowed, and sends the choice to an AccountPublisher.
    */
   public static AccountSelector createReconcile(DialogContext context, ScreenContext service) {
      Validate.notNull(context.icons.get(OutputFormat.PRINT));
      Validate.notNull(service);

      AccountSelector selector = new AccountSelector(context, "reconcile");
      selector.getAccountChosenEvent().addListener(new AccountPublisher(service, context));

      return selector;
   }

   public AccountSelector(DialogContext context, String action) {
      this(context, getDefaultAccount(context), false,
               "What bank account do you want to " + action + "?");
   }

   private static Account2 getDefaultAccount(DialogContext context) {
      return context.session.getAccountRoles().get().get(AccountRole.DEFAULT_PAID_FROM_ACCOUNT);
   }

   /**
    * Validate throws IllegalArgumentException for a null prompt, or for a null account unless
    * allowNoAccount is true.
    */
   public AccountSelector(DialogContext context, Account2 account, boolean allowNoAccount, String prompt) {
      context.register(DialogContext.supportedClasses);
      Validate.notNull(prompt);
      Validate.isTrue(account != null || allowNoAccount);
      this.prompt = prompt;
      this.context = context;
      this.allowNoAccount = allowNoAccount;
      String initialText = account == null ? "" : account.getName();
      AccountFieldBinding binding = new AccountFieldBinding(this, context.session, initialText, false);

      form = new AccountLookup(binding, AccountType.AssetType, this.clearedEvent, context);
   }

   protected void fireClosed() {
      closedEvent.fire();
   }

   public AccountLookup getForm() {
      return form;
   }

   public AbstractRecordList getAccountField() {
      return form.getLookupModel();
   }

   public void clearSelection() {
      clearedEvent.fire();
   }

   public ChangeSource getClearedEvent() {
      return clearedEvent;
   }

   public ChangeSource getAccountChosenEvent() {
      return accountChosenEvent;
   }

   /**
    * An invalid entry only shows an error dialog and fires nothing; a valid one fires cleared
    * listeners before chosen listeners.
    */
   public void confirm() {
      Account2 account = getAccountField().getDefaultRecords();
      if (!isValidAccount(account)) {
         context.getRegistry().showError(validationMessage(), "Invalid Account");
      }
      else {
         clearedEvent.fire();
         accountChosenEvent.fire(account);
      }
   }

   /**
    * Example: with allowNoAccount true, a null record with text "" is valid, but a null record
    * with text "Foo" is not; without allowNoAccount, null is never valid.
    */
   private boolean isValidAccount(Account2 account) {
      if (account == null) {
         // With no account allowed, only an empty field is acceptable
         if (allowNoAccount) {
            return getAccountField().getText().isEmpty();
         }
         return false;
      }

      return true;
   }

   /**
    * Empty text means nothing was entered; any other text that reached here matched no record, so
    * it is quoted back.
    */
   private String validationMessage() {
      String text = getAccountField().getText();
      if (text.equals("")) {
         return "Account must be entered";
      }
      else {
         return "Unknown Account: " + text;
      }
   }

   public ChangeSource getClosedEvent() {
      return closedEvent;
   }

   @Override
   public DialogContext getContext() {
      return context;
   }

   public String getPrompt() {
      return prompt;
   }

   public String getActionLabel() {
      return actionLabel;
   }

   public void setActionLabel(String actionLabel) {
      Validate.notNull(actionLabel);
      this.actionLabel = actionLabel;
   }
}
