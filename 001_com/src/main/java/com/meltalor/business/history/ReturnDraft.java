/*
 * Mutable holder for one line item: an account reference, an ex-tax amount in period, a tax amount
 * in dueDates, and a tax rate given either directly in source or as a codec key in pendingKey.
 * toRecord resolves the account and the rate to build an AccountLineItem.
 */
package com.meltalor.business.history;

import com.meltalor.business.AccountLineItem;
import com.meltalor.business.TaxCodec;
import com.meltalor.business.TaxCodecRegistry;
import com.meltalor.business.TaxRate;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountLookup;
import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.accounts.Amount;
import com.meltalor.util.ObjectUtil;

import org.apache.commons.lang.Validate;

public class ReturnDraft {

  // non-null
  public AccountReference details;

  // non-null
  public Amount period;

  public Amount dueDates;

  // non-null if source is null
  public String pendingKey;

  // non-null if pendingKey is null
  public TaxRate source;

  /**
   * Leaves every field null; callers set them and call validate themselves.
   */
  public ReturnDraft() {
  }

  /**
   * Always fills source, so pendingKey stays null for drafts built here.
   */
  public ReturnDraft(AccountLineItem source) {
    details = new AccountReference(source.getAccount());
    period = source.getAmountExTax();
    this.source = source.getTaxRate();
    dueDates = source.getTaxAmount();
    validate();
  }

  public void validate() {
    Validate.notNull(details);
    Validate.notNull(period);
    Validate.isTrue(pendingKey != null || source != null);
  }

  public AccountLineItem toRecord(AccountLookup accountBook, TaxCodecRegistry taxCodes) {
    Account2 account = (Account2) details.getHandle().resolve(accountBook);
    TaxRate rate = source;
    // source takes precedence; the codec is looked up by pendingKey only when no rate is stored.
    if (rate == null) {
      TaxCodec codec = taxCodes.getCodec(pendingKey);
      rate = new TaxRate(codec.getRate());
    }
    return new AccountLineItem(account, period, rate, dueDates);
  }

  /**
   * Compares details, period, pendingKey and dueDates; hashCode uses only the first two, so equal
   * drafts hash alike.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof ReturnDraft)) return false;
    ReturnDraft other = (ReturnDraft) obj;
    return
        details.equals(other.details) &&
        period.equals(other.period) &&
        ObjectUtil.equal(pendingKey, other.pendingKey) &&
        ObjectUtil.equal(dueDates, other.dueDates);
  }

  public int hashCode() {
    return details.hashCode() + (17 * period.hashCode());
  }

  public Amount getPeriodDue() {
    if (period == null || dueDates == null) return null;
    // A period of 100 with dueDates of 20 gives 120; the result is null when either is missing.
    return period.add(dueDates);
  }

}
