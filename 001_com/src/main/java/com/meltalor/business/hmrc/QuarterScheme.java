/*
 * Offers two quarter schemes, each with a display label and a fixed text listing four dates;
 * getAll hands back a copy of the constants array.
 */
package com.meltalor.business.hmrc;

public enum QuarterScheme {

  STANDARD("Standard Quarters", "05 Jul, 05 Oct, 05 Jan, 05 Apr"),
  CALENDAR("Calendar Quarters", "30 Jun, 30 Sep, 31 Dec, 31 Mar");

  public static QuarterScheme[] getAll() {
    return QuarterScheme.values().clone();
  }

  private final String label;
  private final String dates;

  private QuarterScheme(String label, String dates) {
    this.label = label;
    this.dates = dates;
  }

  public String getLabel() {
    return label;
  }

  public String getDates() {
    return dates;
  }

}
