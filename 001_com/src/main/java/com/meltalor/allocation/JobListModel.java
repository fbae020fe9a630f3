/*
 * Item model of jobs for JobPickerPresenter. Each item is labelled with its job name.
 */
package com.meltalor.allocation;

import com.meltalor.business.Job;

class JobListModel extends TypeSelector {
  final JobPickerPresenter owner;

  JobListModel(JobPickerPresenter owner) {
    super();
    this.owner = owner;
  }

  /**
   * The null item is labelled "[None]" only when the presenter has an initial job; reloadJobs adds
   * that null item only in the same case.
   */
  protected String getJobLabel(Job j) {
    return (((owner.hasInitialJob()) && (j == null))) ? "[None]" : j.getName();
  }

  @Override
  protected void onSelectionChanged() {
    owner.renameJobAction.clearListeners();
    owner.deleteJobAction.clearListeners();
  }

  @Override
  protected String formatItem(Object item) {
    return getJobLabel((Job) item);
  }
}
