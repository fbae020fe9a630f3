/*
 * Listens to the item status of the job collection for one JobPicker. Each change description goes
 * to a new JobCollectionListener, observed under JobList.LOCK.
 */
package com.meltalor.allocation;

import com.meltalor.business.JobList;
import com.meltalor.business.history.ItemFacade;
import com.meltalor.ui.StateChangeListener;
import com.meltalor.util.ChangeDescriptions;

class JobListObserver extends StateChangeListener {
  final ItemFacade jobs;
  final JobPicker picker;

  JobListObserver(JobPicker picker, ItemFacade jobs) {
    super();
    this.picker = picker;
    this.jobs = jobs;
  }

  @Override
  public void handleStateChange(Object param) {
    ChangeDescriptions.observe(param, new JobCollectionListener(this), JobList.LOCK);
  }
}
