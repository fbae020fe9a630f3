/*
 * On each session change, reloads the presenter's job list and passes the current selection so it
 * is kept when the job still exists.
 */
package com.meltalor.allocation;

import com.meltalor.business.Job;
import com.meltalor.ui.StateChangeListener;

class JobSelectionListener extends StateChangeListener {
  final JobPickerPresenter owner;

  JobSelectionListener(JobPickerPresenter owner) {
    super();
    this.owner = owner;
  }

  @Override
  protected void handleStateChange(Object obj) {
    owner.reloadJobs((Job) owner.jobList.getSelectedItem());
  }
}
