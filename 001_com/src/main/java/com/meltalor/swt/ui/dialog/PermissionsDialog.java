/*
 * Offers two radio buttons whose labels come from the AccessMode, with the one matching isReadOnly
 * preselected. The constructor builds the shell at once, so the caller only has to open the
 * dialog. On OK the read-only choice is stored in the mode, the dialog closes, and only then does
 * notifyReadOnly run.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.AccessMode;
import com.meltalor.swt.Fonts;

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

/**
 * Asks what a new sharing code lets its user do: read only or full access. OK hands the choice to
 * the access mode and tells its listeners; Cancel leaves it untouched.
 */
public class PermissionsDialog extends Dialog {

	final AccessMode mode;
	Button readOnlyButton;
	Button fullAccessButton;

	public PermissionsDialog(Shell parentShell, AccessMode mode) {
		super(parentShell);
		Validate.notNull(mode);
		// The mode must be set before create, because create calls createDialogArea, which reads
		// it.
		this.mode = mode;
		create();
		// The parent shell must not be null, since its images are copied to this shell.
		getShell().setImages(parentShell.getImages());
		getShell().setText("Permissions");
		getButton(IDialogConstants.OK_ID).setFont(Fonts.getDialogFont());
		getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getDialogFont());
		getShell().pack();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite base = new Composite(parent, SWT.NONE);
		base.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(1, false);
		layout.marginTop = 15;
		layout.marginLeft = 20;
		layout.marginRight = 20;
		base.setLayout(layout);

		new Label(base, SWT.NONE).setText("What may the holder of the sharing code do?");
		// Radio buttons that share a parent are mutually exclusive, so exactly one of the two ends
		// up selected.
		fullAccessButton = new Button(base, SWT.RADIO);
		fullAccessButton.setText(mode.describeAccess(false));
		fullAccessButton.setSelection(!mode.isReadOnly());
		readOnlyButton = new Button(base, SWT.RADIO);
		readOnlyButton.setText(mode.describeAccess(true));
		readOnlyButton.setSelection(mode.isReadOnly());
		return base;
	}

	@Override
	protected void okPressed() {
		// Read before super.okPressed, which closes the dialog and disposes the buttons.
		mode.setReadOnly(readOnlyButton.getSelection());
		super.okPressed();
		mode.notifyReadOnly();
	}
}
