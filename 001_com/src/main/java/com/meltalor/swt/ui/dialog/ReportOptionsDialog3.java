/*
 * Edits an InvoiceGrouping: an as-of date and a group-by choice of days overdue or contact name.
 * The widgets write into the options as they change, through DateChangeListener2 for the date and
 * OptionSelectionListener for the radios. okPressed checks the options only after forceFocusOut on
 * the shell. An invalid date shows an error and keeps the dialog open; otherwise the options are
 * saved and the dialog closes.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.report.AgingGroup;
import com.meltalor.allocation.InvoiceGrouping;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.DateField;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

public class ReportOptionsDialog3 extends Dialog {
	final InvoiceGrouping options;

	public ReportOptionsDialog3(Shell parentShell, InvoiceGrouping options) {
		super(parentShell);

		// Checked before the field is set and create() runs, because createDialogArea reads the
		// criteria and the group-by value.
		Validate.notNull(options);
		
		setShellStyle(getShellStyle() | SWT.SHEET);
		this.options = options;
		create();
		setButtonFonts();
		getShell().setImages(parentShell.getImages());
		// The title is set after pack, so the packed size comes from the content and buttons
		// alone.
		getShell().pack();
		getShell().setText("Report Options");
	}

	private void setButtonFonts() {
		getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.buttonFont());
		getButton(IDialogConstants.OK_ID).setFont(Fonts.buttonFont());
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 15;
		layout.marginHeight = 15;
		composite.setLayout(layout);

		Label label = new Label(composite, SWT.NONE);
		label.setText("As of Date:");
		
		DateField dateField = new DateField(composite, SWT.BORDER);
		GridData gd = new GridData();
		// The width is 110 on Mac and 95 elsewhere, both scaled by the display DPI.
		gd.widthHint = SwtUiUtils.scaleX(parent.getDisplay().getDPI(), SwtHackUtils.isMac ? 110 : 95);
		dateField.getControl().setLayoutData(gd);
		dateField.setValue(this.options.getCriteria());
		dateField.getChangeListeners().addListener(new DateChangeListener2(this));
		
		// The first radio sits 10 pixels below the date row, and the second follows it directly.
		addDateOption(composite, AgingGroup.DAYS_OVERDUE, 10);
		addDateOption(composite, AgingGroup.CONTACT_NAME, 0);

		// Runs after every child is created, so the date field, the labels and both radios all get
		// the dialog font.
		SwtUiUtils.setFontRecursive(composite, Fonts.dialogFont());
		return composite;
	}

	/**
	 * Each radio spans both grid columns, and its label comes from describeGroupBy. It starts
	 * selected only when it matches the current group-by value, so a value matching neither option
	 * leaves both radios clear.
	 */
	private void addDateOption(Composite parent,
			AgingGroup option, int verticalIndent) {
		Button button = new Button(parent, SWT.RADIO);
		button.setText(this.options.describeGroupBy(option));
		GridData gd = new GridData();
		gd.horizontalSpan = 2;
		gd.verticalIndent = verticalIndent;
		button.setLayoutData(gd);
		button.addSelectionListener(new OptionSelectionListener(this, option));
		
		if (this.options.getGroupBy() == option) {
			button.setSelection(true);
		}
	}

	@Override
	protected void okPressed() {
		SwtHackUtils.forceFocusOut(getShell());
		
		// An invalid date does not close the dialog, so the user can correct it and press OK
		// again.
		if (this.options.isInvalid()) {
			SwtUiUtils.showErrorMessage(getShell(), "Error", "Invalid Date: " + this.options.getCriteria());
		}
		else {
			this.options.save();
			close();
		}
	}
}
