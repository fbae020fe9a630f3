/*
 * An invoice line is either description-only, with every value null, or complete, with a postable
 * account, amount, tax rate, tax amount, positive quantity and unit price whose product agrees
 * with the amount within rounding. The static helpers classify description text: CIS deduction
 * lines need a zero tax rate and a description starting with a deduction phrase, CIS labour lines
 * contain a marker, and a percentage is read from the digits just before a % sign.
 * AmountCalculator builds its CIS totals from these checks, and matchesAmount compares a candidate
 * figure with the line total.
 */
package com.meltalor.business;

import com.meltalor.util.DecimalUtil;
import com.meltalor.util.StringUtil;
import com.meltalor.util.TextUtil;

import java.math.BigDecimal;
import java.util.Locale;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import org.apache.commons.lang.Validate;

public class InvoiceLine {

  private final Account2 account;
  private final Amount amount;
  private final String description;
  private final TaxRate taxRate;
  private final Amount taxAmount;
  private final BigDecimal quantity;
  private final Amount pricePerUnit;

  public InvoiceLine(Account2 account, Amount amount, TaxRate taxRate, Amount taxAmount, String description) {
    this(account, amount, taxRate, taxAmount, description, new BigDecimal(1));
  }

  public InvoiceLine(Account2 account, Amount amount, TaxRate taxRate, Amount taxAmount, String description, BigDecimal quantity)
  {
    // The unit price is derived as amount divided by quantity to four decimal places. For example,
    // 10.00 over a quantity of 4 gives 2.5000.
    this(account, amount, taxRate, taxAmount, description, quantity, amount == null? null : amount.divide(quantity, 4));
  }

  public InvoiceLine(Account2 account, Amount amount, TaxRate taxRate, Amount taxAmount, String description, BigDecimal quantity, Amount pricePerUnit)
  {
    Validate.notNull(description);
    this.description = TextUtil.normalize(description);

    // Any of amount, tax rate, tax amount or quantity being non-null throws here. The unit price
    // is not checked in this branch and is simply discarded.
    if(account == null) {
      if(amount != null || taxRate != null || taxAmount != null || quantity != null) {
        throw new IllegalArgumentException("Must be either description-only or complete");
      }
      this.account = null;
      this.amount = null;
      this.taxRate = null;
      this.taxAmount = null;
      this.quantity = null;
      this.pricePerUnit = null;
    }
    else {
      Validate.notNull(amount);
      Validate.notNull(taxRate);
      Validate.notNull(taxAmount);
      Validate.notNull(quantity);
      Validate.notNull(pricePerUnit);
      Validate.isTrue(account.isPostable());
      // The rounding check runs before the quantity sign check, so a zero or negative quantity can
      // be rejected with the rounding message instead.
      checkLineTotal(quantity, pricePerUnit, amount);
      if(quantity.compareTo(BigDecimal.ZERO) <= 0) {
        throw new IllegalArgumentException();
      }

      this.amount = amount;
      this.account = account;
      this.taxRate = taxRate;
      this.taxAmount = taxAmount;
      this.quantity = DecimalUtil.normalize(quantity);
      this.pricePerUnit = pricePerUnit;
    }
  }

  /**
   * Asserts that the line total is correct to within rounding errors given
   * the quantity and unit price.
   */
  public static void checkLineTotal(BigDecimal quantity, Amount unitPrice, Amount lineTotal)
  {
    if (isOutOfRounding(quantity, unitPrice, lineTotal))
      throw new IllegalArgumentException(
          "Line total not within rounding bounds.  Quantity = " + quantity +
          ", unitPrice = " + unitPrice + ", lineTotal = " + lineTotal);
  }

  /**
   * Returns whether the line total lies outside the rounding bounds given
   * the quantity and unit price.
   */
  public static boolean isOutOfRounding(BigDecimal quantity, Amount unitPrice, Amount lineTotal)
  {
    // The unit price is taken as exact only to within ±0.00005, which matches its four-decimal
    // scale.
    Amount halfPenny = new Amount("0.00005", true);

    // The line total must lie between quantity times the lowest possible unit price and quantity
    // times the highest. For example, a unit price of 3.3333 and a quantity of 3 give unscaled
    // bounds of 9.99975 and 10.00005, and both are then reduced to two places.
    Amount maxUnitPrice = unitPrice.add(halfPenny);
    Amount maxLineTotal = maxUnitPrice.multiply(quantity).setScale(2, 2);

    Amount minUnitPrice = unitPrice.subtract(halfPenny);
    Amount minLineTotal = minUnitPrice.multiply(quantity).setScale(2, 3);

    // Both bounds are inclusive; only a total strictly outside them counts as out of rounding.
    return (lineTotal.compareTo(minLineTotal) < 0) || (lineTotal.compareTo(maxLineTotal) > 0);
  }

  public static InvoiceLine ofDescription(String description) {
    // A null quantity makes the delegating constructor pass a null price per unit as well.
    return new InvoiceLine(null, null, null, null, description, null);
  }

  public Account2 getAccount() {
    return account;
  }

  public Amount getTaxAmount() {
    return taxAmount;
  }

  public TaxRate getTaxRate() {
    return taxRate;
  }

  public String getDescription() {
    return description;
  }

  public boolean isDescriptionOnly() {
    return amount == null;
  }

  public BigDecimal getQuantity() {
    return quantity;
  }

  public boolean hasTaxDifference() {
    return !taxRate.taxOnNet(getAmount()).equals(taxAmount);
  }

  public Amount getPricePerUnit() {
    return this.pricePerUnit;
  }

  /**
   * A non-zero tax rate returns false before the text is examined. Full stops are removed, the
   * text is lower-cased with English rules, and one leading "less " is dropped before the prefix
   * test. For example, "Less C.I.S. deduction 20%" becomes "cis deduction 20%" and matches.
   */
  public static boolean isCisDeductionLine(String description, TaxRate taxRate)
  {
    if (!taxRate.isZero())
    {
      return false;
    }

    String trimmedForMatching = StringUtil.replaceLiteral(description, ".", "").toLowerCase(Locale.ENGLISH);
    String remove = "less ";

    if (trimmedForMatching.startsWith(remove)) {
      trimmedForMatching = trimmedForMatching.substring(remove.length());
    }
    return trimmedForMatching.startsWith("cis deduction") ||
        trimmedForMatching.startsWith("construction industry scheme deduction");
  }

  public boolean isCisLine()
  {
    // Description-only lines are never CIS lines, and this also keeps a null tax rate away from
    // isCisDeductionLine.
    if (isDescriptionOnly()) {
      return false;
    }

    return isCisDeductionLine(description, taxRate);
  }

  /**
   * Checks if <code>description</code> contains the word CIS, ignoring case
   * and full stops.
   */
  public static boolean mentionsCis(String description) {
    // \b requires CIS to stand as a whole word, so "Cisco" does not match, while "C.I.S." becomes
    // "CIS" once the full stops are removed.
    return StringUtil.replaceLiteral(description, ".", "").matches("(?i).*\\bCIS\\b.*");
  }

  /**
   * Extracts the percentage from <code>description</code>.  This is the
   * number that comes immediately before the % symbol.
   */
  public static BigDecimal parsePercentage(String description) {
    StringBuffer numberBuffer = new StringBuffer();

    // Scanning runs leftward from the character just before the first %, collecting digits and
    // dots until any other character is met. With no % the loop starts at -2 and never runs, so
    // the buffer stays empty.
    for (int index = description.indexOf('%') - 1; index >= 0; index--) {
      char c = description.charAt(index);

      if (Character.isDigit(c) || c == '.') {
        numberBuffer.insert(0, c);
      } else {
        break;
      }
    }

    try {
      // An empty or malformed buffer, such as "" or "1.2.3", throws NumberFormatException and
      // yields null.
      BigDecimal percentage = new BigDecimal(numberBuffer.toString());

      // Zero is not considered a valid amount; Any number equal to zero
      // is interpreted as not found.
      if (percentage.compareTo(BigDecimal.ZERO) == 0) {
        return null;
      }
      // Returns a fraction rather than a whole percentage: "CIS 12.5%" gives 0.125. Dividing by
      // 100 always terminates, so the exact divide cannot throw.
      return percentage.divide(new BigDecimal("100"));
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * AmountCalculator uses this both as its tolerance when matching CIS amounts and as the margin
   * for its overall threshold.
   */
  public static final BigDecimal CIS_RATE = new BigDecimal("0.02");

  /**
   * Extracts the percentage from a CIS line.  This is the number that comes
   * immediately before the % symbol.
   */
  public BigDecimal getPercentage() {
    return parsePercentage(description);
  }

  public boolean isCisLabour()
  {
    // Matches the marker anywhere in the text, ignoring case. Description-only lines can match
    // too, so callers that sum amounts must exclude them, as AmountCalculator.sumLabourLines does.
    return description.toLowerCase().contains("(cis labour)");
  }

  public boolean matchesAmount(Amount amount, boolean includeTax)
  {
    // This tries two matches: the total itself, then the candidate multiplied by the quantity. For
    // example, with a line amount of 30.00 and a quantity of 3, a candidate of 10.00 matches on
    // the second test.
    Amount expected = getAmount();
    if (includeTax)
    {
      expected = expected.add(getTaxAmount());
    }
    // First, try matching the amount directly.
    if (amount.matches(expected))
    {
      return true;
    }
    // Secondly, try assuming it was entered before applying quantity.
    if (amount.multiply(getQuantity()).matches(expected))
    {
      return true;
    }
    return false;
  }


  public Amount getAmount() {
    return amount;
  }

  /**
   * Same value as getPercentage, a fraction such as 0.2 rather than 20.
   */
  public BigDecimal getCisPercentage() {
    return getPercentage();
  }
}
