/*
 * Holds a fixed list of periods, named "Custom", and returns it whatever dates are passed in.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomPeriodRange extends PeriodRange {
  private final List periods;

  public CustomPeriodRange(List periods) {
    super("Custom");
    // The list is copied and wrapped, so later changes to the caller's list don't reach it, and
    // the list that getPeriods returns cannot be edited.
    this.periods = Collections.unmodifiableList(new ArrayList(periods));
  }

  public CustomPeriodRange() {
    this(emptyPeriods());
  }

  private static List emptyPeriods() {
    return Collections.emptyList();
  }

  @Override
  public List periods(SimpleDate now, SimpleDate latest) {
    return getPeriods();
  }

  public List getPeriods() {
    return periods;
  }

  @Override
  public boolean equals(Object other) {
    // super.equals already rejects null and other classes, so the cast below cannot fail.
    if (!super.equals(other)) {
      return false;
    }
    CustomPeriodRange rhs = (CustomPeriodRange) other;
    return periods.equals(rhs.periods);
  }

  @Override
  public int hashCode() {
    // Equal ranges always have equal period lists, so hashing the list alone agrees with equals.
    return periods.hashCode();
  }
}
