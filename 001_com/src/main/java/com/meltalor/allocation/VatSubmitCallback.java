/*
 * Handles a successful VAT return submission: it reports the event, builds receipt text on the
 * presenter and passes that text to the caller's callback.
 */
package com.meltalor.allocation;

import java.util.function.Consumer;

import com.meltalor.ui.Formats;
import com.meltalor.ui.ResultHandler;
import com.meltalor.network.EventReporter;
import com.meltalor.network.EventType;
import com.meltalor.network.hmrc.PaymentInstruction;

class VatSubmitCallback extends ResultHandler
{
   final Consumer           callback;
   final VatReturnPresenter owner;

   VatSubmitCallback(VatReturnPresenter owner, Consumer callback)
   {
      super();
      this.owner = owner;
      this.callback = callback;
   }

   public void onSubmitted(PaymentInstruction instruction)
   {
      EventReporter.report("", EventType.HMRC_SUBMIT_RETURN_SUCCESS);
      // The receipt always has the submit time and form bundle; payment type and charge reference
      // lines are appended only when present.
      owner.submissionReceipt = "Submit Time: "
            + Formats.formatDateTime(instruction.date) + "\nForm Bundle: "
            + instruction.reference;

      if (instruction.method != null)
      {
         owner.submissionReceipt += "\nPayment Type: " + instruction.method.label;
      }
      if (instruction.description != null)
      {
         owner.submissionReceipt += "\nCharge Reference: " + instruction.description;
      }

      // The same text stays on the presenter for later printouts.
      this.callback.accept(owner.submissionReceipt);
   }

   @Override
   public void handleResult(Object result)
   {
      onSubmitted((PaymentInstruction) result);
   }
}
