/*
 * Drives the VAT return screen. It computes the box figures for a period from the account book,
 * formats them for display, print and export, and submits them to HMRC. The figures come from a
 * lazily built report, which is dropped whenever the period changes or adjustments are edited;
 * listeners on the value cache are then told to refresh. Submission runs as two background tasks:
 * the first queues the client's cancelPending call and re-checks the period status in its UI
 * callback, and the second sends the figures. Failures in either task go to a handler that can
 * retry from the start of submission.
 */
package com.meltalor.allocation;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.commons.lang.Validate;

import com.meltalor.business.AccountRole;
import com.meltalor.business.VatBox;
import com.meltalor.business.VatReturnData;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.report.Period;
import com.meltalor.business.report.VatReturnReport;
import com.meltalor.business.hmrc.VatReturn;
import com.meltalor.business.hmrc.VatReturnStatus;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ResultHandler;
import com.meltalor.ui.ScreenContext;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ExportHandler;
import com.meltalor.h.receipt.OrientedReport;
import com.meltalor.network.hmrc.HmrcClient;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

public class VatReturnPresenter implements ContextOwner
{
   private final DialogContext  context;
   private final HmrcClient     hmrcClient;
   /**
    * When false, the figures are only shown for copying by hand: no HMRC authorisation or
    * submission happens, and initPeriod insists that adjustments are off too.
    */
   private boolean              enabled;
   private boolean              allowAdjustments;
   private final ScreenContext  registry;
   Period                       period;
   /**
    * Built on first read in getBoxCalculator and reset to null whenever its inputs may have
    * changed, so the next read rebuilds it.
    */
   private VatReturnReport      boxCalculator;
   /**
    * Notified after adjustments change, so views re-read the box figures.
    */
   private ListenerList         valueCache = new ListenerList();

   /**
    * Receipt text from the last successful submission, written by VatSubmitCallback and printed
    * with the return; null until a submission succeeds.
    */
   String                       submissionReceipt;

   public VatReturnPresenter(DialogContext context, ScreenContext registry,
         HmrcClient hmrcClient)
   {
      Validate.notNull(context);
      // The three export actions are required up front because printReturn, exportPdf and
      // exportXls fetch and cast them without checks.
      Validate.notNull(context.actions.get(OutputFormat.PRINT));
      Validate.notNull(context.actions.get(OutputFormat.EXPORT_TO_XLS));
      Validate.notNull(context.actions.get(OutputFormat.EXPORT_TO_PDF));
      Validate.notNull(registry);
      Validate.notNull(hmrcClient);

      this.registry = registry;
      this.context = context;
      this.hmrcClient = hmrcClient;

      // Starts on the picker's default range, with submission and adjustments both on.
      initPeriod(TaxPeriodPicker.defaultRange(), true, true);
   }

   public void initPeriod(Period period, boolean enabled, boolean allowAdjustments)
   {
      // Adjustments are only allowed on a submittable return, so enabled false with
      // allowAdjustments true throws.
      if (!enabled)
      {
         Validate.isTrue(!allowAdjustments);
      }
      this.period = period;
      // Drops the cached report so the next read uses the new period and adjustment flag.
      this.boxCalculator = null;
      this.enabled = enabled;
      this.allowAdjustments = allowAdjustments;
   }

   public ChangeSource getValueCache()
   {
      return this.valueCache;
   }

   public boolean isEnabled()
   {
      return this.enabled;
   }

   private Map computeBoxValues()
   {
      // An empty adjustment map means every box gets a zero adjustment.
      return computeBoxTotals(new HashMap());
   }

   /**
    * Adds manual adjustments to the report's figures box by box, then normalises them. The passed
    * map is filled in place with zeros for missing boxes; for example, a report box 1 of 100 with
    * an adjustment of 5 totals 105. VatAdjustment calls this as its totalling function.
    */
   private Map computeBoxTotals(Map boxes)
   {
      fillMissingBoxes(boxes);
      // Runs before totalling, so an inconsistent set of adjustments throws instead of producing
      // totals.
      validateBoxes(boxes);

      Map totals = new HashMap();
      VatReturnReport report = getBoxCalculator();
      for (VatBox box : VatBox.copyValues())
      {
         totals.put(box, report.boxAmount(box).add((BigDecimal) boxes.get(box)));
      }

      return VatReturn.normaliseBoxes(totals);
   }

   private void fillMissingBoxes(Map boxes)
   {
      for (VatBox box : VatBox.copyValues())
      {
         boxes.putIfAbsent(box, BigDecimal.ZERO);
      }
   }

   /**
    * Adjustments must be internally consistent: box 1 plus box 2 equals box 3, and box 3 minus box
    * 4 equals box 5. For example, adjustments of 10 and 2 need box 3 to be 12, and a box 4 of 5
    * then needs a box 5 of 7. compareTo ignores scale, so 12.0 and 12.00 count as equal.
    */
   private void validateBoxes(Map<VatBox, BigDecimal> boxes)
   {
      BigDecimal box1 = boxes.get(VatBox.BOX_1);
      BigDecimal box2 = boxes.get(VatBox.BOX_2);
      BigDecimal box3 = boxes.get(VatBox.BOX_3);
      BigDecimal box4 = boxes.get(VatBox.BOX_4);
      BigDecimal box5 = boxes.get(VatBox.BOX_5);

      Validate.isTrue(box1.add(box2).compareTo(box3) == 0);
      Validate.isTrue(box3.subtract(box4).compareTo(box5) == 0);
   }

   public Map getFormattedBoxes()
   {
      HashMap boxes = new HashMap();
      // Keys stay VatBox values; only the amounts become display strings.
      computeBoxValues().forEach((box, amount) -> {
         String text = (String) boxes.put(box, Formats.formatDecimal((BigDecimal) amount));
      });
      return boxes;
   }

   public BigDecimal getBox5()
   {
      // Reads box 5 straight from the report, without the normalising step that getFormattedBoxes
      // applies.
      return getBoxCalculator().boxAmount(VatBox.BOX_5);
   }

   public String getInstructionText()
   {
      if (isEnabled())
      {
         return "Check the figures and click 'Submit'."
               + "  Rounding is automatically applied to Box 6 - Box 9";
      }
      else
      {
         return "Copy the figures shown below to your VAT return form";
      }
   }

   public String getPeriodText()
   {
      return "For the period " + Formats.formatDate(period.start) + " to "
            + Formats.formatDate(period.end);
   }

   public void recordPaymentOrRefund(BigDecimal amount)
   {
      // A positive amount is a payment to HMRC; zero and negative amounts are handled as a refund.
      boolean payable = amount.compareTo(BigDecimal.ZERO) > 0;
      PaymentEditor editor = newVatTransaction(payable);
      // Only refunds set the linked account, to the role's default paid-from account.
      if (!payable)
      {
         Account2 account = (Account2) context.session.getAccountRoles().getRoles()
               .get(AccountRole.DEFAULT_PAID_FROM_ACCOUNT);
         editor.getLinkedAccount().setAccount(account.getCode());
      }
      editor.getCustomerLookup().setText("HM Revenue and Customs");
      editor
            .setDescription(payable ? "Pay VAT to HM Revenue and Customs"
                  : "Receive VAT Refund from HM Revenue and Customs");

      Account2 account = context.session.getAccountRoles().getDefaultAccount();
      // Needs the new editor to have at least one allocation line, or get(0) throws. That line is
      // posted to the default account with a zero rate and no VAT treatment.
      LineItemEditor line = (LineItemEditor) editor.getAllocationSection().getLines().get(0);
      line.getAccountEditor().setAccount(account.getCode());
      line.getAccountField().setText(Formats.normalizeRate("0"));

      editor.getAllocationSection().getTreatmentPicker()
            .setTreatment(VatTreatment.none());
      editor.setAmountText(formatAmount(payable, amount));

      registry.dispatcher.forClass(PaymentEditor.class).show(editor);
   }

   private String formatAmount(boolean payable, BigDecimal amount)
   {
      // Refunds arrive negative and are shown positive, so -250 becomes 250; the money direction
      // already marks the refund.
      if (!payable)
      {
         amount = amount.multiply(new BigDecimal(-1));
      }
      return Formats.formatDecimal(amount);
   }

   private PaymentEditor newVatTransaction(boolean payable)
   {
      return TransactionActions.createEditor(
            registry.createScreen(context.session, PaymentEditor.class),
            payable ? MoneyDirection.MONEY_OUT : MoneyDirection.MONEY_IN);
   }

   public VatReturnReport getBoxCalculator()
   {
      // Built from the session's account book, the current period and the adjustment flag.
      if (this.boxCalculator == null)
      {
         this.boxCalculator = new VatReturnReport(
               this.context.session.getAccountBook(), this.period, this.allowAdjustments);
      }
      return this.boxCalculator;
   }

   private OrientedReport buildPrintRequest()
   {
      Map boxes = getFormattedBoxes();
      VatReturnReport report = getBoxCalculator();
      return new VatReturnPrintSource(this, true, boxes, report);
   }

   public OrientedReport buildExportSource()
   {
      return new VatReturnSheetSource(this, true);
   }

   @Override
   public DialogContext getContext()
   {
      return this.context;
   }

   /**
    * For a submittable return, this authorises with HMRC first and then runs the action only if
    * the period is open; otherwise it runs the action at once.
    */
   public void runChecked(Runnable runnable)
   {
      if (isEnabled())
      {
         HmrcAuthorisation.authoriseThen(() -> runIfPeriodOpen(runnable),
               this.hmrcClient, this.context);
      }
      else
      {
         runnable.run();
      }
   }

   private void runIfPeriodOpen(Runnable runnable)
   {
      VatReturn vatReturn = findPeriodStatus();
      // A missing return record and any status other than OPEN both block the action.
      if (vatReturn == null || vatReturn.status != VatReturnStatus.OPEN)
      {
         this.context.dialogs.showWarning(
               "You have not selected an open VAT period."
                     + "  Check the VAT Returns list for a period with 'Open' status",
               "VAT Return Not Open");
      }
      else
      {
         Set keys = getContext().session.getReturnHistory().getKeys();
         // With adjustments allowed and no recorded return history, a note is shown before
         // continuing; null and empty key sets are treated alike.
         if (this.allowAdjustments && (keys == null || keys.isEmpty()))
         {
            this.context.dialogs.showInfo(
                  "Note: Brightbook has not yet submitted any VAT returns for this business.\n\n"
                        + "If you have made changes to a previous VAT return after it was submitted you should create a manual adjustment on the next page."
                        + "",
                  "Previous VAT Returns");
         }
         runnable.run();
      }
   }

   private VatReturn findPeriodStatus()
   {
      return this.hmrcClient.findReturn(this.period);
   }

   public void confirmAndSubmit(Consumer<String> callback)
   {
      // Declining the declaration returns without calling the callback. A disabled return sends
      // nothing and passes null in place of a receipt.
      if (isEnabled())
      {
         String message = "Your VAT return figures for period ending "
               + Formats.formatDate(period.end)
               + " will now be submitted to HMRC.\n\n"
               + "When you submit this VAT information you are making a legal declaration that the information is true and complete. A false declaration can result in prosecution.";
         if (!context.dialogs.confirm(message, "Confirm Declaration"))
         {
            return;
         }

         submitReturn(callback);
      }
      else
      {
         callback.accept(null);
      }
   }

   public void submitReturn(Consumer callback)
   {
      BackgroundTask task = this.context.taskFactory.newTask(false);
      task.setStatusMessage("Initialising");
      // The open status is fetched again at submit time, so a return that is no longer open is
      // refused with a warning instead of being sent.
      task.addUiCallback(() -> {
         VatReturn vatReturn = findPeriodStatus();
         if (vatReturn == null || vatReturn.status != VatReturnStatus.OPEN)
         {
            this.context.dialogs.showWarning(
                  "VAT period ending " + Formats.formatShortDate(period.end)
                        + " has already been submitted.",
                  "Cannot Submit");
         }
         else
         {
            sendReturn(vatReturn, callback);
         }
      });
      // The retry handler re-runs the whole of submitReturn, including the status check.
      task.setExceptionHandler(createSubmitStep(callback));
      // The task's only background work is the client's cancelPending call; the status check above
      // is its UI callback.
      task.enqueueRunnable(this.hmrcClient::cancelPending);
   }

   private void sendReturn(VatReturn vatReturn, Consumer callback)
   {
      BackgroundTask task = this.context.taskFactory.newTask(false);
      // Receives the send result, records the receipt on this presenter and passes it to the
      // caller's callback.
      task.addListener(new VatSubmitCallback(this, callback));
      task.setStatusMessage("Submitting return");
      task.setExceptionHandler(createSubmitStep(callback));

      // Figures and return data are gathered before the operation starts, so the background lambda
      // only performs the send.
      Map boxes = computeBoxValues();
      VatReturnData data = getBoxCalculator().getReturnData();
      task.startOperation(() -> {
         return this.hmrcClient.sendReturn(vatReturn, boxes, data);
      });
   }

   private ResultHandler createSubmitStep(Consumer callback)
   {
      // Used as the exception handler for both tasks; its retry restarts from submitReturn.
      return HmrcAuthorisation.createErrorHandler(this.context, this.hmrcClient,
            () -> submitReturn(callback));
   }

   public Period getPeriod()
   {
      return period;
   }

   public void printReturn()
   {
      ((ExportHandler) context.actions.get(OutputFormat.PRINT))
            .export(buildPrintRequest());
   }

   public void exportPdf()
   {
      ((ExportHandler) context.actions.get(OutputFormat.EXPORT_TO_PDF))
            .export(buildPrintRequest());
   }

   public void exportXls()
   {
      ((ExportHandler) context.actions.get(OutputFormat.EXPORT_TO_XLS))
            .export(buildExportSource());
   }

   /**
    * Opens the adjustment screen in a child context and hands it computeBoxTotals to total its
    * adjustments against the report. Each change it reports clears the cached report and notifies
    * value-cache listeners.
    */
   public void recalculateBoxes()
   {
      DialogContext childContext = context.createChild(context.session,
            VatAdjustment.class);
      VatAdjustment adjustments = new VatAdjustment(childContext,
            (Function<Map, Map>) this::computeBoxTotals, this.period.end);
      adjustments.getChangeNotifier().addListener(change -> {
         this.boxCalculator = null;
         this.valueCache.notifyListeners();
      });
      this.context.dispatcher.forClass(VatAdjustment.class).show(adjustments);
   }
}
