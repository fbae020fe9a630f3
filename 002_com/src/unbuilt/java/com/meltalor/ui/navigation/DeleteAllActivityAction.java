/*
 * Worker that clears the rules held in the panel's session settings, which removes the stored user
 * activity, after an OK/Cancel confirmation.
 */
package com.meltalor.ui.navigation;

import com.meltalor.ui.ImageKey;
import com.meltalor.ui.action.Worker;
import com.meltalor.util.io.LineBreakConstants;

class DeleteAllActivityAction extends Worker {
  DeleteAllActivityAction(UserActivityPanel panel, String name) {
    super(name);
    parent = panel;
  }

  @Override
  public ImageKey getIcon() {
    return ImageKey.DELETE;
  }

  @Override
  public ImageKey getLargeIcon() {
    return ImageKey.DELETE_LARGE;
  }

  @Override
  public String getName() {
    return getDefaultName();
  }

  @Override
  public String getDescription() {
    return "Delete all user activity";
  }

  @Override
  protected void execute() {
    // The clear runs only if the user confirms; cancelling leaves everything as it was. The two
    // line breaks set the warning apart as its own paragraph.
    if (parent.parent.prompts.confirm("This will delete all User Activity history - click OK to continue."
        + LineBreakConstants.SYSTEM_LINE_BREAK + LineBreakConstants.SYSTEM_LINE_BREAK
        + "WARNING: THIS ACTION CANNOT BE UNDONE.", "Confirm Delete All")) {
      // The clear is attached as the follow-up of a started task instead of running directly
      // inside execute.
      parent.parent.taskRunner.start(false).then(() -> {
        parent.session.getRules().clear();
      });
    }
  }

  final UserActivityPanel parent;
}
