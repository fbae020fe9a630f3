/*
 * Drives a three-step wizard (options, account mapping, summary) that prepares an ITSA quarterly
 * update for one obligation. The constructor builds report entries from the business file's data
 * store, creates an AccountMapping for each allocated account that has no code yet, and derives
 * the default options from those entries. advance and back move between steps through setStep. On
 * entering SUMMARY, setStep rebuilds the draft and final summaries before firing stateNotifier,
 * which the option setters also fire. From MAPPING, advance saves the chosen codes on a background
 * task, and the step change runs as that task's UI callback.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountingBasis;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.hmrc.BusinessType;
import com.meltalor.business.hmrc.ItsaObligation;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.business.report.ReportLine;
import com.meltalor.business.report.QuarterlyUpdateReport;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ExportHandler;
import com.meltalor.network.hmrc.HmrcCategory;
import com.meltalor.network.hmrc.ObligationsService;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;

public class ItsaMappingPresenter implements ContextOwner {
  private final DialogContext host;
  private final ObligationsService hmrcService;
  final ItsaObligation context;
  private final List<AccountMapping> mappings = new ArrayList<>();
  private boolean groupExpenses;
  private boolean foreignTaxCreditRelief;
  private WizardStep step = WizardStep.OPTIONS;
  final ListenerList stateNotifier = new ListenerList();
  private final ListenerList optionsNotifier = new ListenerList();
  /**
   * Report lines for the obligation period, built once. The mappings and both summaries are
   * derived from them.
   */
  private final List<ReportLine> entries;
  private QuarterlyUpdateReport draftSummary;
  private PeriodReport finalSummary;
  /**
   * Chooses what getSummary returns: true gives the detailed draft, false the final summary.
   */
  boolean showDraft = false;
  private boolean summaryStale = false;
  /**
   * Set only at construction. It decides whether the MAPPING step is visited.
   */
  private final boolean hasUnmapped;

  public ItsaMappingPresenter(DialogContext host, ItsaObligation context,
      ObligationsService hmrcService) {
    Validate.notNull(host);
    Validate.notNull(context);
    Validate.notNull(hmrcService);
    this.host = host;
    this.context = context;
    this.hmrcService = hmrcService;

    this.entries = QuarterlyUpdateReport.buildEntries(
        host.session.getBusinessFile().getDataStore(), context.period, context.getSubmission(),
        context.businessId.getBusinessType());
    buildAccountMappings();
    // Checks the stored category, not the name-based guess from findHmrcCode. An account
    // pre-filled from its name therefore still sends the wizard through MAPPING.
    this.hasUnmapped = mappings.stream().anyMatch(m -> {
      HmrcCategory code = m.account.getHmrcCategory(context.businessId.getBusinessType());
      return code == null;
    });
    // Expenses default to grouped when the entries fall below the turnover limit. Grouping in turn
    // skips MAPPING.
    this.groupExpenses = QuarterlyUpdateReport.isBelowTurnoverLimit(entries, context.period,
        context.businessId.getBusinessType());
    // Foreign tax credit relief defaults on only for foreign property businesses.
    this.foreignTaxCreditRelief = isForeignProperty();
  }

  private void buildAccountMappings() {
    var businessType = context.businessId.getBusinessType();
    // Keeps entries that have an allocation but no code. The LinkedHashSet drops repeated accounts
    // and keeps first-seen order, so three lines on one account yield one mapping.
    LinkedHashSet<Account2> accounts = entries.stream()
        .filter(e -> e.allocation != null && e.code == null)
        .map(e -> e.allocation)
        .collect(Collectors.toCollection(LinkedHashSet::new));
    // Sorted by account type, then by name ignoring case. For example, among accounts of one type,
    // "bank fees" comes before "Rent".
    accounts.stream()
        .sorted(Comparator.comparing(Account2::getType).thenComparing(Account2::getName,
            String.CASE_INSENSITIVE_ORDER))
        .map(account -> new AccountMapping(this, account, findHmrcCode(account, businessType)))
        .forEach(mappings::add);
  }

  /**
   * Prefers the category stored on the account. Otherwise it matches the account name to a ledger
   * label and keeps that match only if it applies to the business type. If neither gives a usable
   * code, it returns null.
   */
  private HmrcCategory findHmrcCode(Account2 account, BusinessType businessType) {
    HmrcCategory code = account.getHmrcCategory(businessType);
    if (code != null) {
      return code;
    }
    code = HmrcCategory.fromLedgerLabel(account.getName());
    return (code == null || !code.appliesTo(businessType)) ? null : code;
  }

  public AccountingBasis getBasis() {
    return context.getSubmission();
  }

  public boolean isGroupExpenses() {
    return groupExpenses;
  }

  public void setGroupExpenses(boolean groupExpenses) {
    this.groupExpenses = groupExpenses;
    stateNotifier.notifyListeners();
  }

  public boolean isForeignProperty() {
    return context.businessId.getBusinessType() == BusinessType.FOREIGN_PROPERTY;
  }

  public boolean isForeignTaxCreditRelief() {
    return foreignTaxCreditRelief;
  }

  public void setForeignTaxCreditRelief(boolean foreignTaxCreditRelief) {
    this.foreignTaxCreditRelief = foreignTaxCreditRelief;
    stateNotifier.notifyListeners();
  }

  public ChangeSource getStateNotifier() {
    return stateNotifier;
  }

  public ChangeSource getOptionsNotifier() {
    return optionsNotifier;
  }

  public List<AccountMapping> getMappings() {
    return Collections.unmodifiableList(mappings);
  }

  /**
   * Returns null until SUMMARY has first been entered, because only buildSummary assigns either
   * report.
   */
  public PeriodReport getSummary() {
    return showDraft ? draftSummary : finalSummary;
  }

  public boolean isShowDraft() {
    return showDraft;
  }

  public void setShowDraft(boolean showDraft) {
    this.showDraft = showDraft;
    stateNotifier.notifyListeners();
  }

  /**
   * Export always uses portrait layout and takes whichever summary is showing.
   */
  public void exportToXls() {
    ExportHandler export = (ExportHandler) host.actions.get(OutputFormat.EXPORT_TO_XLS);
    export.export(new ExportSummaryAction(this, true));
    if (showDraft) {
      summaryStale = true;
    }
  }

  @Override
  public DialogContext getHost() {
    return host;
  }

  public WizardStep getStep() {
    return step;
  }

  /**
   * From OPTIONS, MAPPING is entered only if expenses are not grouped and some account lacks a stored
   * category. From MAPPING, every account must have a code before the save.
   */
  public void advance() {
    // Uses the same condition as back, so both directions visit the same steps.
    if (step == WizardStep.OPTIONS) {
      if (!isGroupExpenses() && hasUnmapped) {
        setStep(WizardStep.MAPPING);
      } else {
        setStep(WizardStep.SUMMARY);
      }
    } else if (step == WizardStep.MAPPING) {
      // Reads each mapping's current selection from its selector, not the category stored on the
      // account.
      List<String> unmapped = mappings.stream()
          .filter(m -> m.getHmrcCode() == null)
          .map(AccountMapping::getAccountName)
          .collect(Collectors.toList());
      if (!unmapped.isEmpty()) {
        host.dialogs.showMessage("Please assign an HMRC code to all accounts before continuing."
            + "\n\nMissing: " + String.join(", ", unmapped), "Incomplete Mapping");
        return;
      }
      BackgroundTask task = host.backgroundTasks.create(false);
      task.setStatusMessage("Saving");
      // The map is filled on the calling thread before the task is queued. Later changes in the
      // selectors therefore do not alter what is saved.
      final Map map = new HashMap<>();
      for (AccountMapping m : mappings) {
        map.put(m.account, m.getHmrcCode());
      }
      // setStep is not called directly here. It runs as the task's UI callback, while saveMappings
      // runs as the task's queued work.
      task.addUiCallback(() -> {
        setStep(WizardStep.SUMMARY);
      });
      task.enqueueRunnable(() -> {
        host.session.getMappingStore().saveMappings(map);
      });
    } else if (step == WizardStep.SUMMARY) {
      // At SUMMARY the forward action only shows a message and sends nothing.
      host.dialogs.showMessage("Cannot submit ITSA updates - awaiting HMRC approval",
          "Cannot Submit");
    }
  }

  /**
   * Mirrors advance: SUMMARY returns to MAPPING only when the forward path would have shown it. At
   * OPTIONS the step is left unchanged.
   */
  public void back() {
    if (step == WizardStep.SUMMARY) {
      if (!isGroupExpenses() && hasUnmapped) {
        setStep(WizardStep.MAPPING);
      } else {
        setStep(WizardStep.OPTIONS);
      }
    } else if (step == WizardStep.MAPPING) {
      setStep(WizardStep.OPTIONS);
    }
  }

  /**
   * Summaries are rebuilt before listeners fire, so stateNotifier observers see fresh reports on
   * entering SUMMARY.
   */
  private void setStep(WizardStep step) {
    this.step = step;
    if (this.step == WizardStep.SUMMARY) {
      buildSummary();
    }
    stateNotifier.notifyListeners();
  }

  /**
   * The final summary is built from the draft's totals and disallowable totals, so the draft must
   * come first. Both reflect the current groupExpenses value.
   */
  private void buildSummary() {
    BusinessFile file = host.session.getBusinessFile();
    AccountingBasis basis = context.getSubmission();
    BusinessType businessType = context.businessId.getBusinessType();
    draftSummary = QuarterlyUpdateReport.createDetailReport(file, context.period, basis, entries,
        groupExpenses, businessType);
    // Every total must be keyed by a category. A null key makes Validate throw
    // IllegalArgumentException.
    Validate.isTrue(!draftSummary.totals.containsKey(null));
    finalSummary = QuarterlyUpdateReport.createSummaryReport(file, context.period, basis,
        draftSummary.totals, draftSummary.disallowableTotals, businessType);
    summaryStale = false;
  }

  public String getSubmitLabel() {
    return step == WizardStep.SUMMARY ? "Submit" : "Next";
  }

  public boolean isPastOptions() {
    return step != WizardStep.OPTIONS;
  }
}
