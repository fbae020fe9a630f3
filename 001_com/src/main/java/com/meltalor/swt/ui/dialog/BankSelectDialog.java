/*
 * JFace dialog that lets the user pick a bank name from a BankNameStep's options, and shows a
 * read-only account combo bound to that step's bank selection. The constructor calls create()
 * itself, so the combos exist as soon as the object is built. create() then titles the shell,
 * relabels OK and lays out the content. On OK the step validates the bank name. A non-null message
 * is shown as an error and keeps the dialog open; otherwise the step saves and the dialog closes.
 */
package com.meltalor.swt.ui.dialog;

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

import com.meltalor.swt.smartcombo.SmartCombo;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.AccountCombo;
import com.meltalor.swt.ui.table.ColumnSpec;
import com.meltalor.allocation.BankNameStep;

public class BankSelectDialog extends Dialog {
	BankNameStep bankSelection;
	private Button okButton;
	private Composite contentArea;
	SmartCombo bankNameCombo;
	private Label bankNameLabel;
	private Label accountNameLabel;
	private AccountCombo accountNameField;

	public BankSelectDialog(Shell parentShell, BankNameStep bankSelection) {
		super(parentShell);
		this.bankSelection = bankSelection;
		// createDialogArea runs inside super.create(), so every widget field is set once the
		// constructor returns.
		create();
	}

	@Override
	public void create() {
		super.create();
		// Reuses the parent shell's window icons.
		getShell().setImages(getParentShell().getImages());
		getShell().setText("Select Bank");
		okButton = getButton(IDialogConstants.OK_ID);
		okButton.setText("Ok");
		layoutContent();
	}

	private void layoutContent() {
		// contentArea is only assigned by createDialogArea during super.create(), so this must run
		// after that call.
		contentArea.layout(true, true);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		contentArea = new Composite(parent, SWT.NONE);
		contentArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		final GridLayout contentLayout = new GridLayout(2, false);
		if(SwtHackUtils.isMac) {
			contentLayout.marginWidth = 25;
			contentLayout.marginTop = 25;
			contentLayout.marginHeight = 0;
			contentLayout.marginBottom = 10;
			contentLayout.horizontalSpacing = 15;
			contentLayout.verticalSpacing = 5;
		} else {
			contentLayout.marginHeight = 15;
			contentLayout.marginWidth = 15;
			contentLayout.marginBottom = 0;
			contentLayout.horizontalSpacing = 10;
			contentLayout.verticalSpacing = 5;
		}
		bankNameLabel = new Label(contentArea, SWT.NONE);
		bankNameLabel.setText("Bank Name:");
		bankNameCombo = new SmartCombo(contentArea, SWT.NONE);
		// Starts with empty text and selection index 0 among the step's options; combo selections
		// go to BankNameComboListener.
		bankNameCombo.setItemsWithText("", bankSelection.getOptions(), 0);
		bankNameCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bankNameCombo.addSelectionListener(new BankNameComboListener(this));
		accountNameLabel = new Label(contentArea, SWT.NONE);
		accountNameLabel.setText("Account Name:");
		final GridData accountNameLabelLayoutData = new GridData();
		accountNameLabelLayoutData.verticalIndent = 10;
		accountNameLabel.setLayoutData(accountNameLabelLayoutData);
		ColumnSpec noNewSpec = new ColumnSpec();
		noNewSpec.readOnly = true;
		// readOnly on the spec keeps the account combo from accepting typed values.
		accountNameField = new AccountCombo(contentArea, bankSelection.getBankSelection(), noNewSpec);
		final GridData accountFieldLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		accountFieldLayoutData.widthHint = 200;
		accountFieldLayoutData.verticalIndent = 10;
		accountNameField.setLayoutData(accountFieldLayoutData);
		// The layout is attached after the four children, which were added in label, field, label,
		// field order to fill the two columns row by row.
		contentArea.setLayout(contentLayout);
		return contentArea;
	}

	@Override
	public void okPressed() {
		// validateBankName is called twice, once to test for an error and again to fetch the
		// message shown.
		if(bankSelection.validateBankName() != null) {
			SwtUiUtils.showErrorMessage(getShell(), "Error", bankSelection.validateBankName());
			return;
		}
		bankSelection.save();
		close();
	}
}
