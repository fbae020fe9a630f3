/*
 * Wizard dialog that takes a VAT return from period selection, through a report page, to a payment
 * page, with VatReturnPresenter doing the work and VatReturnWizard holding the pages. The Finish
 * button is hidden, so Next drives every step: nextPressed picks the transition by current page
 * name, and updateButtons relabels Next and Back for the same three cases. Changes to the
 * presenter's values reload the report page through the cache listener added in the constructor.
 */
package com.meltalor.swt.ui.dialog;

import static com.meltalor.swt.ui.LayoutPersistence.autoSaveShell;
import static com.meltalor.swt.ui.SwtUiUtils.setControlVisible;
import static com.meltalor.swt.ui.SwtUiUtils.setFontRecursive;
import static com.meltalor.swt.ui.SwtUiUtils.setSizeScaled;

import com.meltalor.business.report.Period;
import com.meltalor.allocation.VatReturnPresenter;
import com.meltalor.swt.Fonts;

import java.math.BigDecimal;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

public class VatReturnDialog extends WizardDialog {
	private final VatReturnPresenter vatReturn;

	public VatReturnDialog(final Shell parent,
			final VatReturnPresenter vatReturn) {
		super(parent,
				new VatReturnWizard(vatReturn.getPeriod()));
		Validate.notNull(vatReturn);
		this.vatReturn = vatReturn;
		// create() builds the shell and button bar now, so the sizing, button font and layout
		// auto-save below have widgets to act on.
		create();

		final Shell shell = getShell();
		shell.setImages(parent.getImages());
		setSizeScaled(shell, 580, 645);
		applyButtonBarStyle();

		autoSaveShell(shell, "VatReturnWizard");

		((VatReturnWizard) getWizard()).setCallback((VatReportAction action) -> {
			switch(action) {
			case ADJUSTMENT:
				vatReturn.recalculateBoxes();
				break;
			case SAVE_SUMMARY:
				vatReturn.exportPdf();
				break;
			case PRINT_SUMMARY:
				vatReturn.printReturn();
				break;
			case SAVE_DETAILS:
				vatReturn.exportXls();
				break;
			}
		});

		vatReturn.getValueCache().addListener(v -> loadReportPage());
	}

	private void loadReportPage() {
		final VatReturnWizard wizard = (VatReturnWizard) getWizard();
		// Pushes the presenter's current boxes, instruction text and period text into the wizard
		// before switching pages, so the report page shows fresh values.
		wizard.updateReport(
			vatReturn.getFormattedBoxes(),
			vatReturn.getInstructionText(),
			vatReturn.getPeriodText()
		);
		showPage(wizard.getPage("ReportPage"));
	}

	private void applyButtonBarStyle() {
		final Control buttonBar = getButtonBar();
		setFontRecursive(buttonBar, Fonts.getButtonFont());
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite composite = (Composite) super.createDialogArea(parent);
		// Relies on the page container being the second child of the dialog area; its margins are
		// zeroed so that pages fill it edge to edge.
		final PageContainerFillLayout layout = (PageContainerFillLayout) ((Composite) composite.getChildren()[1]).getLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;

		final ProgressMonitorPart progressMonitor = (ProgressMonitorPart) getProgressMonitor();
		setControlVisible(progressMonitor, false);

		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		super.createButtonsForButtonBar(parent);
		// Hide the Finish button; the Next button's text is set per page
		setControlVisible(getButton(IDialogConstants.FINISH_ID), false);
	}

	@Override
	public void updateButtons() {
		// Next is forced enabled after the base logic runs, overriding what super decided. For
		// example, on ReportPage with an enabled presenter Next reads Submit; on the last page it
		// reads OK with Back disabled when enabled, and otherwise Finish with Back enabled.
		super.updateButtons();
		final Button nextButton = getButton(IDialogConstants.NEXT_ID);
		final Button backButton = getButton(IDialogConstants.BACK_ID);
		nextButton.setEnabled(true);
		getShell().setDefaultButton(nextButton);

		final IWizardPage currentPage = getCurrentPage();
		if (currentPage.getName().equals("PeriodPage")) {
			nextButton.setText(IDialogConstants.NEXT_LABEL);
			backButton.setEnabled(false);
		} else if (currentPage.getName().equals("ReportPage")) {
			nextButton.setText(vatReturn.isEnabled()? "Submit" : IDialogConstants.NEXT_LABEL);
			backButton.setEnabled(true);
		} else {
			nextButton.setText(vatReturn.isEnabled()? IDialogConstants.OK_LABEL : IDialogConstants.FINISH_LABEL);
			backButton.setEnabled(!vatReturn.isEnabled());
		}
	}

	@Override
	protected Control createContents(final Composite parent) {
	    final Composite composite = (Composite) super.createContents(parent);

	    // Takes the fifth child of the contents composite as the message label and gives it the
	    // registered message font.
	    final Control messageLabel = composite.getChildren()[4];
	    messageLabel.setFont(JFaceResources.getFont("com.meltalor.messagefont"));

	    return composite;
	}

	@Override
	protected void nextPressed() {
		SwtHackUtils.forceFocusOut(getShell());
		final IWizardPage currentPage = getCurrentPage();
		final VatReturnWizard wizard = (VatReturnWizard) getWizard();

		if (currentPage.getName().equals("PeriodPage")) {
			// Transition from period page to report page
			final Period vatReturnPeriod = wizard.getEffectiveReturn();
			final boolean submitDirect = wizard.isSubmitDirectSelected();
			final boolean includeChanges = wizard.isIncludeChangesSelected();

			// The period, direct-submit and include-changes choices reach the presenter first;
			// loadReportPage, which moves to the report page, is then handed to runChecked.
			vatReturn.initPeriod(vatReturnPeriod, submitDirect, includeChanges);
			vatReturn.runChecked(this::loadReportPage);
		} else if (currentPage.getName().equals("ReportPage")) {
			// Transition from report page to payment instruction page
			final BigDecimal netAmount = vatReturn.getBox5();
			// Box 5 is read before submission starts, so the payment page gets the net amount as
			// it stood when Submit was pressed.
			vatReturn.confirmAndSubmit(s -> showPaymentPage(s, netAmount));
		} else {
			// Transition from payment instruction page (close dialog)
			super.finishPressed();
		}
	}

	/**
	 * Called from the confirmAndSubmit callback with the submission reference.
	 */
	private void showPaymentPage(final String ref, final BigDecimal netAmount) {
		final VatReturnWizard wizard = (VatReturnWizard) getWizard();
		wizard.showResult(ref, netAmount);
		showPage(wizard.getPage("PaymentPage"));
	}

	public VatReturnPresenter getVatReturn() {
		return vatReturn;
	}
}
