/*
 * Holds the inputs for one numbered allocation line: an amount field, an account lookup with its
 * validator, a VAT rate list and a description check, all tied to a shared AllocationSession.
 * Amount edits go through updateAmount, which normalises the text and lets the session react
 * before its change callback runs. A line counts as empty when the tax field, the account lookup
 * text and the amount are all blank after trimming.
 */
package com.meltalor.allocation;

import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.AbstractRecordList;
import com.meltalor.ui.AccountLookup;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.Formats;
import com.meltalor.ui.InputValidator;
import com.meltalor.ui.TaxRateList;
import com.meltalor.ui.Validator;
import com.meltalor.ui.VatRateOptionsList;

import org.apache.commons.lang.Validate;

public class LineItemEditor {

  final InputValidator   amountField;
  final AccountLookup    accountPicker;
  private final Validator       accountField;
  private final Validator       descriptionField;

  private VatRateOptionsList         vatRateList;

  final AllocationSession        session;

  public LineItemEditor(AllocationSession session, int number) {
    this.session = session;
    String amountLabel = "Amount on Line " + number;

    this.amountField = InputValidator.forNumber(amountLabel, "", session.options
        .getFormConfig().creditSide);
    AutoFillAmountList action = new AutoFillAmountList(this, session
        .getStatement(), "", false, session);
    AccountType type = session.options.getFormConfig().accountFilter;
    this.accountPicker = new AccountLookup(action, type, session.context,
        session.session);
    this.accountField = AccountLookups.createAccountField(action,
        "Account on Line " + number);
    DateRangeAction cAction = new DateRangeAction(this, "", session);
    this.vatRateList = new VatRateOptionsList(cAction, session.context,
        session.session.getRegistry(), session.session.dispatcher
            .get(DefaultSchemeContext.class));
    this.descriptionField = new VatLineCheck(this, session, number);
  }

  public AccountLookup getAccountPicker() {
    return accountPicker;
  }

  /**
   * Rejects null, stores the normalised text, then calls addEntryIfLastFilled on the session
   * before running onChanged, so the callback sees any entry that call added.
   */
  public void updateAmount(String amount) {
    Validate.notNull(amount);
    amountField.setValue(Formats.normalizeAmount(amount));
    session.addEntryIfLastFilled();
    session.onChanged.run();
  }

  public boolean isEmpty() {
    return getAccountField().getText().trim().equals("")
        && getAccountEditor().getText().trim().equals("")
        && amountField.getValue().trim().equals("");
  }

  public String getAmountText() {
    return amountField.getValue();
  }

  /**
   * Parses the current text with the same creditSide setting the amount field was built with.
   */
  public Amount getAmountValue() {
    return Formats.parseMoneySafe(getAmountText(), session.options.getFormConfig().creditSide);
  }

  public Validator getAmountField() {
    return amountField;
  }

  public AbstractRecordList getAccountEditor() {
    return accountPicker.getLookupModel();
  }

  public TaxRateList getAccountField() {
    return vatRateList.getTaxField();
  }

  public VatRateOptionsList getVatRateList() {
    return vatRateList;
  }

  public Validator getAccountValidator() {
    return accountField;
  }

  public Validator getLineDescriptionField() {
    return descriptionField;
  }
}
