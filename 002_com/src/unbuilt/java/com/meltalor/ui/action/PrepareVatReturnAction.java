/*
 * Action that opens the VAT return dialog for a business. The constructor insists that the frame
 * has print and PDF output handlers and that an HMRC session is given. Each run warns, without
 * stopping, when the business is not VAT registered. It then builds a VatReturnModel, preselects
 * the open obligation's period if the session returns one, and shows the dialog.
 */
package com.meltalor.ui.action;

import com.meltalor.business.obligation.Obligation;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.dialog.VatReturnModel;
import com.meltalor.network.hmrc.VatReturnSession;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.ImageKey;
import com.meltalor.ui.MainFrame;

import org.apache.commons.lang.Validate;

public class PrepareVatReturnAction extends Worker {

   private final MainFrame frame;
   private final AccountSettings business;
   private final VatReturnSession hmrcClient;

   public PrepareVatReturnAction(final MainFrame frame, final AccountSettings business, final VatReturnSession hmrcClient) {
      super("Prepare VAT Return...");
      Validate.notNull(business);
      // The handlers are not kept by this action; the frame itself is passed into each
      // VatReturnModel.
      Validate.notNull(frame.outputHandlers.get(OutputKind.PRINT));
      Validate.notNull(frame.outputHandlers.get(OutputKind.EXPORT_TO_PDF));
      Validate.notNull(hmrcClient);
      this.business = business;
      
      frame.register(DialogContext.DEFAULT);
      this.frame = frame;
      this.hmrcClient = hmrcClient;
   }
   
   @Override
   protected void performAction() {
      
      // Only a warning: the dialog still opens for a business that is not registered.
      if (!business.getContactDetails().getVat().isRegistered()) {
         frame.messages.showWarning("This business is not registered for VAT, so you only need to prepare a VAT return if the business was previously registered for VAT.  "
               + "(To change the VAT status, select menu Setup > Contact Details & VAT)", "Not Registered");
      }
      
      final VatReturnModel model = new VatReturnModel(frame.createContext(business, VatReturnModel.class), frame, hmrcClient);
      
      // A null obligation means no period is preselected before the dialog opens.
      final Obligation obligation = hmrcClient.getOpenObligation();
      if (obligation != null) {
          model.selectPeriod(obligation.period, true, true);
      }
      
      frame.dialogs.get(VatReturnModel.class).show(model);
   }
   
   @Override
   public ImageKey getLargeIcon() {
      return ImageKey.VAT_RETURN_LARGE;
   }

   @Override
   public ImageKey getIcon() {
      return ImageKey.VAT_RETURN;
   }

   @Override
   public boolean isToolbarButton() {
      return true;
   }

   @Override
   public String getToolTip() {
      return "Submit a new VAT return";
   }

   @Override
   public String getShortLabel() {
      // getShortLabel gives "New", while getLabel keeps the constructor text.
      return "New";
   }
}
