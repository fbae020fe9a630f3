/*
 * Action that deletes the job or department selected in a JobPickerPresenter, bound to the Delete
 * key. The work is passed to the same-named action in the h.actions package, with the presenter's
 * host and current selection.
 */
package com.meltalor.allocation;

import org.eclipse.swt.SWT;
import com.meltalor.business.Job;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.IconFile;

class DeleteJobAction extends BaseAction {
  final JobPickerPresenter owner;

  DeleteJobAction(JobPickerPresenter presenter, String name) {
    super(name);
    this.owner = presenter;
  }

  @Override
  public IconFile getNormalState() {
    return IconFile.DELETE;
  }

  @Override
  public IconFile getPressedState() {
    return IconFile.DELETE_DISABLED;
  }

  @Override
  public IconFile getMacToolbarIcon() {
    return IconFile.MAC_DELETE_SMALL;
  }

  @Override
  public int getAccelerator() {
    return SWT.DEL;
  }

  @Override
  public String getTooltip() {
    return "Delete the selected job or department";
  }

  @Override
  protected void execute() {
    // The selection is passed on without a check here; isEnabled reports false while it is null.
    Job job = owner.getSelectedJob();
    var deletion = new com.meltalor.h.actions.DeleteJobAction(owner.host, job);
    deletion.run();
  }

  @Override
  public boolean isEnabled() {
    return owner.getSelectedJob() != null;
  }
}
