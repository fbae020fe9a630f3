/*
 * Holds one period's from and to dates as text; the period is blank only when both strings are
 * empty.
 */
package com.meltalor.hmrc.vat;

class DatePeriod {

  String fromDate;
  String toDate;

  boolean isBlank() {
    return this.fromDate.equals("") && this.toDate.equals("");
  }

}
