/*
 * Builds the wizard's payment page. The widgets are stored in fields of the owning VatReturnWizard
 * rather than of the page. The page shows a success heading, a read-only reference text, a link to
 * print or save the summary, a Payment heading, a wrapping message label and a checkbox for
 * recording a payment. Link clicks go as actions to the wizard's callback. Finally
 * updateSubmitState is called with a message template, an amount text and a flag.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.Fonts;

import java.util.Arrays;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;

class PaymentPage extends WizardPage {
  final VatReturnWizard owner;

  PaymentPage(VatReturnWizard owner, String pageName, String title, ImageDescriptor titleImage) {
    super(pageName, title, titleImage);
    this.owner = owner;
  }

  @Override
  public void createControl(Composite parent) {
    // This overwrites owner.container, so after this method runs it refers to this page's
    // composite.
    owner.container = new Composite(parent, SWT.NONE);
    GridLayout mainLayout = new GridLayout();
    mainLayout.marginHeight = 40;
    mainLayout.marginWidth = 40;
    mainLayout.verticalSpacing = 10;
    owner.container.setLayout(mainLayout);
    owner.successLabel = new Label(owner.container, SWT.WRAP);
    owner.successLabel.setFont(Fonts.macHeading());
    // A read-only Text with the background of its container looks like a label, but the reference
    // can be selected and copied.
    owner.referenceText = new Text(owner.container, SWT.WRAP);
    owner.referenceText.setEditable(false);
    owner.referenceText.setBackground(owner.container.getBackground());

    owner.detailsLink = new Link(owner.container, SWT.WRAP);
    VatSummaryPanel.setLinkActions(owner.detailsLink, Arrays.asList(VatReportAction.PRINT_SUMMARY, VatReportAction.SAVE_SUMMARY), action -> owner.callback.stateChanged(action));

    
    Label label = new Label(owner.container, SWT.WRAP);
    label.setFont(Fonts.macHeading());
    label.setText("Payment");
    owner.messageLabel = new Label(owner.container, SWT.WRAP);
    GridData layoutData = new GridData();
    // A wrapping label wraps only when its width is fixed; without a width hint it would take the
    // full width of its text. Here 440 is used as it is, with no DPI scaling.
    layoutData.widthHint = 440;
    owner.messageLabel.setLayoutData(layoutData);
    owner.submitButton = new Button(owner.container, SWT.CHECK);
    owner.submitButton.setText("Record a new VAT return payment");
    setControl(owner.container);
    owner.updateSubmitState("Your VAT return indicates that {0} is due to be paid to HM Revenue && Customs.  To record this payment now, tick the option below.", "\u00A39,999,999.00", true);
  }
}
