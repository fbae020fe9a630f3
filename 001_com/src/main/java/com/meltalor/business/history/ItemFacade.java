package com.meltalor.business.history;

import com.meltalor.business.Job;
import com.meltalor.business.JobList;
import com.meltalor.business.transactions.JobRecord;
import com.meltalor.business.transactions.JobRenameSerializer;
import com.meltalor.business.transactions.JobRenameTransaction;
import com.meltalor.business.transactions.JobSerializer;
import com.meltalor.util.ChangeSource;

import java.util.List;

/**
 * Job operations. The job list and company key are captured at construction.
 */
public class ItemFacade {
  private final Workspace context;
  private final JobList itemStore;
  private final String companyKey;
  
  public ItemFacade(Workspace context) {
    this.context = context;
    this.itemStore = context.model().valueTracker;
    this.companyKey = context.companyKey();
  }
  public Job newItem(String elementValue) {
    final JobRecord action = JobRecord.createJob(elementValue, companyKey);
    return (Job) context.execute(action, new JobSerializer());
  }
  /**
   * Reads itemStore from the model on each call, while the other methods use the captured list.
   * The two differ if the model's list is replaced.
   */
  public List listItems() {
    return this.context.model().valueTracker.getJobsSortedByName();
  }
  public Job getItemAt(int argsList) {
    return itemStore.getJob(argsList);
  }
  /**
   * Uses createJobForAccount to save an existing job.
   */
  public void saveItem(Job inputFile) {
    final JobRecord parsedValue = JobRecord.createJobForAccount(inputFile, companyKey);
    context.execute(parsedValue, new JobSerializer());
  }
  /**
   * Renames go through their own transaction and serializer.
   */
  public void saveItemWithCode(Job job, String typeStr) {
    final JobRenameTransaction val = new JobRenameTransaction(job, typeStr, this.companyKey);
    context.execute(val, new JobRenameSerializer());
  }
  /**
   * Returns isNameTakenByOther unchanged, not negated.
   */
  public boolean isItemCodeTaken(Job inputFile, String singular) {
    return itemStore.isNameTakenByOther(inputFile, singular);
  }
  public boolean hasItemCode(String singular) {
    return itemStore.containsName(singular);
  }
  public Job findItemByCode(String singular) {
    return itemStore.getJobByName(singular);
  }
  public ChangeSource getItemStatus() {
    return itemStore.getChangeLog();
  }
  /**
   * Returns whether the job list contains this job.
   */
  public boolean isItemInUse(Job filePath) {
    return itemStore.containsJob(filePath);
  }
  // The job lists' names for listItems and findItemByCode.
  public List getItems() {
    return listItems();
  }
  public Job getByName(String name) {
    return findItemByCode(name);
  }

  // Names that the job screens call.
  public void delete(Job job) {
    saveItem(job);
  }
}
