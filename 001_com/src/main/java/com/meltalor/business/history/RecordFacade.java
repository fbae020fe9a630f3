package com.meltalor.business.history;

import com.meltalor.business.CompanyDetails;
import com.meltalor.business.TaxRate;
import com.meltalor.business.transactions.EditCompanyAction;
import com.meltalor.business.transactions.EditCompanyActionSerializer;
import com.meltalor.util.Clock;

import java.util.Map;

/**
 * Access to the company details held by the workspace model. The company key is read once, at
 * construction.
 */
public class RecordFacade {
  private final String key;
  private Workspace context;
  
  public RecordFacade(Workspace context) {
    this.key = context.companyKey();
    this.context = context;
  }
  /**
   * Equality and hash code come from the CompanyDetails read at call time, so they change when the
   * details are replaced.
   */
  @Override
  public boolean equals(Object old) {
    return getJournal().equals(old instanceof RecordFacade ? ((RecordFacade) old).getJournal() : old);
  }
  public CompanyDetails getJournal() {
    return this.context.model().getCompanyDetails();
  }
  public String getJournalName() {
    return getJournal().getName();
  }
  /**
   * Returns the email of the company details.
   */
  public String getJournalCode() {
    return getJournal().getEmail();
  }
  @Override
  public int hashCode() {
    return getJournal().hashCode();
  }
  /**
   * The current details are captured first, so the action carries the old and new values and the
   * time of the change.
   */
  public void setJournal(CompanyDetails received) {
    final CompanyDetails current = getJournal();
    final EditCompanyAction received2 = new EditCompanyAction(current, received, key, Clock.now());
    context.execute(received2, new EditCompanyActionSerializer());
  }
  @Override
  public String toString() {
    return getJournal().toString();
  }
  public String formatWith(Map generator) {
    return getJournal().formatContactBlock(generator);
  }
  public TaxRate getPostingDetails() {
    return getJournal().getVatRate();
  }

  // Names that the screens call for the company details and the flat rate they give.
  public CompanyDetails getContactDetails() {
    return getJournal();
  }
  public CompanyDetails getCompany() {
    return getJournal();
  }
  public CompanyDetails current() {
    return getJournal();
  }
  public CompanyDetails get() {
    return getJournal();
  }
  public void set(CompanyDetails details) {
    setJournal(details);
  }
  public TaxRate getDefaultVatRate() {
    return getPostingDetails();
  }
  public TaxRate defaultRate() {
    return getPostingDetails();
  }
  public TaxRate getFlatRate() {
    return getPostingDetails();
  }
  public TaxRate getAccount() {
    return getPostingDetails();
  }
}
