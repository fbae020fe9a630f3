/*
 * Presents jobs and departments for a dialog, with new, rename and delete actions. It listens to
 * the session's change source and reloads the list on each change, keeping the current selection.
 * selectJob fires changeNotifier, and fireSelectionChanged sends the selected job to
 * selectionNotifier listeners. dispose removes the session listener that the constructor added.
 */
package com.meltalor.allocation;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.business.Job;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.JobOrDepartmentEditor;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import com.meltalor.util.StateListener;
import com.meltalor.h.actions.BaseAction;

public class JobPickerPresenter implements ContextOwner {
  public final BaseAction newJobAction = new NewJobAction(this, "New Job");
  public final BaseAction deleteJobAction = new DeleteJobAction(this, "Delete Job");
  public final BaseAction renameJobAction = new RenameJobAction(this, "Rename Job");
  private ListenerList changeNotifier = new ListenerList();
  private ListenerList selectionNotifier = new ListenerList();
  /**
   * Holds the session's jobs, plus a trailing null when an initial job was given.
   */
  TypeSelector jobList = new JobListModel(this);
  private final Job initialJob;
  public final boolean pickerMode;
  final DialogContext host;
  private final StateListener jobsListener = new JobSelectionListener(this);

  public JobPickerPresenter(DialogContext host, Job job, boolean pickerMode) {
    // A given initial job must be one of the session's items; otherwise Validate throws
    // IllegalArgumentException.
    if (job != null) {
      Validate.isTrue(host.session.getItemFacade().listItems().contains(job));
    }
    this.host = host;
    initialJob = job;
    this.pickerMode = pickerMode;
    // Added before the first reload; only dispose removes it.
    host.session.getChanges().addListener(jobsListener);
    reloadJobs(job);
  }

  public ChangeSource getChangeNotifier() {
    return changeNotifier;
  }

  final Job getSelectedJob() {
    return (Job) jobList.getSelectedItem();
  }

  public void dispose() {
    host.session.getChanges().removeListener(jobsListener);
  }

  public TypeSelector getJobList() {
    return jobList;
  }

  final boolean hasInitialJob() {
    return (initialJob != null);
  }

  public ChangeSource getSelectionNotifier() {
    return selectionNotifier;
  }

  /**
   * A job missing from the list leaves the selection unchanged, but changeNotifier still fires.
   * For example, selectJob(null) with no initial job only notifies.
   */
  final void selectJob(Job job) {
    if (jobList.getItems().contains(job)) {
      jobList.setSelectedItem(job);
    }
    changeNotifier.notifyListeners();
  }

  public void fireSelectionChanged() {
    selectionNotifier.notifyListeners(getSelectedJob());
  }

  void reloadJobs(Job selection) {
    // A copy, so the null entry can be appended without touching the session's list.
    List jobs = new ArrayList(host.session.getItemFacade().listItems());
    if (hasInitialJob()) {
      jobs.add(null);
    }
    jobList.setItems(jobs);
    selectJob(selection);
  }

  /**
   * Through JobChangeListener, the job reported by the editor's amount-format notifier is selected
   * here. The editor is then registered with the dispatcher.
   */
  void attachTo(JobOrDepartmentEditor editor) {
    editor.newAmountFormat().addListener(new JobChangeListener(this));
    host.dispatcher.get(JobOrDepartmentEditor.class).register(editor);
  }

  @Override
  public DialogContext getHost() {
    return host;
  }
}
