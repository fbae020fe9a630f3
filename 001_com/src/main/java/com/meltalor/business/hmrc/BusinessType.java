/*
 * Lists three business kinds, each pairing a display label with a lowercase key; fromKey maps a
 * key back to its constant.
 */
package com.meltalor.business.hmrc;

public enum BusinessType {

  SELF_EMPLOYMENT("Self Employment", "self-employment"),
  UK_PROPERTY("UK Property", "uk-property"),
  FOREIGN_PROPERTY("Foreign Property", "foreign-property");

  public final String label;
  public final String key;

  public static BusinessType[] getAll() {
    return BusinessType.values().clone();
  }

  BusinessType(String label, String key) {
    this.label = label;
    this.key = key;
  }

  /**
   * Exact, case-sensitive match: "uk-property" gives UK_PROPERTY, while "UK-Property" or null
   * throws IllegalArgumentException.
   */
  public static BusinessType fromKey(String targetKey) {
    for (BusinessType businessType : getAll()) {
      if (businessType.key.equals(targetKey)) {
        return businessType;
      }
    }
    throw new IllegalArgumentException("Unknown type: " + targetKey);
  }

}
