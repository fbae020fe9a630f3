/*
 * Creates one labelled text field for each date in the DateEntryModel, and a modify listener
 * writes every edit to the model as it is typed. Pressing OK asks the model for an error message.
 * If there is one, it is shown and the dialog stays open; otherwise the model saves and the dialog
 * closes.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.DateEntryModel;
import com.meltalor.swt.ui.SwtUiUtils;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits the dates of a report, one field a date. Every edit goes straight to the model, which
 * checks the dates when OK is pressed.
 */
public class DateEntryDialog extends Dialog {

	final DateEntryModel model;

	public DateEntryDialog(Shell parentShell, DateEntryModel model) {
		super(parentShell);
		Validate.notNull(model);
		this.model = model;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Report Dates");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite base = new Composite(parent, SWT.NONE);
		base.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(2, false);
		layout.marginTop = 15;
		layout.marginLeft = 20;
		layout.marginRight = 20;
		layout.horizontalSpacing = 10;
		base.setLayout(layout);
		// With a count of zero the area stays empty, and OK goes straight to the check.
		for (int i = 0; i < model.getCount(); i++) {
			Label label = new Label(base, SWT.NULL);
			// A single date is labelled "Date:"; with three dates the labels run from "Date 1:" to
			// "Date 3:".
			label.setText(model.getCount() == 1 ? "Date:" : "Date " + (i + 1) + ":");
			Text dateText = new Text(base, SWT.BORDER);
			GridData data = new GridData(GridData.FILL_HORIZONTAL);
			data.widthHint = 120;
			dateText.setLayoutData(data);
			dateText.setText(model.getDate(i));
			// The loop counter keeps changing, so the lambda captures this fixed copy to write to
			// the right slot.
			final int index = i;
			dateText.addModifyListener(e -> model.setDate(index, dateText.getText()));
		}
		return base;
	}

	@Override
	protected void okPressed() {
		// findError gives null when every date is valid, otherwise the first problem.
		if (model.findError() != null) {
			SwtUiUtils.showErrorMessage(getShell(), "Error", model.findError());
		} else {
			model.save();
			super.okPressed();
		}
	}
}
