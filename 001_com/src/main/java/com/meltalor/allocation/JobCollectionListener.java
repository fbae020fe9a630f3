/*
 * Reacts to changes in the shared job collection on behalf of a JobPicker. An edit to the picked
 * job fires the picker's notifier. A removal clears the pick if that job is no longer in use.
 */
package com.meltalor.allocation;

import com.meltalor.util.Callback;

class JobCollectionListener implements Callback {
  final JobListObserver owner;

  JobCollectionListener(JobListObserver observer) {
    this.owner = observer;
  }

  @Override
  public void onItemChanged(Object item, Object oldItem) {
    if (item == owner.picker.job) {
      owner.picker.changeNotifier.notifyListeners();
    }
  }

  @Override
  public void onItemRemoved(Object item) {
    // Tests the picker's current job, not the removed item passed in.
    if (!owner.jobs.isItemInUse(owner.picker.job)) {
      owner.picker.setJob(null);
    }
  }

  @Override
  public void onItemAdded(Object item) {
  }
}
