/*
 * Entry list of HMRC categories for one account mapping. Any change of the chosen name fires the
 * presenter's state notifier.
 */
package com.meltalor.allocation;

import java.util.List;

import com.meltalor.ui.EntryList;

class HmrcCodeSelector extends EntryList {
  final ItsaMappingPresenter presenter;
  final AccountMapping mapping;

  HmrcCodeSelector(AccountMapping mapping, String itemText, List itemList,
      ItsaMappingPresenter p) {
    super(itemText, itemList);
    this.mapping = mapping;
    this.presenter = p;
  }

  @Override
  protected void onNameChanged(String old, String newValue) {
    // Uses mapping.presenter, not the presenter field; AccountMapping passes the same object to
    // both.
    mapping.presenter.stateNotifier.notifyListeners();
  }
}
