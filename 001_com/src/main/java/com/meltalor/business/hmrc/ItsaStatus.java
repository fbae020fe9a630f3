/*
 * Two obligation states, each carrying a display label.
 */
package com.meltalor.business.hmrc;

public enum ItsaStatus {

  OPEN("Open"), FULFILLED("Fulfilled");

  public final String label;

  ItsaStatus(String label) {
    this.label = label;
  }

}
