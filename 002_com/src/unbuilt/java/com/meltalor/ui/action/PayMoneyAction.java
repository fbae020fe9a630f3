/*
 * Action that opens a new money-out transaction dialog, with a bank account preset when one was
 * given. Performing it only queues a PayMoneyTask on the frame's task queue. That task calls back
 * into createPayment, which builds the model and shows the dialog. The two-argument constructor
 * passes a null account, so the bank account field is not set.
 */
package com.meltalor.ui.action;

import com.meltalor.business.account.Account2;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.dialog.MoneyTransactionModel;
import com.meltalor.ui.dialog.MoneyTransactionFactory;
import com.meltalor.ui.dialog.MoneyDirection;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.ImageKey;
import com.meltalor.ui.MainFrame;

import org.apache.commons.lang.Validate;

public class PayMoneyAction extends Worker {

   private final MainFrame frame;
   private final Account2 account;
   private final AccountSettings business;

   public PayMoneyAction(final MainFrame frame, final AccountSettings business) {
      this("Money Paid Out", frame, null, business);
   }

   /**
    * The account may be null, but business must not be; the default dialog context is registered
    * with the frame here.
    */
   public PayMoneyAction(final String label, final MainFrame frame, final Account2 account, final AccountSettings business) {
      super(label);
      Validate.notNull(business);
      this.business = business;
      this.account = account;
      frame.register(DialogContext.DEFAULT);
      this.frame = frame;
   }

   @Override
   protected void performAction() {
      final PayMoneyTask task = new PayMoneyTask(this, business, frame);
      frame.taskQueue.submit(task);
   }

   /**
    * Package-visible so that PayMoneyTask can call it; it runs inside the queued task rather than
    * directly from performAction.
    */
   final void createPayment() {
      final MoneyTransactionModel transaction = MoneyTransactionFactory.create(frame.createContext(business, MoneyTransactionModel.class), MoneyDirection.MONEY_OUT);
      if (account != null) {
         // The bank-account field holds the account's id rather than the account object.
         transaction.getBankAccount().setValue(account.getId());
      }
      frame.dialogs.get(MoneyTransactionModel.class).show(transaction);
   }

   @Override
   public String getText() {
      // Fixed text, so a custom label passed to the four-argument constructor does not change it.
      return "Money Paid Out...";
   }

   @Override
   public ImageKey getIcon() {
      return ImageKey.MONEY_PAID;
   }

   @Override
   public int getAccelerator() {
      // Ctrl+O
      return 262223;
   }

   @Override
   public boolean isToolbarButton() {
      return true;
   }
}
