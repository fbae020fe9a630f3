/*
 * Action that opens the bank reconciliation dialog with a new ReconciliationModel built for the
 * business and the frame. If getSelectedPeriod returns an account, that account's id is preset as
 * the account to reconcile. This class returns null, so no account is preset unless a subclass
 * overrides the method.
 */
package com.meltalor.ui.action;

import com.meltalor.business.account.Account2;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.dialog.ReconciliationModel;
import com.meltalor.ui.ImageKey;
import com.meltalor.ui.MainFrame;

import org.apache.commons.lang.Validate;

public class ReconcileBankStatementAction extends Worker {

   private MainFrame frame;
   private final AccountSettings business;

   public ReconcileBankStatementAction(final MainFrame frame, final AccountSettings business) {
      super("Reconcile Bank Statement...");
      Validate.notNull(frame);
      // A print handler must be present when the action is built, although only the frame itself
      // is stored.
      Validate.notNull(frame.outputHandlers.get(OutputKind.PRINT));
      Validate.notNull(business);
      this.business = business;
      this.frame = frame;
   }

   @Override
   protected void performAction() {
      
      final ReconciliationModel reconciliation = ReconciliationModel.create(frame.createContext(business, ReconciliationModel.class), frame);
      final Account2 selected = getSelectedPeriod();
      // Without a selected account, the model's account field is left as
      // ReconciliationModel.create set it.
      if (selected != null) {
         reconciliation.getAccount().setValue(selected.getId());
      }
      
      frame.dialogs.get(ReconciliationModel.class).show(reconciliation);
   }

   /**
    * Overridable hook for the account to preselect; null means none.
    */
   protected Account2 getSelectedPeriod() {
      return null;
   }

   @Override
   public ImageKey getIcon() {
      return ImageKey.RECONCILE;
   }
   
   @Override
   public ImageKey getLargeIcon() {
      return ImageKey.RECONCILE_LARGE;
   }

   @Override
   public String getShortLabel() {
      return "Reconcile";
   }
}
