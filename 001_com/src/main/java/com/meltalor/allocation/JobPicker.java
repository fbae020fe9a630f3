/*
 * Holds the job chosen for one field and lets the user change it through a JobPickerPresenter
 * dialog. The constructor registers a JobListObserver on the session's job collection and a
 * ListenerDetacher on the reset source that unregisters it. Picks from the dialog return through
 * JobPickerListener to setJob, which fires the observer list the caller passed in.
 */
package com.meltalor.allocation;

import org.apache.commons.lang.Validate;

import com.meltalor.business.Job;
import com.meltalor.business.history.ItemFacade;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.ClassRegistry;
import com.meltalor.ui.DialogContext;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import com.meltalor.util.StateListener;

public class JobPicker {
  Job job;
  /**
   * Supplied by the caller, so setJob and collection edits notify the caller's own listeners.
   */
  final ListenerList changeNotifier;
  private final DialogContext host;

  JobPicker(DialogContext host, Job initialJob, ChangeSource reset, ListenerList observers) {
    Validate.notNull(host);
    Validate.notNull(reset);
    Validate.notNull(observers);
    this.host = host;
    this.changeNotifier = observers;
    ItemFacade jobs = host.session.getItemFacade();
    StateListener obs = new JobListObserver(this, jobs);
    jobs.getItemStatus().addListener(obs);
    reset.addListener(new ListenerDetacher(this, jobs, obs));
    this.job = initialJob;
  }

  public Job getJob() {
    return job;
  }

  public void setJob(Job job) {
    this.job = job;
    changeNotifier.notifyListeners();
  }

  public void openPicker() {
    showJobPicker(host, job, new JobPickerListener(this));
  }

  /**
   * Opens a picker dialog in a new context with pickerMode false. The listener gets the selected
   * job each time that presenter calls fireSelectionChanged.
   */
  public static void showJobPicker(DialogContext host, Job initialJob, StateListener listener) {
    ClassRegistry<JobPickerPresenter> registry = host.dispatcher.get(JobPickerPresenter.class);
    DialogContext context = host.newContext(host.session, JobPickerPresenter.class);
    JobPickerPresenter presenter = new JobPickerPresenter(context, initialJob, false);
    presenter.getSelectionNotifier().addListener(listener);
    registry.register(presenter);
  }

  public BaseAction createOpenAction() {
    return new OpenJobPickerAction(this, "Job or Department...");
  }
}
