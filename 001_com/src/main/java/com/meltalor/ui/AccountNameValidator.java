/*
 * Validates a picker's account name through the InputValidator base, feeding it the picker's
 * current name at every check and counting the name as unknown whenever the picker has no records.
 */
package com.meltalor.ui;

/**
 * Checks the account a picker names: it must be entered and must be a known account. The name is
 * read from the picker at each check, so later edits are seen.
 */
final class AccountNameValidator extends InputValidator {
  private final AbstractRecordList accounts;

  AccountNameValidator(AbstractRecordList accounts, String fieldName) {
    super(fieldName, accounts.getName());
    this.accounts = accounts;
  }

  @Override
  public MessageResult validate() {
    setValue(accounts.getName());
    return super.validate();
  }

  @Override
  protected boolean isNotInList() {
    return accounts.getRecords() == null;
  }
}
