/*
 * Lists the due repeating transactions in a checkable table so the user can choose which ones to
 * create. TransactionCheckListener mirrors each row's check state into its DueTransactionRow. On
 * OK, if any row is unchecked, the user is asked whether to cancel the underlying schedules as
 * well, and that answer goes to data.save. An optional VAT warning adds an icon and a wrapped
 * label under the table, and 45 pixels to the initial height.
 */
package com.meltalor.swt.ui.dialog;

import java.util.List;

import com.meltalor.ui.IconFile;
import com.meltalor.allocation.DueRepeatingTransactions;
import com.meltalor.allocation.DueTransactionRow;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.ConfirmDialog;
import com.meltalor.swt.ui.SwtUiUtils;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public final class RepeatingTransactionsDialog extends Dialog {
	/**
	 * Supplies the title, message, rows and warning, and receives the check states and the final
	 * save.
	 */
	private final DueRepeatingTransactions data;
	private Table transactionTable;

	public RepeatingTransactionsDialog(Shell shell,
			DueRepeatingTransactions data) {
		super(shell);
		
		// Validated before create(), because createDialogArea reads the title, message and rows.
		Validate.notNull(data);
		this.data = data;
		
		setShellStyle(getShellStyle() | SWT.RESIZE);
		create();
		// The table exists only once create() has run createDialogArea, so this call and the
		// button font setup must come after it.
		SwtHackUtils.packTableToShowFirstRow(this.transactionTable);
		setButtonFonts();
		getShell().setImages(getParentShell().getImages());
		getShell().setText("Repeating Transactions");
		
		SwtHackUtils.dummyResizeToShowScrollbar(getShell());
	}
	
	private void setButtonFonts() {
		Font defaultFont = Fonts.buttonFont();
		getButton(Dialog.CANCEL).setFont(defaultFont);
		getButton(Dialog.OK).setFont(defaultFont);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite dialogContainer = new Composite(parent, SWT.NONE);
		dialogContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Column 0 holds the calendar icon. Column 1 holds, from top to bottom, the title, the
		// description, the table and the optional warning text.
		GridLayout dialogGridLayout = new GridLayout(2, false);
		if (SwtHackUtils.isMac) {
			dialogGridLayout.marginHeight = 0;
			dialogGridLayout.marginWidth = 25;
			dialogGridLayout.marginTop = 20;
			dialogGridLayout.marginBottom = 10;
			dialogGridLayout.horizontalSpacing = 15;
			dialogGridLayout.verticalSpacing = 10;
		} else {
			dialogGridLayout.marginHeight = 0;
			dialogGridLayout.marginWidth = 15;
			dialogGridLayout.marginTop = 15;
			dialogGridLayout.marginBottom = 0;
			dialogGridLayout.horizontalSpacing = 10;
			dialogGridLayout.verticalSpacing = 10;
		}
		dialogContainer.setLayout(dialogGridLayout);
		
		// Area with icon
		Label icon = new Label(dialogContainer, SWT.NONE);
		// The same display-wide JFace resource manager serves the header icon and every row icon.
		// createImageWithDefault falls back to a default image if a descriptor cannot be loaded.
		final ResourceManager resourceManager = JFaceResources.getResources(getShell().getDisplay());
		icon.setImage(resourceManager.createImageWithDefault(SwtUiUtils.iconDescriptor(IconFile.CALENDAR_64)));
		GridData iconGd = new GridData();
		iconGd.verticalAlignment = SWT.TOP;
		// A span of 3 covers the title, description and table rows, so the icon stays beside all
		// three.
		iconGd.verticalSpan = 3;
		icon.setLayoutData(iconGd);
		
		Label titleLabel = new Label(dialogContainer, SWT.LEFT);
		titleLabel.setText(this.data.getTitle());
		titleLabel.setFont(Fonts.headingFont());

		Label descriptionLabel = new Label(dialogContainer, SWT.WRAP);
		descriptionLabel.setText(this.data.getMessage());
		GridData descriptionGd = new GridData();
		descriptionGd.horizontalAlignment = SWT.FILL;
		descriptionGd.grabExcessHorizontalSpace = true;
		descriptionLabel.setLayoutData(descriptionGd);
		descriptionLabel.setFont(Fonts.descriptionFont());

		this.transactionTable = new Table(dialogContainer, SWT.BORDER | SWT.CHECK
				| SWT.FULL_SELECTION | SWT.SINGLE);
		this.transactionTable.setHeaderVisible(true);
		this.transactionTable.setLinesVisible(false);

		// Sets the widths for Date, Name and Amount, with the amounts right-aligned. The icon
		// added per row goes into column 0, beside the date.
		SwtUiUtils.addColumn(this.transactionTable, SWT.LEFT, "Date", 120);
		SwtUiUtils.addColumn(this.transactionTable, SWT.LEFT, "Name", 140);
		SwtUiUtils.addColumn(this.transactionTable, SWT.RIGHT, "Amount", 90);
		
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		this.transactionTable.setLayoutData(gridData);

		this.transactionTable.setFont(Fonts.tableFont());
		
		// Each item keeps its DueTransactionRow as data, so the check listener can find the row
		// again without an index lookup.
		for (DueTransactionRow row : (List<DueTransactionRow>) this.data.getRows()) {
			TableItem item = new TableItem(this.transactionTable, 0);
			item.setImage(0, resourceManager.createImageWithDefault(SwtUiUtils.iconDescriptor(row.icon)));
			item.setText(new String[] { row.dateText, row.description, row.amountText });
			item.setChecked(row.isEnabled());
			item.setData(row);
		}

		this.transactionTable.addSelectionListener(new TransactionCheckListener(this));		
		
		// A null warning adds no widgets. Otherwise the warning icon falls into column 0 under the
		// header icon's span, aligned to the right, and the label goes into column 1.
		String vatWarning = this.data.getVatWarning();
		if (vatWarning != null) {
			Image errorImage = getShell().getDisplay().getSystemImage(SWT.ICON_WARNING);
			Label errorIcon = new Label(dialogContainer, SWT.NONE);
			errorIcon.setImage(errorImage);
			GridData errorData = new GridData(SWT.END, SWT.TOP, true, false);
			errorData.verticalIndent = 3;
			errorIcon.setLayoutData(errorData);
			
			Label errorLabel = new Label(dialogContainer, SWT.WRAP);
			errorLabel.setText(vatWarning);
			errorLabel.setFont(Fonts.headingFont());
			GridData errorLabelData = new GridData();
			// The label's width hint is the table's preferred width, so the warning wraps to the
			// table width rather than stretching the dialog.
			errorLabelData.widthHint = this.transactionTable.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
			errorLabel.setLayoutData(errorLabelData);
		}
		
		return dialogContainer;
	}
	
	@Override
	protected Point getInitialSize() {
		int height = 300;
		
		if (this.data.getVatWarning() != null) {
			height += 45;
		}
		
		return new Point(SwtHackUtils.isMac ? 515 : 505, height);
	}

	@Override
	protected void okPressed() {
		// The confirmation appears only when at least one row is unchecked. Otherwise save
		// receives false.
		boolean cancel = false;
		
		if (this.data.hasUnchecked()) {
			ConfirmDialog confirmDialog = new ConfirmDialog(getShell());
			cancel = confirmDialog.confirm(
					"You have chosen not to create one or more transactions which are due. Do you also want to cancel the underlying repeating schedule for these transactions?",
					"Confirm Cancel Repeat Schedule");
		}

		this.data.save(cancel);
	}

}
