/*
 * Records one obligation for a business over a period, with its due date and status, all required
 * at construction. status has no setter here, so it keeps its constructed value. submission starts
 * null and is attached later through setSubmission.
 */
package com.meltalor.business.hmrc;

import com.meltalor.business.AccountingBasis;
import com.meltalor.business.report.Period;
import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

public class ItsaObligation {

  public final BusinessId businessId;
  public final Period period;
  public final SimpleDate dueDate;

  private ItsaStatus status;
  private AccountingBasis submission;

  public ItsaObligation(BusinessId businessId, Period period, SimpleDate dueDate, ItsaStatus status) {
    Validate.notNull(businessId);
    Validate.notNull(period);
    Validate.notNull(dueDate);
    Validate.notNull(status);
    this.businessId = businessId;
    this.period = period;
    this.dueDate = dueDate;
    this.status = status;
  }

  public ItsaStatus getStatus() {
    return status;
  }

  public AccountingBasis getSubmission() {
    return submission;
  }

  /**
   * Rejects null, so a submission once attached can be replaced but not cleared.
   */
  public void setSubmission(AccountingBasis submission) {
    Validate.notNull(submission);
    this.submission = submission;
  }

  /**
   * Shows the business's mtdReference, not its businessId string.
   */
  public String toString() {
    return "HmrcItsaObligation{" +
        "businessId='" + businessId.mtdReference + '\'' +
        ", period=" + period +
        ", dueDate=" + dueDate +
        ", status=" + status +
        '}';
  }
}
