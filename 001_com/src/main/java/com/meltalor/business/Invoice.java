package com.meltalor.business;

import java.util.List;

import app.date.SimpleDate;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import org.apache.commons.lang.Validate;

/**
 * A purchase-side document whose total is either its adjustment amount or the negated sum of its
 * allocations.
 */
public class Invoice extends InvoiceBase implements Accountable {

  private Account2 purchaseAccount;
  private ScopedAmount details;

  public Invoice(Contact2 supplier, int number, String serial, SimpleDate date, String description,
      Job job, String notes, Account2 account, Account2 purchaseLedger, List allocations,
      ScopedAmount details) {
    super(supplier, number, serial, date, description, job, notes, account, allocations);
    applyTerms(purchaseLedger, allocations, details);
  }

  @Override
  public void applyAdjustment(TransactionVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  protected Account2 getControlAccount() {
    return getPurchaseAccount();
  }

  public Account2 getPurchaseAccount() {
    return purchaseAccount;
  }

  void initializeWithTerms(Contact2 supplier, String serial, SimpleDate date,
      String description,
      Job job, String notes, Account2 account, Account2 purchaseLedger,
      List allocations, ScopedAmount details) {
    // Terms are checked first, so a failing purchase-ledger or allocation check leaves the base
    // fields untouched.
    applyTerms(purchaseLedger, allocations, details);
    super.initialize(supplier, serial, date, description, job, notes,
        account, allocations);
  }

  private void applyTerms(Account2 purchaseLedger, List allocations,
      ScopedAmount details) {

    Validate.isTrue(purchaseLedger.isPostable());
    // Without an adjustment the total comes only from the allocations, so they must not sum to
    // zero.
    if (details == null) {
      Validate.isTrue(!sumAllocatedAmounts(allocations).isZero());
    }
    this.purchaseAccount = purchaseLedger;
    this.details = details;
  }

  public boolean isSettled() {
    return isSettledBy(getAllocations(), details);
  }

  /**
   * Settled means money in: the total, the bank side, is a debit. With an adjustment that is the
   * adjustment amount; without one, the allocations (credits to the invoices) sum to a credit.
   */
  public static boolean isSettledBy(List allocations, ScopedAmount details) {
    if (details != null) {
      return details.paymentAmount.isPositive();
    }

    return sumAllocatedAmounts(allocations).isNegative();
  }

  public boolean isReverseChargeApplicable() {
    boolean isSettled = isSettledBy(getAllocations(), details);
    boolean supplier = getContact().getType() == ContactType.SUPPLIER;

    // True exactly when the settled state and the supplier type agree.
    return isSettled && supplier ||
        !isSettled && !supplier;
  }

  public ScopedAmount getDetails() {
    return details;
  }

  @Override
  public boolean hasAdjustment() {
    return details != null;
  }

    /**
     * The adjustment amount if there is one, otherwise the negated sum of
     * the allocations.
     */
  @Override
  public Amount getTotal() {
    if (hasAdjustment()) {
      return details.paymentAmount;
    } else {
      return sumAllocatedAmounts(getAllocations()).negate();
    }
  }

  /**
   * Returns the adjustment amount plus the sum of the allocations, or zero
   * if there is no adjustment.
   */
  public Amount getAdjustedAmount() {
    if (!hasAdjustment()) {
      return Amount.ZERO;
    }

    return details.paymentAmount.add(sumAllocatedAmounts(getAllocations()));
  }


  /**
   * True for money received: a customer's payment or advance, or a supplier's refund. The total
   * is the bank side, debit positive.
   */
  public boolean isMoneyIn() {
    return getTotal().isPositive();
  }

  // Other names that callers use.
  public boolean isIncoming() { return isMoneyIn(); }
}
