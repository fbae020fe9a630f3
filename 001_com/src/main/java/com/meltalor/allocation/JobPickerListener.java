/*
 * Feeds a job chosen in the picker dialog back into a JobPicker through setJob, which notifies the
 * picker's listeners.
 */
package com.meltalor.allocation;

import com.meltalor.business.Job;
import com.meltalor.util.StateListener;

class JobPickerListener implements StateListener {
  final JobPicker picker;

  JobPickerListener(JobPicker picker) {
    this.picker = picker;
  }

  public void onJobSelected(Job j) {
    picker.setJob(j);
  }

  @Override
  public void stateChanged(Object selectedJob) {
    onJobSelected((Job) selectedJob);
  }
}
