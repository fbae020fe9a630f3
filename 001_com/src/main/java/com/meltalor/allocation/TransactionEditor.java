/*
 * Model behind the journal transaction dialog. It keeps From and To row lists, the date and ID
 * text, the name picker and the job picker. Every change goes through refresh, which rebuilds a
 * status message and fires the change listeners. A mode object supplies titles and the save
 * action: createNew and open build a new-mode editor, and edit builds one bound to an existing
 * transaction. When save is called, the mode's action validates against the current status,
 * snapshots the fields and writes the transaction.
 */
package com.meltalor.allocation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.business.Document;
import com.meltalor.business.Job;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Posting;
import com.meltalor.business.VatAdjustment;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.AccountLookup;
import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.JobOrDepartmentEditor;
import com.meltalor.ui.Formats;
import com.meltalor.ui.NameSelection;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import app.date.SimpleDate;

public class TransactionEditor implements ContextOwner {
   private final EditorMode2 mode;
   /**
    * Both row lists always hold at least one row after construction, and code throughout reads
    * index 0 without checking.
    */
   private final List fromLines;
   private final List toLines;

   private StatusMessage status;
   /**
    * True until the first From and first To rows are both filled; refresh clears it and nothing
    * sets it back.
    */
   boolean entryPending;
   private String date;
   private NameSelection nameField;
   private String id;
   final DialogContext context;
   /**
    * Passed to the job picker and to every row's account lookup, and fired by commit.
    */
   final ListenerList changeLog = new ListenerList();
   /**
    * Fired on each refresh; exposed to views as getChanges.
    */
   private ListenerList changes = new ListenerList();
   private boolean split = false;
   /**
    * Null for new transactions. When set, line checks and the empty check are skipped, and edit
    * mode saves the stored entries.
    */
   private final VatAdjustment sourceTxn;
   private final JobPicker jobPicker;
   private String note = "";

   private TransactionEditor(DialogContext context, EditorMode2 mode, boolean entryPending,
            SimpleDate transactionDate, String name, String id, VatAdjustment sourceTxn, Job job, String note) {
      // Registers these classes with the dialog context before any member is built.
      context.register(JobOrDepartmentEditor.class, JobPickerPresenter.class, AccountDialogModel.class);

      Validate.notNull(mode);
      Validate.notNull(transactionDate);
      Validate.notNull(name);
      Validate.notNull(id);
      Validate.notNull(note);

      this.context = context;
      this.mode = mode;
      fromLines = new ArrayList();
      toLines = new ArrayList();
      this.entryPending = entryPending;
      this.sourceTxn = sourceTxn;
      jobPicker = new JobPicker(context, job, changeLog, changes);
      nameField = new EditorNameField(this, context.session, name);
      date = Formats.formatDate(transactionDate);
      this.id = id;
      this.note = note;
      // Creates the first From and To rows, which the status logic and the single-row accessors
      // rely on.
      addLine(fromLines);
      addLine(toLines);
      refresh();
   }

   final void onNameChanged(String newName) {
      // Only new transactions take rows from a past transaction with the same reference; in edit
      // mode the name just changes.
      if (mode.isNew())
         loadFromName(newName);

      refresh();
   }

   protected void loadFromName(String newName) {
      List<Document> txns = context.session.ledger().getTransactionsByOrder();
      // Reversed so that the last transaction in ledger order is matched first.
      Collections.reverse(txns);
      for (Document document : txns) {
         if (document.getClass() == JournalTransaction.class) {
            JournalTransaction txn = (JournalTransaction) document;
            if (txn.getReference().compareToIgnoreCase(newName) == 0) {
               // Copies accounts but not amounts, so the user enters fresh amounts against the
               // remembered accounts.
               loadTransaction(txn, false);
               return;
            }
         }
      }
   }

   private void ensureLine(List lines) {
      // Adds a blank row when the list is empty or its last row has any content, so afterwards the
      // list ends in an empty row.
      if (lines.isEmpty())
         addLine(lines);
      else if (!((TransactionLine) lines.get(lines.size() - 1)).isEmpty())
         addLine(lines);
   }

   public void ensureLines() {
      ensureLine(fromLines);
      ensureLine(toLines);
   }

   private void addLine(List lines) {
      lines.add(new TransactionLine(this));
   }

   /**
    * refresh is the single point where status is rebuilt; setters and row edits must call it, or
    * the save check reads a stale status.
    */
   final void refresh() {
      if (firstLinesFilled()) {
         entryPending = false;
      }
      status = buildStatus();
      changes.fire();
   }

   private boolean firstLinesFilled() {
      return ((TransactionLine) fromLines.get(0)).isFilled() && ((TransactionLine) toLines.get(0)).isFilled();
   }

   private StatusMessage buildStatus() {
      // Checks run in this order and the first match wins; the pending prompt is NORMAL level but
      // its third argument marks it as not valid, which blocks saving without showing an error.
      if (entryPending)
         return new StatusMessage("Enter a From and To account and amount", ActionCombo.NORMAL, false);
      StatusMessage message = checkLineErrors();
      if (message != null)
         return message;
      if (isEmptyTransaction())
         return new StatusMessage("Transaction affecting no account is not allowed", ActionCombo.ERROR);
      if (isSplit() && !isBalanced())
         return new StatusMessage(unbalancedMessage(), ActionCombo.ERROR);
      if (date.equals(""))
         return new StatusMessage("Date must be entered", ActionCombo.ERROR);
      if (id.equals(""))
         return new StatusMessage("ID must be entered", ActionCombo.ERROR);
      if (parseDate() == null)
         return new StatusMessage("Invalid date: \"" + date + "\"", ActionCombo.ERROR);
      return new StatusMessage("Edit transaction details below", ActionCombo.NORMAL);
   }

   private boolean isEmptyTransaction() {
      // A transaction with a VAT adjustment always counts as having content.
      if (hasSourceTxn())
         return false;
      for (TransactionLine line : (List<TransactionLine>) fromLines)
         if (!line.isEmpty())
            return false;
      for (TransactionLine line : (List<TransactionLine>) toLines)
         if (!line.isEmpty())
            return false;
      return true;
   }

   private StatusMessage checkLineErrors() {
      if (hasSourceTxn())
         return null;
      StatusMessage message = checkLines(fromLines, "From");
      if (message != null)
         return message;
      StatusMessage message2 = checkLines(toLines, "To");
      if (message2 != null)
         return message2;
      return null;
   }

   private StatusMessage checkLines(List lines, String defaultAccount) {
      // When not split, only the first row is checked and messages name the side; for example, a
      // blank account gives "Missing 'From' account".
      if (!isSplit())
         return checkLine((TransactionLine) lines.get(0), null, defaultAccount);
      int i = 1;
      for (TransactionLine line : (List<TransactionLine>) lines) {
         StatusMessage message = checkLine(line, "line " + i, defaultAccount);
         if (message != null)
            return message;
         i++;
      }
      return null;
   }

   private StatusMessage checkLine(TransactionLine line, String lineNumber, String defaultAccount) {
      // In split mode the trailing blank row and any other empty row are ignored.
      if (isSplit() && line.isEmpty())
         return null;
      if (line.amount.equals(""))
         return new StatusMessage(missingAmountError(lineNumber), ActionCombo.ERROR);
      // Parsed with false as the second argument, whereas totals and postings parse with true.
      Amount amount = Formats.parseMoneySafe(line.amount, false);
      if (amount == null)
         return new StatusMessage(amountError(line, lineNumber), ActionCombo.ERROR);
      if (!amount.isPositive())
         return new StatusMessage("Amount must be positive", ActionCombo.ERROR);
      if (line.getAccountName().equals(""))
         return new StatusMessage(accountError(lineNumber, defaultAccount), ActionCombo.ERROR);
      // A name that maps to no known record is reported by name.
      if (line.getAccountCell().getDefaultRecords() == null)
         return new StatusMessage("Unknown account: \"" + line.getAccountName() + "\"", ActionCombo.ERROR);
      return null;
   }

   private String amountError(TransactionLine line, String lineNumber) {
      if (isSplit())
         return "Invalid amount on " + lineNumber + ": " + line.amount;
      else
         return "Invalid amount";
   }

   private String accountError(String lineNumber, String defaultAccount) {
      if (isSplit())
         return "Missing account on " + lineNumber;
      else
         return "Missing '" + defaultAccount + "' account";
   }

   private String missingAmountError(String lineNumber) {
      if (isSplit())
         return "Missing amount on " + lineNumber;
      else
         return "Missing amount";
   }

   final SimpleDate parseDate() {
      try {
         return Formats.parseDate(date);
      }
      catch (ParseException parseE) {
         return null;
      }
   }

   private String unbalancedMessage() {
      // The difference is the From total minus the To total; its sign picks the wording and the
      // sign flag for formatting.
      Amount difference = totalDifference();
      if (difference.isNegative())
         return "Transaction is unbalanced: 'From' amounts exceed 'To' amounts by "
                  + Formats.formatAmount(difference, true);
      else
         return "Transaction is unbalanced: 'To' amounts exceed 'From' amounts by "
                  + Formats.formatAmount(difference, false);
   }

   private boolean isBalanced() {
      return totalDifference().isZero();
   }

   private Amount totalDifference() {
      return sumAmounts(fromLines).subtract(sumAmounts(toLines));
   }

   private Amount sumAmounts(List lines) {
      // Rows whose amount does not parse add nothing, so blank spare rows do not change the total.
      Amount total = Amount.ZERO;
      for (TransactionLine line : (List<TransactionLine>) lines) {
         Amount amount = line.parseAmount(true);
         if (amount != null)
            total = total.add(amount);
      }
      return total;
   }

   public static TransactionEditor open(DialogContext context, JournalTransaction txn) {
      // Builds a new-mode editor filled from the transaction, amounts included, so saving it
      // creates another transaction and leaves this one as it is.
      TransactionEditor editor = create(context, txn.getReference(), txn.getJob(), false, txn.getReference2());
      editor.loadAndRefresh(txn);
      return editor;
   }

   public static TransactionEditor createNew(DialogContext context) {
      // Starts with the entry prompt pending, an empty name and note, and the workspace's default
      // job.
      return create(context, "", context.session.getWorkspaceSettings().getDefaultJob(), true, "");
   }

   private static TransactionEditor create(DialogContext context, String name, Job job, final boolean entryPending,
            String note) {
      // The ID defaults to the current batch name and the date to the workspace's today.
      String id = context.session.getBatchFacade().getBatchName();
      SimpleDate transactionDate = context.session.getWorkspaceSettings().getToday();
      TransactionEditor editor = new TransactionEditor(context, EditorMode2.createNew(),
               entryPending, transactionDate, name, id, null, job, note);
      return editor;
   }

   public static TransactionEditor edit(DialogContext context, JournalTransaction txn) {
      // The transaction's description is loaded as the editor's ID, and its reference as the name.
      TransactionEditor editor = new TransactionEditor(context, EditorMode2.forEdit(context.session, txn), false, txn.getDate(),
               txn.getReference(), txn.getDescription(), txn.getVatAdjustment(), txn.getJob(),
               txn.getReference2());
      editor.loadAndRefresh(txn);
      return editor;
   }

   private void loadTransaction(JournalTransaction txn, boolean pullAmount) {
      fillLines(fromLines, true, txn, pullAmount);
      fillLines(toLines, false, txn, pullAmount);
      // More than two entries switch split mode on; fewer never switch it off.
      if (txn.getEntries().size() > 2)
         split = true;
   }

   private void loadAndRefresh(JournalTransaction txn) {
      loadTransaction(txn, true);
      refresh();
   }

   private void fillLines(List lines, boolean positive, JournalTransaction txn, boolean pullAmount) {
      // Keeps the first row object and reuses it as the first loaded row, then makes a new row for
      // each further posting that matches.
      TransactionLine line = (TransactionLine) lines.get(0);
      lines.clear();
      for (Posting posting : (List<Posting>) txn.getEntries()) {
         Amount amt = posting.getAmount();
         // Negative postings go to From and the rest to To; for entries of -50 and 50, From gets
         // the first and To the second.
         if (amt.isNegative() == positive) {
            lines.add(line);
            Account2 account = posting.getAccount();
            line.lookup.getLookupModel().setText(account.getName());
            line.amount = pullAmount ? Formats.formatAmount(amt, amt.isNegative()) : "";
            line = new TransactionLine(this);
         }
      }
      // Adds the trailing blank row, or one row to a side that got no postings.
      ensureLines();
   }

   public String getTitle() {
      return mode.getTitle();
   }

   public String getDisplayName() {
      String s = mode.getSaveTitle();
      // For example, "Transaction Rent" with job "Site A" becomes "Transaction Rent (Site A)".
      if (getJob() != null)
         s += " (" + getJob().getName() + ")";
      return s;
   }

   final Job getJob() {
      return jobPicker.getJob();
   }

   public String getStatusMessage() {
      return status.getMessage();
   }

   public boolean isStatusValid() {
      return status.isValid();
   }

   public ActionCombo getStatusLevel() {
      return status.getLevel();
   }

   public String getDate() {
      return date;
   }

   public NameSelection getNameField() {
      return nameField;
   }

   public void setDate(String newDate) {
      Validate.notNull(newDate);
      // Stores the normalised text, not a parsed date; parsing happens in buildStatus and again
      // when saving.
      date = Formats.normalizeDateText(newDate);
      refresh();
   }

   public void save() {
      // A new action is built on each call, so each save uses the editor's current values.
      mode.createAction(this).save();
   }

   final List buildTransactionLines() {
      List lines = new ArrayList();
      // Split mode saves every filled row, To rows first; empty and half-filled rows are dropped.
      if (isSplit()) {
         lines.addAll(toDocumentLines(toLines, false));
         lines.addAll(toDocumentLines(fromLines, true));
      }
      else {
         // Non-split uses only the From amount: an amount of 50 gives a To posting of -50 and a
         // From posting of 50. This relies on the status check having passed, since an unparsable
         // amount would fail at negate.
         Amount amount = ((TransactionLine) fromLines.get(0)).parseAmount(true);
         lines.add(toLine((TransactionLine) toLines.get(0), amount.negate()));
         lines.add(toLine((TransactionLine) fromLines.get(0), amount));
      }
      return lines;
   }

   private List toDocumentLines(List lines, boolean isPositive) {
      List list = new ArrayList();
      for (TransactionLine line : (List<TransactionLine>) lines) {
         if (line.isFilled())
            list.add(toLine(isPositive, line));
      }
      return list;
   }

   private Posting toLine(boolean isPositive, TransactionLine line) {
      return toLine(line, line.parseAmount(isPositive));
   }

   private Posting toLine(TransactionLine line, Amount amount) {
      // Takes the account record from the row's lookup model; checkLine has already rejected
      // unknown names.
      Account2 account = line.getAccountCell().getRecords();
      return new Posting(account, amount);
   }

   public String getId() {
      return id;
   }

   public void setId(String id) {
      Validate.notNull(id);
      this.id = id;
      refresh();
   }

   public void commit() {
      // The mode hook runs before changeLog listeners are told.
      mode.onCommit();
      changeLog.fire();
   }

   public ChangeSource getChanges() {
      return changes;
   }

   public List getFromLines() {
      return Collections.unmodifiableList(fromLines);
   }

   public List getToLines() {
      return Collections.unmodifiableList(toLines);
   }

   public void setSplit(boolean split) {
      this.split = split;
      refresh();
   }

   public boolean isSplit() {
      return split;
   }

   public AccountLookup getFromAccountField() {
      return ((TransactionLine) getFromLines().get(0)).lookup;
   }

   public AccountLookup getToAccountField() {
      return ((TransactionLine) getToLines().get(0)).lookup;
   }

   public String getFromAmount() {
      return ((TransactionLine) getFromLines().get(0)).amount;
   }

   public void setAmount(String newVal) {
      ((TransactionLine) getFromLines().get(0)).applyAmount(newVal);
      ((TransactionLine) getToLines().get(0)).applyAmount(newVal);
      refresh();
   }

   public VatAdjustment getSourceTxn() {
      return sourceTxn;
   }

   public boolean hasSourceTxn() {
      return sourceTxn != null;
   }

   public BaseAction getHeaderSettings() {
      return jobPicker.createOpenAction();
   }

   @Override
   public DialogContext getContext() {
      return context;
   }
   
   public void setNote(String note) {
      // Does not refresh, because the note takes no part in the status.
      this.note = note;
   }
   
   public String getNote() {
      return note;
   }
}
