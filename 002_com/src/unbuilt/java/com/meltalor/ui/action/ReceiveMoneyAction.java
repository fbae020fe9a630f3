/*
 * Action that opens a new money-in transaction dialog, preset as an invoice payment and, when an
 * account was given, with that bank account. Performing it only queues a ReceiveMoneyTask on the
 * frame's task queue. That task calls back into createReceipt to build the model and show the
 * dialog. The two-argument constructor passes a null account.
 */
package com.meltalor.ui.action;

import com.meltalor.business.account.Account2;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.hmrc.vat.PaymentType;
import com.meltalor.ui.dialog.MoneyTransactionModel;
import com.meltalor.ui.dialog.MoneyTransactionFactory;
import com.meltalor.ui.dialog.MoneyDirection;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.ImageKey;
import com.meltalor.ui.MainFrame;

import org.apache.commons.lang.Validate;

public class ReceiveMoneyAction extends Worker {

   private final MainFrame frame;
   private final Account2 account;
   private final AccountSettings business;

   public ReceiveMoneyAction(final MainFrame frame, final AccountSettings business) {
      this("Money Received", frame, null, business);
   }

   /**
    * The account may be null, but business must not be; the default dialog context is registered
    * with the frame here.
    */
   public ReceiveMoneyAction(final String label, final MainFrame frame, final Account2 account, final AccountSettings business) {
      super(label);
      Validate.notNull(business);
      this.business = business;
      this.account = account;
      frame.register(DialogContext.DEFAULT);
      this.frame = frame;
   }

   @Override
   protected void performAction() {
      final ReceiveMoneyTask task = new ReceiveMoneyTask(this, business, frame);
      frame.taskQueue.submit(task);
   }

   /**
    * Package-visible so that ReceiveMoneyTask can call it; it runs inside the queued task rather
    * than directly from performAction.
    */
   final void createReceipt() {
      final MoneyTransactionModel transaction = MoneyTransactionFactory.create(frame.createContext(business, MoneyTransactionModel.class), MoneyDirection.MONEY_IN);
      // The payment type is set before the dialog opens, so every receipt starts out as an invoice
      // payment.
      transaction.getPaymentType().setValue(PaymentType.INVOICE_PAYMENT);
      if (account != null) {
         // The bank-account field holds the account's id rather than the account object.
         transaction.getBankAccount().setValue(account.getId());
      }
      frame.dialogs.get(MoneyTransactionModel.class).show(transaction);
   }

   @Override
   public String getText() {
      // Fixed text, so a custom label passed to the four-argument constructor does not change it.
      return "Money Received...";
   }

   @Override
   public ImageKey getIcon() {
      return ImageKey.MONEY_RECEIVED;
   }

   @Override
   public int getAccelerator() {
      // Ctrl+R
      return 262226;
   }

   @Override
   public boolean isToolbarButton() {
      return true;
   }
}
