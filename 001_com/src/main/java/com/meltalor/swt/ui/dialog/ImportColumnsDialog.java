/*
 * Lets the user say which statement columns hold the date, memo, paid-in and paid-out amounts, and
 * whether the first row is a header. The constructor calls create(), which builds four combos
 * filled from the mapping's column names, with the mapping's current indices preselected. Only
 * okPressed writes back to the mapping: it stores the selection indices and the checkbox state,
 * then calls applyMapping before closing. Cancel leaves the mapping as it was.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

public class ImportColumnsDialog extends Dialog {
	/**
	 * The source of the combo contents and initial selections, and the target of okPressed.
	 */
	private StatementUploadModel mapping;
	private Button okButton;
	private Composite composite;
	private Label dateLabel;
	private Combo dateCombo;
	private Label memoLabel;
	private Combo memoCombo;
	private Label paidInLabel;
	private Combo paidInCombo;
	private Label paidOutLabel;
	private Combo paidOutCombo;
	private Button headerCheckbox;

	public ImportColumnsDialog(Shell parentShell, StatementUploadModel mapping) {
		super(parentShell);
		this.mapping = mapping;
		
		create();
	}

	/**
	 * super.create() builds the shell, the dialog area and the buttons. The OK button can only be
	 * fetched and relabelled after that call.
	 */
	public void create() {
		super.create();
		getShell().setImages(getParentShell().getImages());
		getShell().setText("Select columns to import");
		this.okButton = getButton(Dialog.OK);
		this.okButton.setText("Ok");
		
		initFields();
		layoutComposite();
	}

	private void initFields() {
	}

	/**
	 * Runs inside super.create(). Each label/combo pair fills one row of the two-column grid, in
	 * the order date, memo, paid in, paid out.
	 */
	protected Control createDialogArea(Composite parent) {
		this.composite = new Composite(parent, SWT.NONE);
		this.composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gridLayout = new GridLayout(2, false);
		
		// Mac gets wider side margins and a larger gap between label and combo than other
		// platforms.
		if (SwtHackUtils.isMac) {
			gridLayout.marginWidth = 25;
			gridLayout.marginTop = 25;
			gridLayout.marginHeight = 0;
			gridLayout.marginBottom = 10;
			gridLayout.horizontalSpacing = 15;
			gridLayout.verticalSpacing = 5;
		} else {
			gridLayout.marginHeight = 15;
			gridLayout.marginWidth = 15;
			gridLayout.marginBottom = 0;
			gridLayout.horizontalSpacing = 10;
			gridLayout.verticalSpacing = 5;
		}
		
		this.dateLabel = new Label(this.composite, SWT.NONE);
		this.dateLabel.setText("Date is in:");
		this.dateCombo = new Combo(this.composite, SWT.NONE);
		this.dateCombo.setItems(this.mapping.getColumnNames());
		// An index outside the item range leaves the combo with no selection.
		this.dateCombo.select(this.mapping.getDateColumn());

		this.memoLabel = new Label(this.composite, SWT.NONE);
		this.memoLabel.setText("Memo is in:");
		this.memoCombo = new Combo(this.composite, SWT.NONE);
		this.memoCombo.setItems(this.mapping.getColumnNames());
		this.memoCombo.select(this.mapping.getDescriptionColumn());
		
		this.paidInLabel = new Label(this.composite, SWT.NONE);
		this.paidInLabel.setText("Paid in amount:");
		this.paidInCombo = new Combo(this.composite, SWT.NONE);
		this.paidInCombo.setItems(this.mapping.getColumnNames());
		this.paidInCombo.select(this.mapping.getPaidInColumn());
		
		this.paidOutLabel = new Label(this.composite, SWT.NONE);
		this.paidOutLabel.setText("Paid out amount:");
		this.paidOutCombo = new Combo(this.composite, SWT.NONE);
		this.paidOutCombo.setItems(this.mapping.getColumnNames());
		this.paidOutCombo.select(this.mapping.getPaidOutColumn());
		
		// The checkbox spans both columns and sits 20 pixels below the last combo row.
		GridData fullGrid = new GridData();
		fullGrid.horizontalSpan = 2;
		fullGrid.verticalIndent = 20;
		
		this.headerCheckbox = new Button(this.composite, SWT.CHECK);
		this.headerCheckbox.setLayoutData(fullGrid);
		this.headerCheckbox.setText("First row is header");
		this.headerCheckbox.setSelection(this.mapping.hasHeader());

		this.composite.setLayout(gridLayout);
		return this.composite;
	}

	private void layoutComposite()
	{
		// Passing true twice discards cached sizes and lays out every descendant, not just the
		// direct children.
		this.composite.layout(true, true);
	}

	protected Point getInitialSize() {
		// The fixed 230 by 285 size, together with the removed RESIZE bit below, keeps the dialog
		// at one size.
		return new Point(230, 285);
	}

	protected int getShellStyle() {
		return super.getShellStyle() & ~SWT.RESIZE;
	}
	
	/**
	 * getSelectionIndex returns -1 for a combo with nothing selected, and that value goes to the
	 * mapping unchanged. The columns are stored before applyMapping runs.
	 */
	protected void okPressed() {
		this.mapping.setHasHeader(this.headerCheckbox.getSelection());
		this.mapping.setDateColumn(this.dateCombo.getSelectionIndex());
		this.mapping.setDescriptionColumn(this.memoCombo.getSelectionIndex());
		this.mapping.setPaidInColumn(this.paidInCombo.getSelectionIndex());
		this.mapping.setPaidOutColumn(this.paidOutCombo.getSelectionIndex());
		this.mapping.applyMapping();
		close();
	}
}
