/*
 * Creates the wizard page that shows a VatSummaryPanel. It stores the panel on the owning wizard,
 * uses the panel's scroller as the page control, and offers three report actions whose choices go
 * to the wizard's callback.
 */
package com.meltalor.swt.ui.dialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

class PrintOptionsPage extends WizardPage {
  final VatReturnWizard owner;

  PrintOptionsPage(VatReturnWizard owner, String pageName, String title, ImageDescriptor titleImage) {
    super(pageName, title, titleImage);
    this.owner = owner;
  }

  @Override
  public void createControl(Composite parent) {
    owner.reportPanel = new VatSummaryPanel(parent);
    setControl(owner.reportPanel.scroller);
    List<VatReportAction> actions = new ArrayList<>();
    actions.add(VatReportAction.PRINT_SUMMARY);
    actions.add(VatReportAction.SAVE_DETAILS);
    actions.add(VatReportAction.ADJUSTMENT);
    owner.reportPanel.setActions(actions, action -> owner.callback.stateChanged(action));
  }
}
