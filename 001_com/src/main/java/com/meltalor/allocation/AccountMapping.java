/*
 * Pairs one ledger account with a selectable HMRC category for the ITSA mapping step. The
 * constructor builds the candidate categories and gives them, with the starting display name, to
 * an HmrcCodeSelector wrapped in an HmrcCodeSource. The chosen code is read back through that
 * source.
 */
package com.meltalor.allocation;

import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Collectors;

import com.meltalor.business.accounts.Account2;
import com.meltalor.network.hmrc.HmrcCategory;
import com.meltalor.ui.HmrcCodeSource;

public class AccountMapping {
  final Account2 account;
  private final HmrcCodeSource selector;
  final ItsaMappingPresenter presenter;

  public AccountMapping(ItsaMappingPresenter presenter, Account2 account, HmrcCategory hmrcCode) {
    this.presenter = presenter;
    this.account = account;
    // A null starting code becomes an empty name, so the selector never receives null.
    final var codeName = (hmrcCode != null) ? hmrcCode.getDisplayName() : "";
    // Candidates leave out CONSOLIDATED_EXPENSES. Each must match the account's type and apply to
    // the business type. They are sorted by display name, ignoring case.
    var codes = Arrays.stream(HmrcCategory.getAll())
        .filter(h -> h != HmrcCategory.CONSOLIDATED_EXPENSES)
        .filter(h -> h.getCategory() == account.getType()
            && h.appliesTo(presenter.context.businessId.getBusinessType()))
        .sorted(Comparator.comparing(HmrcCategory::getDisplayName, String.CASE_INSENSITIVE_ORDER))
        .collect(Collectors.toList());
    HmrcCodeSelector codeSelector = new HmrcCodeSelector(this, codeName, codes, this.presenter);
    this.selector = new HmrcCodeSource(codeSelector);
  }

  public HmrcCategory getHmrcCode() {
    return selector.getSource().getHmrcCode();
  }

  public HmrcCodeSource getSelector() {
    return selector;
  }

  public String getAccountName() {
    return account.getName();
  }
}
