/*
 * Action that opens a JobOrDepartmentEditor with no job in its own dialog context. attachTo then
 * links the editor to the presenter and registers it with the dispatcher.
 */
package com.meltalor.allocation;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.JobOrDepartmentEditor;

class NewJobAction extends BaseAction {
  final JobPickerPresenter owner;

  NewJobAction(JobPickerPresenter presenter, String name) {
    super(name);
    this.owner = presenter;
  }

  @Override
  public IconFile getNormalState() {
    return IconFile.NEW_ENTITY;
  }

  @Override
  public IconFile getMacToolbarIcon() {
    return IconFile.MAC_NEW_SMALL;
  }

  @Override
  public String getTooltip() {
    return "Create a new job or department";
  }

  @Override
  protected void execute() {
    DialogContext context = owner.host.newContext(owner.host.session,
        JobOrDepartmentEditor.class);
    // Passes null where RenameJobAction passes the selected job; the rest of the setup is the
    // same.
    JobOrDepartmentEditor design = new JobOrDepartmentEditor(context, null);
    owner.attachTo(design);
  }
}
