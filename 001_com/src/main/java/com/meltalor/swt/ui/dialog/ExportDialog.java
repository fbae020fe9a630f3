/*
 * Lets the user pick which kinds of business data to export and writes them all to one CSV file.
 * Each table row carries one of the shared static DataExporter instances as its data, and every
 * row starts checked. On Export the checked rows are gathered in table order into a CsvExportTask,
 * which ExportFileHelper runs against a file. The dialog closes only when that helper returns a
 * non-null result. The description link opens the CSV import help topic, and the select links
 * check or uncheck every row.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.AppConstants;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.ContactType;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.ExportFileHelper;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.SessionController;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class ExportDialog extends Dialog {
	/**
	 * These exporters are static and shared by every dialog instance; each one holds only the flag
	 * or contact type given to its constructor.
	 */
	public static DataExporter accountsExporter = new AccountsExporter();
	public static DataExporter jobExporter = new JobExporter();

	public static DataExporter customerExporter = new PartyExporter(ContactType.CUSTOMER);
	public static DataExporter supplierExporter = new PartyExporter(ContactType.SUPPLIER);
	public static DataExporter generalTransactionExporter = new GeneralTransactionExporter();
	public static DataExporter salesDocumentExporter = new SalesDocumentExporter();

	/**
	 * The flag is true for money paid out and false for money received.
	 */
	public static DataExporter moneyPaidOutExporter = new MoneyTransactionExporter(true);
	public static DataExporter moneyReceivedExporter = new MoneyTransactionExporter(false);
	public static DataExporter creditAllocationExporter = new CreditAllocationExporter();

	private Table dataTypeTable;
	private final SessionController model;

	/**
	 * create() builds the table first, so the sizing, the focus call and the relabelling of OK to
	 * Export must follow it.
	 */
	public ExportDialog(Shell parent, SessionController m) {
		super(parent);
		model = m;
		create();
		SwtUiUtils.setSizeScaled(getShell(), 430, 360);
		getShell().setImages(getParentShell().getImages());
		getShell().setText("Export Data");
		getButton(IDialogConstants.OK_ID).setText("Export");
		dataTypeTable.forceFocus();
		applyButtonFonts();
	}

	private void applyButtonFonts() {
		Font f = Fonts.buttonFont();
		getButton(IDialogConstants.CANCEL_ID).setFont(f);
		getButton(IDialogConstants.OK_ID).setFont(f);
	}

	@Override protected Control createDialogArea(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(2, false);
		if (SwtHackUtils.isMac) {
			layout.marginWidth = 25;
			layout.marginTop = 25;
			layout.marginHeight = 0;
			layout.marginBottom = 10;
			layout.horizontalSpacing = 15;
			layout.verticalSpacing = 10;
		} else {
			layout.marginHeight = 15;
			layout.marginWidth = 15;
			layout.marginBottom = 0;
			layout.horizontalSpacing = 10;
			layout.verticalSpacing = 5;
		}

		container.setLayout(layout);

		Label imageLabel = new Label(container, SWT.NONE);
		imageLabel.setImage(JFaceResources.getResources(getShell().getDisplay()).createImageWithDefault(SwtUiUtils.iconDescriptor(IconFile.CSV_EXPORT_LARGE)));
		GridData iGd = new GridData();
		iGd.verticalAlignment = SWT.TOP;
		// The icon spans five rows so that the title, description, label, table and select links
		// stack in the second column beside it.
		iGd.verticalSpan = 5;
		imageLabel.setLayoutData(iGd);


		Label titleLabel = new Label(container, SWT.LEFT);
		titleLabel.setText("Export Data to a CSV File");

		Link descriptionLink = new Link(container, SWT.WRAP);
		descriptionLink.setText(AppConstants.APP_NAME + " will save the business data to a CSV File.  This file can then be edited in a spreadsheet program or <a>imported</a> back into " + AppConstants.APP_NAME + ".");
		GridData lGd = new GridData();
		lGd.horizontalAlignment = GridData.FILL;
		lGd.grabExcessHorizontalSpace = true;
		descriptionLink.setLayoutData(lGd);
		descriptionLink.addSelectionListener(new HelpLinkListener(this));

		Label dataAreaLabel=new Label(container, SWT.LEFT);
		dataAreaLabel.setText("Data types to export:");
		dataTypeTable = new Table(container, SWT.CHECK|SWT.BORDER);
		dataTypeTable.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Rows run in this order, and exporters run and write their rows to the CSV in the same
		// order, because getSelectedExporters walks the table from top to bottom.
		addDataType("Accounts", accountsExporter);
		addDataType("Jobs or Departments", jobExporter);
		addDataType("Customers", customerExporter);
		addDataType("Suppliers", supplierExporter);
		addDataType("Invoices, Quotes and Credit Notes", salesDocumentExporter);
		addDataType("Money Received", moneyReceivedExporter);
		addDataType("Money Paid Out", moneyPaidOutExporter);
		addDataType("Credit Allocations", creditAllocationExporter);
		addDataType("General Transactions", generalTransactionExporter);
		new Label(parent, SWT.SEPARATOR|SWT.HORIZONTAL).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Every type starts checked, so a dialog the user does not touch exports everything.
		setAllChecked(true);
		Link selectLinks = new Link(container, SWT.NONE);
		selectLinks.setText("<a>Select All</a>   <a>Select None</a>");
		selectLinks.addSelectionListener(new SelectAllLinkListener(this));

		// The title and description fonts are set after this recursive pass, which would otherwise
		// overwrite them.
		SwtUiUtils.setFontRecursive(container, Fonts.defaultFont());
		titleLabel.setFont(Fonts.titleFont());
		descriptionLink.setFont(Fonts.bodyFont());

		return container;
	}

	private void addDataType(String text,
			DataExporter exporter)
	{
		TableItem item = new TableItem(dataTypeTable, SWT.NONE);
		item.setText(text);
		// The exporter is stored as the row's data and read back by getSelectedExporters.
		item.setData(exporter);
	}

	@Override protected int getShellStyle() {
		return super.getShellStyle() | SWT.RESIZE;
	}

	/**
	 * Called by SelectAllLinkListener for both the Select All and Select None anchors.
	 */
	final void setAllChecked(boolean checked) {
		for (TableItem item : dataTypeTable.getItems()) {
			item.setChecked(checked);
		}
	}

	@Override
	protected void okPressed() {
		List exporters = getSelectedExporters();
		// With nothing checked, an error is shown and the dialog stays open without running the
		// file helper.
		if (exporters.isEmpty()) {
			SwtUiUtils.showErrorMessage(getShell(),
					"Error", "No data types selected to export");
			return;
		}
		BusinessFile file = model.getAccountsFile().getCurrentOperation();
		// The company name of the session's current business file is appended to the text passed
		// to the file helper.
		String prompt = "Exported Data - " + file.getCompanyDetails().getName();
		CsvExportTask task = new CsvExportTask(this, exporters, file);
		// A null result from the helper leaves the dialog open; any other result closes it.
		if (ExportFileHelper.exportToFile(getShell(), task,prompt, "Comma-Separated Values", "*.csv") != null) {
			super.okPressed();
		}
	}

	/**
	 * Returns the checked exporters in table order, or an empty list when no row is checked.
	 */
	private List getSelectedExporters() {
		List exporters = new ArrayList();
		for (TableItem item : dataTypeTable.getItems()) {
			if (item.getChecked()) {
				exporters.add((DataExporter) item.getData());
			}
		}
		return exporters;
	}
}
