/*
 * Collects a folder and an optional date range, then writes the current business's customers,
 * suppliers, accounts and transactions to one windows-1252 CSV file each. The listener classes in
 * this package reach into the package-private widget fields to fill the folder, enable the date
 * fields and normalize their text. okPressed validates the input, asks before overwriting, and
 * runs an ExportTask under a busy cursor. The task calls back into the write methods and hands any
 * IOException back through a one-slot array. Every field goes through quoteField, which strips
 * double quotes and cuts the text to that column's width.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.AppConstants;
import com.meltalor.Log;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.Document;
import com.meltalor.business.Posting;
import com.meltalor.business.history.ReportView;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.accounts.Account2;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.DateField;
import com.meltalor.ui.Formats;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.SessionController;
import com.meltalor.util.StringUtil;
import com.meltalor.util.FileNames;
import com.meltalor.util.io.LineBreakConstants;

import app.date.SimpleDate;
import app.date.DateFormatter;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog exporting the business data to CSV files in Sage Line 50 format.
 */
public class ExportDataDialog extends Dialog {

	/**
	 * Holds the export folder path. BrowseFolderListener fills it, and okPressed reads it trimmed,
	 * so the user may also type a path.
	 */
	Text folderText;

	private final SessionController dataSource;
	private static final DateFormatter dateFormat = new DateFormatter("dd/MM/yyyy");
	/**
	 * Two fixed decimals and no grouping separators, so 1234.5 is written as 1234.50.
	 */
	private static final DecimalFormat amountFormat = new DecimalFormat("#######0.00");
	/**
	 * The formatted zero written into the last column of every journal line.
	 */
	private static final String zeroAmount = amountFormat.format(BigDecimal.ZERO);
	
	// Default start when no from date is given.
	SimpleDate startDate = new SimpleDate(1980, 1, 1); 
	
	/**
	 * Read only when the date-range radio is selected. DateRangeToggleListener enables them, and
	 * DateRangeRefreshListener normalizes their text.
	 */
	DateField fromDate;
	DateField toDate;

	/**
	 * While selected, getSelectedDate ignores both date fields and returns the supplied defaults.
	 */
	private Button allTransactionsButton;

	
	/**
	 * Cuts the string to at most limit characters and returns a shorter string whole, so
	 * truncate("Payments", 3) gives "Pay" and truncate("Pay", 8) gives "Pay".
	 */
	static String truncate(String str, int limit) {
		return str.substring(0, Math.min(str.length(), limit));
	}

	
	/**
	 * create() builds the widgets through createDialogArea and the button bar, so every later step
	 * here relies on folderText, the date fields and the OK and Cancel buttons already existing.
	 * The shell is packed before the folder and date texts are filled in.
	 */
	public ExportDataDialog(Shell shell, SessionController dataSource) {
		super(shell);
		Validate.notNull(dataSource);
		this.dataSource = dataSource;
		setShellStyle(getShellStyle() | SWT.RESIZE);

		// Initialise layout, fonts and position
		create();
		
		// Reuse parent icons
		getShell().setImages(shell.getImages());

		// Resize to fit all of our data
		getShell().pack();
		
		// Prepare fields
		initDateRange();
		
		// Set the title
		getShell().setText("Export Data");
		
		// Default text
		folderText.setText(SwtHackUtils.getDocDataDir());
		
		// Button fonts
		setButtonFonts();
		
		// Change OK to 'Export' button
		getButton(OK).setText("Export");
	}

	
	private void setButtonFonts() {
		Font buttonFont = Fonts.getButtonFont(); 
		getButton(CANCEL).setFont(buttonFont);
		getButton(OK).setFont(buttonFont);
	}
	

	private void initDateRange() {
		SimpleDate from = dataSource.getBusiness().getReportView().getStartDate();
		// The range ends the day before the same date a year later, so a start of 1 April gives an
		// end of 31 March.
		SimpleDate to = from.addMonths(12).addDays(-1); // 12 months
		fromDate.setText( Formats.formatDate(from) );
		toDate.setText( Formats.formatDate(to) );
	}

	
	@Override
	protected Control createDialogArea(Composite parent) {
		// Width hint that sets where the wrapped description label breaks its lines.
		int contentWidth = 490;

		// Layout the form.
		Composite extra = new Composite(parent, SWT.NONE);
		GridData gdExtra = new GridData(SWT.FILL, SWT.FILL, true, true);
		extra.setLayoutData(gdExtra);
		GridLayout glExtra = new GridLayout(1, false);
		glExtra.verticalSpacing = 0;
		glExtra.marginWidth = 0;
		glExtra.marginHeight = 0;
		extra.setLayout(glExtra);
		{
			Composite form = new Composite(extra, SWT.NONE);
			GridData gdForm = new GridData(SWT.FILL, SWT.FILL, true, true);
			form.setLayoutData(gdForm);
			// Three columns: the icon sits in the first, and every later row fills the other two,
			// either with one widget spanning both or with a field plus its button.
			GridLayout glForm = new GridLayout(3, false);
			if (SwtHackUtils.isMac) {
				glForm.marginWidth = 25;
				glForm.marginTop = 25;
				glForm.marginHeight = 0;
				glForm.marginBottom = 10;
				glForm.horizontalSpacing = 15;
				glForm.verticalSpacing = 5;
			}
			else {
				glForm.marginHeight = 15;
				glForm.marginWidth = 15;
				glForm.marginBottom = 0;
				glForm.horizontalSpacing = 10;
				glForm.verticalSpacing = 5;
			}
			form.setLayout(glForm);
			{
				Label imgLbl = new Label(form, SWT.NONE);
				imgLbl.setImage(
					JFaceResources.getResources(getShell().getDisplay())
						.createImageWithDefault(
							SwtUiUtils.getImageDescriptor(IconFile.CSV_EXPORT_LARGE)));
				GridData gd = new GridData();
				// The icon spans the eight rows that follow: title, description, spacer, folder
				// label, folder field, spacer, include label and options. Those rows therefore
				// stack beside it instead of wrapping under it.
				gd.verticalSpan = 8;
				gd.verticalAlignment = SWT.TOP;
				imgLbl.setLayoutData(gd);
			}
			Label title = new Label(form, SWT.NONE);
			title.setText("Export Data to CSV Files (Sage Line 50 Format)");
			GridData gdTitle = new GridData();
			gdTitle.horizontalSpan = 2;
			title.setLayoutData(gdTitle);
			{
				Label lbl = new Label(form, SWT.WRAP);
				lbl.setText(AppConstants.APP_NAME + " will save the data for this business to four CSV files in the folder shown below. These files can be then be imported into Sage Line 50."
						+ LineBreakConstants.SYSTEM_LINE_BREAK + LineBreakConstants.SYSTEM_LINE_BREAK
						+ "PLEASE NOTE: Importing this CSV data into Sage will not produce the same result as typing the data directly into Sage.  In particular, " + AppConstants.APP_NAME + " exports all transactions as journal entries and uses different control accounts than the ones normally used by Sage.  (This is due to the limitations of the Sage CSV format.)");
				GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
				lbl.setLayoutData(gd);
				GridData labelGD = new GridData();
				labelGD.widthHint = contentWidth;
				labelGD.horizontalSpan = 2;
				lbl.setLayoutData(labelGD);
			}
			addSpacerRow(form);
			addLabeledRow(form, "Export To Folder:");
			folderText = new Text(form, SWT.BORDER);
			folderText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			Button browse = new Button(form, SWT.PUSH);
			browse.setText("Browse...");
			setButtonLayoutData(browse);
			((GridData) browse.getLayoutData()).horizontalIndent = -5;
			// The listener writes the chosen directory back into folderText.
			browse.addSelectionListener(new BrowseFolderListener(this));
			addSpacerRow(form);
			addLabeledRow(form, "Include:");
			{
				Composite config = new Composite(form, SWT.NONE);
				// Four columns: the All Transactions radio spans the first row, and the second row
				// holds the date-range radio, the from field, the "to" label and the to field.
				GridLayout ourLayout = new GridLayout(4, false);
				ourLayout.horizontalSpacing = 0;
				config.setLayout(ourLayout);
				{
					allTransactionsButton = new Button(config, SWT.RADIO);
					// All Transactions is the default, so the date fields start disabled once the
					// listener below is first applied.
					allTransactionsButton.setSelection(true);
					allTransactionsButton.setLayoutData(
							new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
					allTransactionsButton.setText("All Transactions"); 
				}
				{				
					Button dateRangeButton = new Button(config, SWT.RADIO);
					dateRangeButton.setText("Transactions dated  ");
					// Both date fields share the same layout data.
					fromDate = new DateField(config, SWT.BORDER);
					GridData dateGD = new GridData();
					dateGD.widthHint = 105;
					fromDate.getControl().setLayoutData(dateGD);
					{
						Label lbl = new Label(config, SWT.NONE);
						lbl.setText("  to  ");
						
					}
					{
						toDate = new DateField(config, SWT.BORDER);
						toDate.getControl().setLayoutData(dateGD);
					}
					
					DateRangeToggleListener l = new DateRangeToggleListener(
							this, dateRangeButton);
					// Registered on both radios, since selecting one deselects the other and
					// either event must refresh the enabled state.
					allTransactionsButton.addSelectionListener(l);
					dateRangeButton.addSelectionListener(l);
					// Applies the initial enabled state now; the listener never reads its event,
					// so null is accepted.
					l.widgetSelected(null);
							
					DateRangeRefreshListener r = new DateRangeRefreshListener(this);
					// The same listener on both fields normalizes both texts after a change to
					// either.
					fromDate.getChangeListeners().addListener(r);
					toDate.getChangeListeners().addListener(r);
					
				}	
			}
			// Separator.
			{
				// Added to extra rather than form, so the separator runs the full width under the
				// form.
				Label spacer = new Label(extra, SWT.SEPARATOR | SWT.HORIZONTAL);
				spacer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			}
			// Applied after all children exist so that every widget gets the default font; the
			// title and browse button are overridden afterwards.
			SwtUiUtils.applyFont(form, Fonts.getDefaultFont());
			// Title font.
			title.setFont(Fonts.getTitleFont());
			
			// Browse button uses the button font.
			browse.setFont(Fonts.getButtonFont());

			// The form, not the outer extra composite, is returned as the dialog area.
			return form;
		}
	}

	
	/**
	 * Spans the label over columns two and three, so the next widget starts a new row.
	 */
	private void addLabeledRow(Composite form, String labelText) {
		Label lbl = new Label(form, SWT.LEFT);
		lbl.setText(labelText);
		GridData gd = new GridData();
		gd.horizontalSpan = 2;
		lbl.setLayoutData(gd);
	}

	
	/** For consistency, use a small row when vertical row is needed. */ 
	private void addSpacerRow(Composite form) {
		// An empty label five pixels high that fills a whole row, giving a small vertical gap.
		Label lbl = new Label(form, SWT.NONE);
		GridData gd = new GridData();
		gd.horizontalSpan = 2;
		gd.heightHint = 5;
		lbl.setLayoutData(gd);
	}

	
	/**
	 * Each failed check shows its own message and returns without calling super.okPressed, leaving
	 * the dialog open for correction. The dialog closes only after a successful export and its
	 * summary box.
	 */
	@Override
	protected void okPressed() {
		// Export all records - validate folder and confirm file overwrite.
		
		// Take focus out of the fields before reading them.
		SwtHackUtils.forceFocusOut(getShell());
		
		// Validate fields.
		SimpleDate fromDt = getSelectedDate(fromDate, startDate);
		// Null means an unparseable entry whose error was already shown. A blank or ignored field
		// yields startDate for the start and SimpleDate.MAX_DATE for the end.
		if (fromDt == null)
			return;
		SimpleDate toDt = getSelectedDate(toDate, SimpleDate.MAX_DATE);
		if (toDt == null)
			return;
		String folderLoc = folderText.getText().trim();
		File folder = new File(folderLoc);
		if (!folder.isDirectory()) {
			SwtUiUtils.showError(
					getShell(), 
					"Invalid Folder Location", 
					"The selected location does not appear to be a valid folder."
					+ LineBreakConstants.SYSTEM_LINE_BREAK
					+ "Click 'Browse' to choose a folder.");
			return;
		}
		
		if (confirmOverwrite(folder)) {
			// User has cancelled the overwrite.
			return;
		}
		
		// Run the export - show hourglass while processing.
		final IOException[] failed = new IOException[] { null };
		// showWhile runs the task on this UI thread and returns when it ends, so failed[0] is
		// already set when it is checked. The array is needed because Runnable.run cannot throw
		// the checked IOException.
		BusyIndicator.showWhile(getShell().getDisplay(), 
				new ExportTask(this, folder, fromDt, toDt, failed));
		
		if (failed[0] != null) {
			Log.info("Export Data Failed",failed[0]);
			SwtUiUtils.showError(
					getShell(), 
					"File Error", 
					"An error occurred writing to file."
					+ LineBreakConstants.SYSTEM_LINE_BREAK
					+ "Check the drive is not full or read-only.");
			return;
		}
		
		// Show result.
		String message = "The following files have been created:";
		// Lists one file name per record type, built by fileNameFor just as when the files were
		// opened.
		for (RecordType t: RecordType.copyOfValues()) {
			message += LineBreakConstants.SYSTEM_LINE_BREAK + fileNameFor(t);
		}
		SwtUiUtils.showMessageBox(
				getShell(), 
				"Export Complete", 
				message, SWT.ICON_INFORMATION | SWT.OK);
		
		super.okPressed();
	}

	
	/**
	 * Reads and validates the date entry fields.
	 * Returns null if not valid.
	 */
	private SimpleDate getSelectedDate(DateField dateField, SimpleDate blankDefault) {
		// With All Transactions selected, or the field left blank, the default is returned without
		// parsing.
		if (allTransactionsButton.getSelection() || dateField.getText().equals("")) {
			return blankDefault;
		}
		else {
			String dateStr = dateField.getText();
			try {	
				// On a parse failure the error is shown here, so callers only need to return on
				// null.
				return Formats.parseDate(dateStr);
			} catch (ParseException e) {
				SwtUiUtils.showError(
						getShell(), 
						"Invalid Date",  
						"Invalid Date: " + dateStr);
				return null;
			}
		}
	}

	
	/**
	 * Writes one opening-balance line per account at fromDate, then one line per posting of every
	 * document dated in range. Codes come from getCode on the generator that ExportTask has
	 * already passed to writeAccounts.
	 */
	final void writeTransactions(
			File folder, 
			AccountCodeGenerator acc, 
			SimpleDate fromDate, 
			SimpleDate toDate) throws IOException {
		
		PrintStream p = openOutputFile(folder, RecordType.TRANSACTIONS);
		
		List<Account> accounts = dataSource.getBusiness().getAccounts().getAll();
		ReportView rv = dataSource.getBusiness().getReportView();
		List<Document> docs = rv.getDocuments();
		
		// Opening balances.
		for (Account account : accounts) {
			// Accounts without a balance, or whose balance calculated at fromDate is zero, get no
			// opening line.
			if (account.hasBalance()) {
				Amount balance = rv.calculate(fromDate, (Account2) account);
				if (!balance.isZero()) {
					writeJournalLine(
							p,
							fromDate,
							acc.getCode(account), 
							"O/BAL", 
							"Opening Balance",
							balance);
				}
			}
		}
		
		// Transactions.
		for (Document doc : docs) {
			SimpleDate dt = doc.getDate();
			// Both ends are inclusive: a document dated exactly fromDate or toDate is written.
			if (!dt.isBefore(fromDate) && !dt.isAfter(toDate)) {
				writeTransaction(p, acc, doc);
			}
		}
		
		// PrintStream records write failures in a flag instead of throwing, so the flag is checked
		// once after all lines, and the stream is closed before the exception leaves.
		if (p.checkError()) {
			p.close();
			throw new IOException();
		}
		p.close();
	}

	
	private void writeTransaction(
			PrintStream p,
			AccountCodeGenerator acc, 
			Document doc) {

		// One journal line per posting, each carrying the document's date, description and
		// reference, with the account code in place of the account object.
		for (Posting posting : (List<Posting>) doc.getPostings()) {
			String account = acc.getCode(posting.getAccount());
			writeJournalLine(p, doc.getDate(), account, doc.getDescription(), doc.getReference(), posting.getAmount());
		}
	}
	

	/**
	 * Writes one ten-field journal row. The first field is JC for a credit and JD otherwise, and
	 * the amount is written unsigned, so that code alone carries the direction: a credit of 125.5
	 * becomes "JC" and "125.50". line1 is cut to 30 characters and line2 to 60.
	 */
	private void writeJournalLine(
			PrintStream p, 
			SimpleDate docDate, 
			String account, 
			String line1, 
			String line2, 
			Amount amount) {
		
		p.print(quoteField( amount.isCredit() ? "JC" : "JD", 2));
		p.print(',');
		p.print(quoteField( "", 8));
		p.print(',');
		p.print(quoteField( account, 8));
		p.print(',');
		p.print(quoteField( "", 3));
		p.print(',');
		// dd/MM/yyyy fills the ten-character column exactly.
		p.print(quoteField( dateFormat.format(docDate), 10));
		p.print(',');
		p.print(quoteField( line1, 30));
		p.print(',');
		p.print(quoteField( line2, 60));
		p.print(',');
		p.print(quoteField( amountFormat.format(amount.abs().getValue()), 11));
		p.print(',');
		p.print(quoteField( "T9", 3));
		p.print(',');
		p.print(quoteField( zeroAmount, 11));
		p.println();
	}

	
	/**
	 * Only Account2 instances are written, as one code-and-name row each. createCode is called
	 * here, while transaction lines later use getCode on the same generator.
	 */
	void writeAccounts(File folder, AccountCodeGenerator acc) throws IOException {
		PrintStream p = openOutputFile(folder, RecordType.ACCOUNTS);
		
		List<Account> accounts = dataSource.getBusiness().getAccounts().getAll();
		for (Account account : accounts) {
			if (account instanceof Account2) {
				p.print(quoteField( acc.createCode(account), 8));
				p.print(',');
				p.print(quoteField( account.getName(), 60));
				p.println();
			}
		}
		
		if (p.checkError()) {
			p.close();
			throw new IOException();
		}
		p.close();
	}
	

	/**
	 * Writes the customers file or the suppliers file depending on type, skipping contacts of the
	 * other type. Each row has ten fields: code, name, five address lines, contact name, phone and
	 * fax.
	 */
	void writeContacts(File folder, NameCodeGenerator codeGen, ContactType type) throws IOException {
		PrintStream p = openOutputFile(
				folder, 
				type == ContactType.CUSTOMER ? RecordType.CUSTOMERS : RecordType.SUPPLIERS);
		
		List<Contact2> contacts = dataSource.getBusiness().getContacts().getAll();
		for (Contact2 contact : contacts) {
			if (contact.getType() != type)
				continue;
			
			// ExportTask passes one generator for both contact types, so customer and supplier
			// codes come from a shared source.
			String code = codeGen.getId(contact);
			// Always five address fields, padded with empty strings, so every row has the same
			// number of columns.
			String[] address = splitLines(contact.getAddress(), 5);
			
			p.print(quoteField( code, 8));
			p.print(',');
			p.print(quoteField( contact.getName(), 60));
			for (String line : address) {
				p.print(',');
				p.print(quoteField( line, 60));
			}
			p.print(',');
			p.print(quoteField( contact.getContactName(), 30));
			p.print(',');
			p.print(quoteField( contact.getPhone1(), 30));
			p.print(',');
			p.print(quoteField( contact.getFax(), 30));
			p.println();
			
			// Checked after every row, so writing stops at the first failed row rather than after
			// the whole list.
			if (p.checkError()) {
				p.close();
				// Report the write failure to the caller.
				throw new IOException();
			}
		}
		p.close();
	}
	

	/**
	 * PrintStream(File, String) creates the file or truncates an existing one. It throws
	 * FileNotFoundException, an IOException, if the file cannot be opened, and that exception
	 * reaches ExportTask's handler.
	 */
	private PrintStream openOutputFile(File parentFolder, RecordType type) throws IOException {
		PrintStream p;
		try {
			File f = new File(parentFolder, fileNameFor(type));
			// Field text is passed through StringUtil.prepareForLatinEncoding before writing.
			p = new PrintStream(f, "windows-1252");
		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException is also an IOException, so wrapping it unchecked keeps
			// it out of the file-error message path.
			throw new RuntimeException(e);
		}
		return p;
	}
	

	/**
	 * Returns exactly limit entries. StringTokenizer treats each character of the line break as a
	 * delimiter and skips empty tokens, so blank address lines vanish and lines past limit are
	 * dropped. With limit 5, "1 High St", a blank line, then "Town" gives "1 High St", "Town" and
	 * three empty strings.
	 */
	private String[] splitLines(String s, final int limit) {
		String[] lines = new String[limit];
		StringTokenizer st = new StringTokenizer(s, LineBreakConstants.SYSTEM_LINE_BREAK);
		int i = 0;
		for (; i < limit && st.hasMoreTokens(); ++i) {
			lines[i] = st.nextToken();
		}
		while (i < limit) {
			lines[i++] = "";
		}
		return lines;
	}
	

	private String quoteField(String field, int maxLen) {
		String safe = StringUtil.prepareForLatinEncoding(field);
		// Quotes are removed rather than escaped, so the surrounding quotes are the only ones in
		// the field.
		safe = safe.replaceAll("\\\"", ""); // remove quotes
		// Truncation happens after quote removal, so the text inside the quotes never exceeds
		// maxLen.
		return "\"" + truncate(safe, maxLen) + "\"";
	}
	

	/** Returns true if existing files would be overwritten and the user cancelled. */
	private boolean confirmOverwrite(File folder) {
		// Collects the names of export files already in the folder; if there are none, false is
		// returned without a prompt.
		List<String> existing = new ArrayList<String>();
		for (RecordType t: RecordType.copyOfValues()) {
			String fileName = fileNameFor(t);
			if (new File(folder, fileName).exists())
				existing.add(fileName);
		}
		if (!existing.isEmpty()) {
			String message = "The following files exist and will be overwritten:";
			for (String file : existing) {
				message += LineBreakConstants.SYSTEM_LINE_BREAK + file;
			}
			// Any answer but OK, including closing the box, counts as cancelling.
			if (SwtUiUtils.showMessageBox(
					getShell(), 
					"Confirm Overwrite", 
					message,
					SWT.ICON_WARNING | SWT.OK | SWT.CANCEL
				) != SWT.OK) {
				return true;
			}
		}
		return false;
	}


	/** Builds the export file name, prefixed with the company name when there is one. */
	private String fileNameFor(RecordType type) {
		String companyName = dataSource.getBusiness().getFile().getCompanyDetails().getName();
		String fileName = type.label + ".csv";
		// With company name "Shop" the name becomes "Shop - " plus the label plus ".csv"; with an
		// empty name only the label and extension remain. The whole result, company part included,
		// then goes through FileNames.sanitize.
		if (companyName.length() != 0) {
			fileName = companyName + " - " + fileName;
		}
		return FileNames.sanitize(fileName);
	}
	
}
