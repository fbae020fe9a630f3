/*
 * Two return states with display labels; markSubmitted moves a return from OPEN to SUBMITTED.
 */
package com.meltalor.business.hmrc;

public enum VatReturnStatus {

  OPEN("Open"), SUBMITTED("Submitted");

  public final String label;

  VatReturnStatus(String label) {
    this.label = label;
  }

}
