/*
 * Freezes a journal transaction into a comparable value: each posting becomes an AccountKey
 * holding an account reference and an amount, and the job becomes a JobKey. equals and hashCode
 * work over one shared list of fields, so two snapshots built from identical data compare equal.
 * toItems and resolveDetails go the other way, resolving the stored keys against an AccountBook
 * and a JobList to rebuild the postings and the job.
 */
package com.meltalor.business.history;

import com.meltalor.business.Job;
import com.meltalor.business.JobKey;
import com.meltalor.business.JobList;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Posting;
import com.meltalor.business.VatAdjustment;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.AccountReference;
import app.date.SimpleDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FormSnapshot {

  public final SimpleDate date;
  public final String reference;
  public final String name;
  public final VatAdjustment status;
  public final int version;
  public final JobKey details;
  public final String notes;

  private final List entries;

  /**
   * Passes the transaction's getters in the order the second constructor takes them.
   */
  public FormSnapshot(JournalTransaction source) {
    this(source.getVersion(), source.getDate(), source.getReference(), source.getName(), source.getEntries(),
        source.getVatAdjustment(), source.getJob(), source.getNotes());
  }

  /**
   * Every element of entries must be a Posting or the cast fails; a null job stays null rather
   * than becoming a JobKey.
   */
  public FormSnapshot(int version, SimpleDate date, String reference, String name, List entries,
                      VatAdjustment status, Job details, String notes) {
    this.version = version;
    this.date = date;
    this.reference = reference;
    this.name = name;
    this.status = status;
    this.entries = new ArrayList();
    for (Object entry1 : entries) {
      Posting item = (Posting) entry1;
      this.entries.add(new AccountKey(new AccountReference(item.getAccount()), item.getAmount()));
    }
    this.details = details == null ? null : new JobKey(details);
    this.notes = notes;
  }

  /**
   * Keeps the given list itself without copying it, so its elements must already be AccountKey
   * objects, because toItems casts them.
   */
  public FormSnapshot(SimpleDate date, int version, String reference, List entries, VatAdjustment status,
                      String name, JobKey details, String notes) {
    this.date = date;
    this.version = version;
    this.reference = reference;
    this.entries = entries;
    this.name = name;
    this.status = status;
    this.details = details;
    this.notes = notes;
  }

  public List getEntries() {
    // Read-only view; later changes to the backing list still show through it.
    return Collections.unmodifiableList(entries);
  }

  /**
   * getEntries under the name the journal edit action calls.
   */
  public List entries() {
    return getEntries();
  }

  /**
   * Builds new Posting objects from the stored amounts; the resolved account must be an Account2
   * or the cast throws.
   */
  public List toItems(AccountBook book) {
    List items = new ArrayList();
    for (Object entry : entries) {
      AccountKey accountKey = (AccountKey) entry;
      Account account = accountKey.account.getHandle().resolve(book);
      Posting item = new Posting((Account2) account, accountKey.rate);
      items.add(item);
    }
    return items;
  }

  public Job resolveDetails(JobList jobList) {
    return details == null ? null : details.findJob(jobList);
  }

  public String getDetailsReference() {
    return details == null ? null : details.name;
  }

  private List keyFields() {
    // List.equals compares these element by element and in order, treating nulls alike, so entry
    // order matters.
    return Arrays.asList(version, name, reference, date, entries, status, details, notes);
  }

  public boolean equals(Object obj) {
    if (obj instanceof FormSnapshot) {
      FormSnapshot atts = (FormSnapshot) obj;
      return keyFields().equals(atts.keyFields());
    }
    return false;
  }

  public int hashCode() {
    return keyFields().hashCode();
  }

}
