/*
 * When a JobPicker's reset source fires, removes that picker's JobListObserver from the job
 * collection's item status, whatever state is passed.
 */
package com.meltalor.allocation;

import com.meltalor.business.history.ItemFacade;
import com.meltalor.util.StateListener;

class ListenerDetacher implements StateListener {
  final ItemFacade jobs;
  final StateListener listener;
  final JobPicker picker;

  ListenerDetacher(JobPicker picker, ItemFacade jobs, StateListener obs) {
    this.picker = picker;
    this.jobs = jobs;
    this.listener = obs;
  }

  @Override
  public void stateChanged(Object param) {
    jobs.getItemStatus().removeListener(listener);
  }
}
