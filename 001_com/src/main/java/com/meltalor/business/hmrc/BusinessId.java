/*
 * Identifies one business by its id string and reference together with its type, and all three are
 * required at construction. equals and hashCode use only the two strings, so ids that differ only
 * in businessType are equal and hash alike.
 */
package com.meltalor.business.hmrc;

import java.util.Objects;

import org.apache.commons.lang.Validate;

public class BusinessId {

  // non-null
  public final String businessId;

  // non-null
  public final String mtdReference;

  // non-null
  private final BusinessType businessType;

  public BusinessType getBusinessType() {
    return businessType;
  }

  public BusinessId(String businessId, String mtdReference, BusinessType businessType) {
    // Validate.notNull throws IllegalArgumentException on a null argument before any field is set.
    Validate.notNull(mtdReference);
    Validate.notNull(businessId);
    Validate.notNull(businessType);
    this.businessId = businessId;
    this.mtdReference = mtdReference;
    this.businessType = businessType;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof BusinessId)) {
      return false;
    }

    BusinessId other = (BusinessId) obj;

    return
        Objects.equals(businessId, other.businessId) &&
        Objects.equals(mtdReference, other.mtdReference);
  }

  public int hashCode() {
    return Objects.hash(businessId, mtdReference);
  }
}
