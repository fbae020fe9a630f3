/*
 * Passes a job reported by an editor to its JobPickerPresenter for selection. The state object
 * must be a Job or null.
 */
package com.meltalor.allocation;

import com.meltalor.business.Job;
import com.meltalor.util.StateListener;

class JobChangeListener implements StateListener {
  final JobPickerPresenter owner;

  JobChangeListener(JobPickerPresenter owner) {
    this.owner = owner;
  }

  public void onJobChanged(Job job) {
    owner.selectJob(job);
  }

  @Override
  public void stateChanged(Object s) {
    onJobChanged((Job) s);
  }
}
