/*
 * Builds itself in the constructor and fills a VatSummaryPanel from the VatReturnComparison: the
 * box values with the period name, the submitted text as status, and three actions. Choosing an
 * action calls back into runAction, which maps it to printing, PDF export or spreadsheet export on
 * the model. open runs the model's warning step before the dialog appears.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.VatReturnComparison;
import com.meltalor.swt.Fonts;

import java.util.Arrays;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows a VAT return as HMRC holds it: the nine boxes, the period and when it was submitted, with
 * links to print it and to save it as PDF or as a spreadsheet.
 */
public class SubmittedReturnDialog extends Dialog {

	final VatReturnComparison model;
	VatSummaryPanel summaryPanel;

	public SubmittedReturnDialog(Shell parentShell, VatReturnComparison model) {
		super(parentShell);
		Validate.notNull(model);
		this.model = model;
		// RESIZE must be added before create, since the shell style is fixed once the shell
		// exists.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		create();
		getShell().setImages(parentShell.getImages());
		getShell().setText("VAT Return");
		getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getDialogFont());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		summaryPanel = new VatSummaryPanel(area);
		GridData data = new GridData(GridData.FILL_BOTH);
		// The 500-pixel height hint on the panel's scroller sets the starting height; with
		// FILL_BOTH the panel then grows with the window.
		data.heightHint = 500;
		summaryPanel.scroller.setLayoutData(data);
		summaryPanel.updateBoxes(model.boxValues, model.getPeriodName());
		summaryPanel.showStatus(model.getSubmittedText());
		summaryPanel.setActions(Arrays.asList(VatReportAction.PRINT_SUMMARY, VatReportAction.SAVE_SUMMARY,
				VatReportAction.SAVE_DETAILS), action -> runAction((VatReportAction) action));
		return area;
	}

	void runAction(VatReportAction action) {
		if (action == VatReportAction.PRINT_SUMMARY) {
			model.print();
		} else if (action == VatReportAction.SAVE_SUMMARY) {
			model.exportPdf();
		} else {
			model.exportXls();
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The single button carries the CANCEL id under a Close label, so closing the dialog
		// always returns the cancel code.
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, true);
	}

	@Override
	public int open() {
		// Warns first, when HMRC's figures differ from those submitted.
		model.showWarning();
		return super.open();
	}
}
