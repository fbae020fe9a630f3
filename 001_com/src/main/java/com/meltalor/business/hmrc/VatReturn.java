/*
 * Holds one return's period key, period and due date, which are final, plus a status and submitted
 * date that markSubmitted updates together. calculateTotals fills the derived boxes in place,
 * while normaliseBoxes builds a new map and leaves its input untouched.
 */
package com.meltalor.business.hmrc;

import com.meltalor.business.VatBox;
import com.meltalor.business.report.Period;
import app.date.SimpleDate;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Represents an HMRC VAT return. The static members compute and normalise box values indexed by the VatBox enum.
 */

public class VatReturn implements Cloneable {

  public final String periodKey;
  public final Period period;
  public final SimpleDate dueDate;

  public VatReturnStatus status;
  public SimpleDate submittedDate;

  /**
   * Needs BigDecimal values under BOX_1, BOX_2 and BOX_4, else a NullPointerException is thrown.
   * With 100, 20 and 50 it writes 120 to BOX_3 and 70 to BOX_5, replacing any earlier values.
   */
  public static void calculateTotals(Map outputData) {

    final BigDecimal box3 = ((BigDecimal) outputData.get(VatBox.BOX_1)).add((BigDecimal) outputData.get(VatBox.BOX_2));

    BigDecimal box5 = box3.subtract((BigDecimal) outputData.get(VatBox.BOX_4));

    outputData.put(VatBox.BOX_3, box3);
    outputData.put(VatBox.BOX_5, box5);
  }

  public VatReturn(String periodKey, Period period, SimpleDate dueDate, VatReturnStatus status, SimpleDate submittedDate) {
    this.periodKey = periodKey;
    this.period = period;
    this.dueDate = dueDate;
    this.status = status;
    this.submittedDate = submittedDate;
  }

  /**
   * Throws IllegalArgumentException unless the return is OPEN; both checks run before any field
   * changes, so a failed call leaves the return as it was.
   */
  public void markSubmitted(SimpleDate submittedDate) {
    Validate.isTrue(status == VatReturnStatus.OPEN);
    Validate.notNull(submittedDate);
    this.submittedDate = submittedDate;
    status = VatReturnStatus.SUBMITTED;
  }

  /**
   * @param outputData box values
   * @return a copy with boxes 6 to 9 rounded down to whole units and box 5 made positive
   */

  public static Map normaliseBoxes(Map outputData) {
    List roundBoxes = Arrays.asList(VatBox.BOX_6, VatBox.BOX_7, VatBox.BOX_8, VatBox.BOX_9);
    Map result = new HashMap<>();
    // A null value under BOX_5 to BOX_9 throws NullPointerException; any other box is copied
    // through unchanged, null included.
    for (VatBox box : VatBox.copyValues()) {
      BigDecimal value = (BigDecimal) outputData.get(box);
      if (roundBoxes.contains(box)) {
        // Truncates toward zero: 123.99 becomes 123 and -123.99 becomes -123.
        value = value.setScale(0, BigDecimal.ROUND_DOWN);
      }
      if (box == VatBox.BOX_5) {
        // For example, -70 becomes 70.
        value = value.abs();
      }
      result.put(box, value);
    }
    return result;
  }

  public String toString() {
    return "HmrcVatReturn{" +
        "hmrcPeriodKey='" + periodKey + '\'' +
        ", period=" + period +
        ", dueDate=" + dueDate +
        ", status=" + status +
        ", submittedDate=" + submittedDate +
        '}';
  }

}
