/*
 * Builds a VAT return page with a period chooser or a fixed period label, two radio choices for
 * how to submit, and a checkbox for including changes to earlier returns. The direct-submit radio
 * and the checkbox are stored on the owning wizard; the other-software radio stays local. Two
 * listeners keep the checkbox in step with the radio choice. Margins, spacing and indents are
 * scaled by the display's DPI.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

class VatSubmitPage extends WizardPage {
  final VatReturnWizard owner;

  VatSubmitPage(VatReturnWizard owner, String pageName, String title, ImageDescriptor titleImage) {
    super(pageName, title, titleImage);
    this.owner = owner;
  }

  @Override
  public void createControl(Composite parent) {
    // The DPI is read once and passed to every scaling call, so the values 40, 15, 25, 35 and 5
    // are all scaled by the same factor.
    Point dpi = parent.getDisplay().getDPI();
    Composite mainControl = new Composite(parent, SWT.NONE);
    GridLayout mainLayout = new GridLayout();
    mainLayout.marginHeight = SwtUiUtils.scaleX(dpi, 40);
    mainLayout.marginWidth = SwtUiUtils.scaleX(dpi, 40);
    mainLayout.verticalSpacing = SwtUiUtils.scaleY(dpi, 15);
    mainControl.setLayout(mainLayout);

    // With no return selected, the user picks a period through VatPeriodComposite on the wizard
    // model. Otherwise the period is fixed and shown as formatted start and end dates.
    if (owner.selectedReturn == null) {
      new VatPeriodComposite(mainControl, owner.model);
    } else {
      Label vatPeriodLabel = new Label(mainControl, SWT.NONE);
      vatPeriodLabel.setText("VAT Period: " + com.meltalor.ui.Formats.formatDate(owner.selectedReturn.start) + " - "
          + com.meltalor.ui.Formats.formatDate(owner.selectedReturn.end));
    }

    Label label = new Label(mainControl, SWT.LEFT);
    GridData layoutData = new GridData();
    layoutData.verticalIndent = SwtUiUtils.scaleY(dpi, 25);
    label.setLayoutData(layoutData);
    label.setText("How do you want to submit this return?");
    owner.submitDirectButton = new Button(mainControl, SWT.RADIO);
    owner.submitDirectButton.setText(" Submit directly to HMRC using Ledgerly");
    // Direct submission starts selected, so the checkbox below starts ticked and enabled to match.
    owner.submitDirectButton.setSelection(true);
    owner.submitDirectButton.setLayoutData(createIndentData(dpi, 15, 5));

    // Indented 35 against the radios' 15, so it appears nested under the direct-submit choice.
    owner.includeChangesButton = new Button(mainControl, SWT.CHECK);
    owner.includeChangesButton.setText("Include changes to previous VAT returns submitted by Ledgerly");
    owner.includeChangesButton.setLayoutData(createIndentData(dpi, 35, 0));
    owner.includeChangesButton.setSelection(true);
    Button otherSoftwareButton = new Button(mainControl, SWT.RADIO);
    otherSoftwareButton.setText(" Submit using other software");
    otherSoftwareButton.setLayoutData(createIndentData(dpi, 15, 5));
    // Radio buttons with the same parent form one group in SWT, so selecting one deselects the
    // other.
    otherSoftwareButton.addSelectionListener(new DisableIncludeListener(this));

    owner.submitDirectButton.addSelectionListener(new EnableIncludeListener(this));
    setControl(mainControl);
  }

  /**
   * Returns horizontally filling layout data with DPI-scaled indents. Example: (15, 5) gives the
   * radios a left indent of 15 and a top gap of 5 before scaling.
   */
  private GridData createIndentData(Point dpi, int horizontal, int vertical) {
    GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
    layoutData.horizontalIndent = SwtUiUtils.scaleX(dpi, horizontal);
    layoutData.verticalIndent = SwtUiUtils.scaleY(dpi, vertical);
    return layoutData;
  }
}
