/*
 * Action that opens a JobOrDepartmentEditor on the selected job in a new dialog context. It then
 * attaches the editor to the presenter, so jobs it reports are selected there. The action is
 * disabled while nothing is selected.
 */
package com.meltalor.allocation;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.JobOrDepartmentEditor;

class RenameJobAction extends BaseAction {
  final JobPickerPresenter owner;

  RenameJobAction(JobPickerPresenter presenter, String name) {
    super(name);
    this.owner = presenter;
  }

  @Override
  public IconFile getNormalState() {
    return IconFile.EDIT_PEN;
  }

  @Override
  public IconFile getMacToolbarIcon() {
    return IconFile.MAC_EDIT_SMALL;
  }

  @Override
  public IconFile getPressedState() {
    return IconFile.EDIT_PEN_DISABLED;
  }

  @Override
  public String getTooltip() {
    return "Rename the selected job or department";
  }

  @Override
  protected void execute() {
    DialogContext context = owner.host.newContext(owner.host.session,
        JobOrDepartmentEditor.class);
    // Same setup as NewJobAction except for the job argument.
    JobOrDepartmentEditor design = new JobOrDepartmentEditor(context, owner.getSelectedJob());
    owner.attachTo(design);
  }

  @Override
  public boolean isEnabled() {
    return owner.getSelectedJob() != null;
  }
}
