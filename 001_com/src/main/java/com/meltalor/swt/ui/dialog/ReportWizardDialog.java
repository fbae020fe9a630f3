/*
 * Hosts the update wizard in a dialog whose page flow is driven by an ItsaMappingPresenter instead
 * of the wizard's own page order. Next and Back call the presenter, and each state notification
 * runs update, which shows the page named after the presenter's current step; an options
 * notification runs the standard finish. Button labels and enablement are recomputed from the
 * presenter on every updateButtons.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.allocation.ItsaMappingPresenter;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

public class ReportWizardDialog extends WizardDialog {

	private final ItsaMappingPresenter presenter;

	public ReportWizardDialog(Shell parentShell, ItsaMappingPresenter presenter) {
		super(parentShell, new ItsaUpdateWizard(presenter));
		this.presenter = presenter;
		create();
		getShell().setImages(parentShell.getImages());
		SwtUiUtils.setSizeScaled(getShell(), 700, 550);
		SwtUiUtils.setFontRecursive(getButtonBar(), Fonts.getButtonFont());
		// Each state change reruns update, which switches to the page for presenter.getStep().
		presenter.getStateNotifier().addListener(o -> update());
		// This is the route to finishing, as the Finish button itself is hidden.
		presenter.getOptionsNotifier().addListener(o -> super.finishPressed());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// Child index 1 of the dialog area is taken to be the page container; the cast to
		// PageContainerFillLayout throws if the base dialog lays its children out differently.
		// Zero margins let pages fill the container.
		PageContainerFillLayout layout = (PageContainerFillLayout) ((Composite) composite
				.getChildren()[1]).getLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		SwtUiUtils.setControlVisible((ProgressMonitorPart) getProgressMonitor(), false);
		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// The Next button also acts as the submit button, so Finish is hidden
		SwtUiUtils.setControlVisible((Control) getButton(IDialogConstants.FINISH_ID), false);
	}

	@Override
	public void updateButtons() {
		super.updateButtons();
		Button next = getButton(IDialogConstants.NEXT_ID);
		Button back = getButton(IDialogConstants.BACK_ID);
		// Next is forced on whatever the wizard's own page state says, and its label comes from
		// the presenter, so the same button can read as a submit action.
		next.setEnabled(true);
		getShell().setDefaultButton(next);
		next.setText(presenter.getSubmitLabel());
		// Back is enabled only once the presenter reports it is past the options step.
		back.setEnabled(presenter.isPastOptions());
	}

	@Override
	protected void nextPressed() {
		// Focus is moved out of the active control before the presenter moves, so that control's
		// focus-lost handling runs first.
		SwtHackUtils.forceFocusOut(getShell());
		presenter.advance();
	}

	@Override
	protected void backPressed() {
		SwtHackUtils.forceFocusOut(getShell());
		presenter.back();
	}
	
	@Override
	protected Control createContents(Composite parent) {
		Composite content = (Composite) super.createContents(parent);
		// Child index 4 of the contents gets the message font; this depends on the child order
		// built by the base dialog.
		content.getChildren()[4].setFont(JFaceResources.getFont("com.meltalor.messagefont"));
		return content;
	}
	
	@Override
	protected void update() {
		super.update();
		// Wizard pages must be named exactly after the step enum names for this lookup to find
		// them.
		showPage(getWizard().getPage(presenter.getStep().name()));
		getShell().setRedraw(true);
	}
}
