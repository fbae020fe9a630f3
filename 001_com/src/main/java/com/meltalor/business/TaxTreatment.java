/*
 * An immutable value describing a transaction's tax treatment: an out-of-scope flag, a
 * disallowable fraction from 0 to 1, an optional cash date and an optional category, which may
 * never be CONSOLIDATED_EXPENSES. The label prefers the out-of-scope flag over the category.
 * equals and hashCode cover the same four fields, so instances work as keys.
 */
package com.meltalor.business;

import com.meltalor.business.hmrc.BusinessType;
import com.meltalor.network.hmrc.HmrcCategory;

import app.date.SimpleDate;
import com.meltalor.util.ObjectUtil;
import org.apache.commons.lang.Validate;

public class TaxTreatment
{

  public final boolean outOfScope;
  public final double disallowablePortion;
  public final SimpleDate cashDate;
  private final HmrcCategory category;

  public TaxTreatment(boolean outOfScope,
      double disallowablePortion, SimpleDate cashDate)
  {
    this(outOfScope, disallowablePortion, cashDate, null);
  }

  public TaxTreatment(boolean outOfScope,
      double disallowablePortion, SimpleDate cashDate, HmrcCategory category)
  {
    // Bounds are inclusive. NaN fails because every comparison with it is false, while -0.0 passes
    // because -0.0 >= 0.0 is true.
    Validate.isTrue(disallowablePortion >= 0.0 && disallowablePortion <= 1.0,
        "disallowablePortion must be between 0.0 and 1.0");
    Validate.isTrue(category != HmrcCategory.CONSOLIDATED_EXPENSES);
    this.outOfScope = outOfScope;
    this.disallowablePortion = disallowablePortion;
    this.cashDate = cashDate;
    this.category = category;
  }

  public String getLabel()
  {
    if (outOfScope)
    {
      return "Out of Scope";
    }
    else
    {
      return category == null ? "Normal" : category.getDisplayName();
    }
  }

  public HmrcCategory getCategory()
  {
    return category;
  }

  public HmrcCategory getCategoryFor(BusinessType businessType)
  {
    // Returns null when there is no category or when the category does not apply to the given
    // business type.
    return category != null && category.appliesTo(businessType) ? category : null;
  }

  @Override
  public boolean equals(Object object)
  {
    if (!(object instanceof TaxTreatment))
    {
      return false;
    }

    TaxTreatment other = (TaxTreatment) object;
    // Double.compare treats 0.0 and -0.0 as different and NaN as equal to itself, and this matches
    // the doubleToLongBits hashing below.
    return outOfScope == other.outOfScope &&
        Double.compare(disallowablePortion, other.disallowablePortion) == 0 &&
        ObjectUtil.areEqual(cashDate, other.cashDate) &&
        category == other.category;
  }

  @Override
  public int hashCode()
  {
    int a = outOfScope ? 1 : 0;
    long b = Double.doubleToLongBits(disallowablePortion);
    // Folds the 64 bits of the double into 32 in the same way Double.hashCode does, then combines
    // the fields with multiplier 31.
    int c = (int) (b ^ (b >>> 32));
    return 31 * (31 * (31 * a + c) + (cashDate == null ? 0 : cashDate.hashCode()))
        + (category == null ? 0 : category.hashCode());
  }
}
