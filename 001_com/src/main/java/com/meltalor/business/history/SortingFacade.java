package com.meltalor.business.history;

import com.meltalor.business.Document;
import com.meltalor.business.AllocationKey;
import com.meltalor.business.EntryRegistryStore;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.balance.DatedBalanceTracker;
import com.meltalor.business.transactions.BatchSerializer;
import com.meltalor.business.transactions.ReconciledOrderChange;
import com.meltalor.business.transactions.ToggleClearedAction;
import com.meltalor.business.transactions.ToggleClearedSerializer;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.Clock;
import app.date.SimpleDate;

import java.util.Comparator;
import java.util.List;

/**
 * Entry ordering and cleared-state operations. The entry registry is read from the model on each
 * call.
 */
public class SortingFacade {
  private final Workspace context;

  public SortingFacade(Workspace context) {
    this.context = context;
  }
  /**
   * The reorder carries the registry it changes and the current time.
   */
  public void applySorting(Account2 eValue, List value) {
    final ReconciledOrderChange value2 = ReconciledOrderChange.create(this.context.model().entryRegistries, eValue, value, context.companyKey(), Clock.now());
    context.execute(value2, new BatchSerializer());
  }
  public Comparator getComparator(Account2 args) {
    return this.context.model().entryRegistries.getComparator(args);
  }
  public ChangeSource getProgress() {
    return this.context.model().entryRegistries.getChangeSource();
  }
  /**
   * The action takes the selection before the enabled flag, the reverse of this method's order.
   */
  public void applyFilter(Account2 source, boolean enabled, List selected) {
    final ToggleClearedAction action = new ToggleClearedAction(this.context.model().entryRegistries, source, selected, enabled, context.companyKey(), Clock.now());
    context.execute(action, new ToggleClearedSerializer());
  }
  public boolean isMatching(Account2 selected, Document mValue) {
    final EntryRegistryStore records = context.model().entryRegistries;
    final boolean iterator = records.forAccount(selected).isSelected(mValue);
    return iterator;
  }
  /**
   * Computes the balance at the entry's category and index, as of the workspace's current calendar
   * date. A new tracker is built on every call.
   */
  public Amount resolveKind(Document text, Account2 eValue) {
    final EntryRegistryStore store = context.model().entryRegistries;
    final AllocationKey key = store.forAccount(eValue).keyOf(text);
    final List nextDate = this.context.getReportView().getItems();
    final DatedBalanceTracker scanner = new DatedBalanceTracker(nextDate, store, eValue);
    return scanner.getBalanceAt(key.date, key.id, eValue);
  }
  /**
   * Same key lookup as resolveKind, without the balance.
   */
  public AllocationKey getRecordPosition(Account2 batch, Document idNumber) {
    final EntryRegistryStore records = context.model().entryRegistries;
    final AllocationKey idx = records.forAccount(batch).keyOf(idNumber);
    return idx;
  }

  // Names that the account lists call.
  public Amount getOpeningBalance(Document entry, Account2 account) {
    return resolveKind(entry, account);
  }
  public AllocationKey getKey(Account2 account, Document entry) {
    return getRecordPosition(account, entry);
  }
  public boolean isReconciled(Account2 account, Document entry) {
    return isMatching(account, entry);
  }
  public ChangeSource getChanges() {
    return getProgress();
  }
}
