/*
 * Opens the selected VAT obligation. An open obligation goes straight to an editor loaded with its
 * period. Any other status fetches the submitted return in a background task and shows it through
 * VatReturnDetailsCallback, with the connector's failure callback able to retry.
 */
package com.meltalor.ui.navigation;

import com.meltalor.business.obligation.Obligation;
import com.meltalor.business.obligation.ObligationStatus;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.action.SelectionAction;
import com.meltalor.hmrc.vat.HmrcConnector;
import com.meltalor.ui.dialog.VatReturnEditor;
import com.meltalor.util.ChangeSource;

import org.apache.commons.lang.Validate;

class ViewVatReturnAction extends SelectionAction {
  ViewVatReturnAction(VatReturnsPanel returnsPanel, String name, ChangeSource selection) {
    super(name, selection);
    panel = returnsPanel;
  }

  public void openReturn(Obligation obligation) {
    // Throws IllegalArgumentException if the client holds no obligations yet.
    Validate.isTrue(panel.hmrcClient.hasObligations());
    if (obligation.status == ObligationStatus.OPEN) {
      VatReturnEditor editor = new VatReturnEditor(panel.parent.dialogContextFor(panel.session, VatReturnEditor.class),
          panel.parent, panel.hmrcClient);
      editor.load(obligation.period, true, true);
      panel.parent.dialogs.get(VatReturnEditor.class).accept(editor);
    } else {
      // The task gets its message, success callback and failure handler before its body is set.
      BackgroundTask task = panel.parent.taskRunner.start(false);
      task.setMessage("Loading");
      task.setCallback(new VatReturnDetailsCallback(this, obligation));
      // On failure, the connector callback receives a retry that calls openReturn again with the
      // same obligation.
      task.setOnFailure(
          HmrcConnector.createCallback(panel.parent, panel.hmrcClient, () -> openReturn(obligation)));
      task.setTask(() -> {
        // The task body fetches the return for this obligation through the client.
        return panel.hmrcClient.getVatReturn(obligation);
      });
    }
  }

  @Override
  protected Obligation selectedValue() {
    return (Obligation) panel.returnsList.getSelectedItem();
  }

  final VatReturnsPanel panel;

  @Override
  public void performOn(Object item) {
    openReturn((Obligation) item);
  }
}
