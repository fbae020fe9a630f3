/*
 * Wizard-style JFace dialog that steps through the rows of an imported bank file, one current row
 * or group of similar rows at a time, letting the user choose a transaction type and fill in the
 * form that type needs. BankImportController holds the state, and the dialog mirrors it.
 * updateView() reads the controller and refreshes the virtual row table, the type list, the Back
 * and Next buttons, and the lower page, which a StackLayout swaps according to the current type's
 * formClass. Listener classes registered here on the controller's data and validation models, and
 * on the buttons and tables, connect model changes and user actions. Closing is routed through the
 * controller's requestClose, and superClose performs the real close.
 */
package com.meltalor.swt.ui.dialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.AccountCombo;
import com.meltalor.swt.ui.table.ColumnSpec;
import com.meltalor.swt.ui.table.ComboOptions;
import com.meltalor.swt.ui.table.NoDeleteColumnSpec;
import com.meltalor.swt.ui.table.ValueListener;
import com.meltalor.ui.IconFile;
import com.meltalor.allocation.BankImportController;
import com.meltalor.allocation.GeneralTransactionStrategy;
import com.meltalor.allocation.ImportRow;
import com.meltalor.allocation.ImportStatus;
import com.meltalor.allocation.InvoicePostingStrategy;
import com.meltalor.allocation.NullPostingStrategy;
import com.meltalor.allocation.PayeeSelector;
import com.meltalor.allocation.TaxedPostingStrategy;
import com.meltalor.allocation.TransactionType;

public class ImportFileDialog extends Dialog {
	/**
	 * Holds the rows, the current type and the navigation state; the listener classes in this
	 * package read it directly through this field.
	 */
	final BankImportController importSession;
	Table transactionTable;
	/**
	 * Background for rows whose status is CURRENT. It is created after create() because it needs
	 * the shell.
	 */
	Color highlightColor;
	private Image currentRowImage;
	private Image doneRowImage;
	AccountCombo descriptionField;
	/**
	 * Screen DPI captured in createMainArea and used to scale width hints. It is null until
	 * create() builds the dialog area.
	 */
	private Point dpi;
	private Button groupSimilarButton;
	/**
	 * Raw map from IconFile to Image, filled by iconImage, so each cash-flow icon is created once
	 * per dialog.
	 */
	private Map imageCache = new HashMap();
	/**
	 * Shows exactly one of the five pages in pageStack at a time; updateView chooses it by setting
	 * topControl.
	 */
	private StackLayout pageLayout;
	private Composite descriptionPage;
	private Composite emptyPage;
	Table accountTable;
	private Composite pageStack;
	Text descriptionText;
	private Image emptyImage;
	private Label emptyLabel;
	private Label descriptionLabel;
	AccountCombo accountField;
	AccountCombo payeeField;
	private AccountCombo vatField;
	private Composite accountPage;
	private VatTreatmentMenu periodMenu;
	private Label payeeLabel;
	Button periodButton;
	private Label vatLabel;
	private Composite amountPage;
	private Label amountLabel;
	AccountCombo amountField;
	AccountCombo balanceField;
	private Label balanceLabel;
	private Composite skipPage;

	public ImportFileDialog(Shell shell, BankImportController importSession) {
		super(shell);
		this.importSession = importSession;
		// The field is assigned first, but the check still fails on a null controller before any
		// widget is built.
		Validate.notNull(importSession);
		this.setShellStyle(getShellStyle() | SWT.RESIZE);
		final ImageDescriptor currentRowDescriptor = SwtUiUtils.iconDescriptor(IconFile.CARET_RIGHT);
		// Row marker images come from the display's JFace resource manager; createImageWithDefault
		// returns a default image when the icon can't be loaded.
		currentRowImage = JFaceResources.getResources(shell.getDisplay()).createImageWithDefault(currentRowDescriptor);
		final ImageDescriptor emptyDescriptor = SwtUiUtils.iconDescriptor(IconFile.CARET_LEFT);
		emptyImage = JFaceResources.getResources(shell.getDisplay()).createImageWithDefault(emptyDescriptor);
		final ImageDescriptor doneRowDescriptor = SwtUiUtils.iconDescriptor(IconFile.CHECK_GRAY);
		doneRowImage = JFaceResources.getResources(shell.getDisplay()).createImageWithDefault(doneRowDescriptor);
		// Builds the shell, dialog area and buttons. All the steps below use those widgets, and
		// dpi is only set during this call.
		create();
		highlightColor = SwtUiUtils.createColor(getShell(), new RGB(202, 231, 208));
		// Nominal 580 by 590 size, scaled by the screen DPI captured during create().
		final int width = SwtUiUtils.scaleX(dpi, 580);
		final int height = SwtUiUtils.scaleY(dpi, 590);
		getShell().setSize(width, height);
		getShell().setImages(shell.getImages());
		getShell().setText("Import File");
		applyFonts();
		addListeners();
		importSession.getDataModel().addListener(new DataModelListener(this));
		importSession.getValidationModel().addListener(new ValidationListener(this));
		// Initial sync of every widget with the controller. Focus then goes to the type table, so
		// keyboard input reaches the type list first.
		updateView();
		accountTable.forceFocus();
	}

	void addListeners() {
		final Button nextButton = getButton(IDialogConstants.NEXT_ID);
		// As the default button, Next is triggered by Enter, which runs NextButtonListener.
		getShell().setDefaultButton(nextButton);
		nextButton.addSelectionListener(new NextButtonListener(this));
		final Button backButton = getButton(IDialogConstants.BACK_ID);
		backButton.addSelectionListener(new BackButtonListener(this));
		groupSimilarButton.addSelectionListener(new GroupRowsListener(this));
	}

	/**
	 * Pulls every visible value from the controller instead of keeping its own copy, so the view
	 * reflects whatever the controller holds at call time.
	 */
	final void updateView() {
		// The table is virtual. Resetting the count and clearing all items makes SWT request each
		// visible row again through SetData, which TransactionItemListener fills from the current
		// row list.
		transactionTable.setItemCount(importSession.getRows().size());
		transactionTable.clearAll();
		// Back's enabled state follows hasNextGroup. Next reads "Finish" once nothing is
		// unassigned, which is the same test advance() uses to decide between confirming and
		// finishing.
		getButton(IDialogConstants.BACK_ID).setEnabled(importSession.hasNextGroup());
		getButton(IDialogConstants.NEXT_ID).setText(importSession.hasUnassigned() ? "Next >" : "Finish");
		groupSimilarButton.setSelection(importSession.isGrouped());
		// The grouping checkbox is only shown when the controller is fully matched, and its check
		// mirrors isGrouped.
		groupSimilarButton.setVisible(importSession.isFullyMatched());
		scrollToCurrentRow();
		// Marks the shell as modified whenever the controller reports changes.
		getShell().setModified(importSession.hasChanged());
		updateTable();
		final TransactionType currentType = importSession.getCurrentType();
		// A null type shows the empty page with the controller's row hint. A formClass matching
		// none of the four strategies below leaves the previous topControl in place.
		if(currentType == null) {
			emptyLabel.setText(importSession.getRowHint());
			pageLayout.topControl = (Control) this.emptyPage;
		} else if(currentType.formClass == GeneralTransactionStrategy.class) {
			final PayeeSelector selector = importSession.getAccountSelector();
			descriptionField.refresh();
			descriptionField.getCombo().setHint(currentType.getAccountExample());
			// The description text is reseeded from the account selector's payee name each time
			// this page is shown.
			descriptionText.setText(selector.getPayeeName());
			descriptionText.setMessage(currentType.getPartyExample());
			descriptionLabel.setText(currentType.partyCaption);
			setPageLabelText(descriptionPage, currentType.getCashFlowLabel());
			descriptionPage.layout();
			pageLayout.topControl = (Control) descriptionPage;
		} else if(currentType.formClass == TaxedPostingStrategy.class) {
			payeeLabel.setText(currentType.partyCaption);
			payeeField.refresh();
			payeeField.getCombo().setHint(currentType.getPartyHint());
			accountField.refresh();
			accountField.getCombo().setHint(currentType.getAccountExample());
			vatField.refresh();
			periodMenu.updateCheckedItems();
			// The VAT combo, the period button and the VAT label are shown or hidden together,
			// depending on needsVatRate.
			vatField.getCombo().setVisible(importSession.needsVatRate());
			periodButton.setVisible(importSession.needsVatRate());
			vatLabel.setVisible(importSession.needsVatRate());
			setPageLabelText(accountPage, currentType.getCashFlowLabel());
			accountPage.layout();
			pageLayout.topControl = (Control) accountPage;
		} else if(currentType.formClass == InvoicePostingStrategy.class) {
			amountLabel.setText(currentType.partyCaption);
			amountField.refresh();
			amountField.getCombo().setHint(currentType.getPartyHint());
			balanceField.refresh();
			balanceField.getCombo().setHint(currentType.getReferenceLabel());
			// The caption is built from the document name; for example, a name of "Invoice" gives
			// "Invoice:".
			balanceLabel.setText(currentType.getDocumentName() + ":");
			setPageLabelText(amountPage, currentType.getCashFlowLabel());
			// The document label and its combo are hidden together when the type is not visible.
			balanceLabel.setVisible(currentType.isVisible());
			balanceField.getCombo().setVisible(currentType.isVisible());
			amountPage.layout();
			pageLayout.topControl = (Control) amountPage;
		} else if(currentType.formClass == NullPostingStrategy.class) {
			pageLayout.topControl = (Control) this.skipPage;
		}
		// StackLayout only shows the new topControl once its parent is laid out again.
		pageStack.layout();
	}

	/**
	 * Relies on createRowContainer adding the title label as the first child of every page. Any
	 * other child order would break the cast or change the wrong label.
	 */
	private void setPageLabelText(Composite page, String text) {
		((Label) page.getChildren()[0]).setText(text);
	}

	/**
	 * Rebuilds the type list only when the selector's items differ from the list stored as table
	 * data, then syncs the selection. A null selected item clears the selection.
	 */
	private void updateTable() {
		if(tableNeedsRefresh()) {
			accountTable.removeAll();
			for(TransactionType type : (List<TransactionType>) importSession.typeSelector.getItems()) {
				final TableItem tableItem = new TableItem(accountTable, SWT.NONE);
				tableItem.setImage(iconImage(type.cashFlowType));
				tableItem.setText(type.label);
			}
			// Stores the list just shown so that tableNeedsRefresh can compare against it with
			// equals on the next call.
			accountTable.setData(importSession.typeSelector.getItems());
		}
		if(importSession.typeSelector.getSelectedItem() == null)
			accountTable.deselectAll();
		else
			accountTable.setSelection(importSession.typeSelector.getSelectedIndex());
	}

	private boolean tableNeedsRefresh() {
		// Table data is null until the first rebuild, so equals returns false and the first call
		// always refreshes, replacing the items added by createTransactionTable.
		return !importSession.typeSelector.getItems().equals(accountTable.getData());
	}

	/**
	 * Scrolls to the first row with status CURRENT; if no row is CURRENT, the table does not move.
	 */
	private void scrollToCurrentRow() {
		final int size = importSession.getRows().size();
		for(int row = 0; row < size; row++) {
			if(((ImportRow) importSession.getRows().get(row)).status == ImportStatus.CURRENT) {
				// Reveal a few rows below the current one, then the current row itself
				final int last = Math.min(row + 10, size - 1);
				// For example, with 50 rows and the current row at 45, last = min(55, 49) = 49.
				// The table scrolls to the end first, then back just far enough to show row 45, so
				// the rows after it stay on screen.
				transactionTable.showItem(transactionTable.getItem(last));
				transactionTable.showItem(transactionTable.getItem(row));
				break;
			}
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		final Control main = createMainArea(parent);
		main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		applyDialogFont(main);
		return main;
	}

	protected Control createMainArea(Composite parent) {
		final Composite main = new Composite(parent, SWT.NONE);
		// dpi is captured here because the page builders below scale their width hints with it,
		// and the constructor reuses it after create().
		dpi = main.getDisplay().getDPI();
		GridLayout mainLayout = new GridLayout(1, false);
		if(SwtHackUtils.isMac) {
			mainLayout.marginWidth = 25;
			mainLayout.marginHeight = 0;
			mainLayout.marginTop = 20;
			mainLayout.verticalSpacing = 8;
			mainLayout.horizontalSpacing = 5;
		} else {
			mainLayout.marginWidth = 15;
			mainLayout.marginHeight = 0;
			mainLayout.marginTop = 15;
			mainLayout.verticalSpacing = 8;
			mainLayout.horizontalSpacing = 5;
		}
		main.setLayout(mainLayout);
		// The sash is vertical, so the file table sits on top and the type list with its form
		// below; setWeights splits the height 65 to 35.
		SashForm panesForm = new SashForm(main, SWT.VERTICAL);
		panesForm.setSashWidth(10);
		panesForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Composite leftPane = new Composite(panesForm, SWT.NONE);
		GridLayout leftPaneLayout = new GridLayout(2, false);
		leftPaneLayout.marginWidth = 0;
		leftPaneLayout.marginHeight = 0;
		leftPaneLayout.verticalSpacing = 10;
		leftPaneLayout.horizontalSpacing = 10;
		leftPane.setLayout(leftPaneLayout);
		Label paneTitle = new Label(leftPane, SWT.NONE);
		paneTitle.setText("Transactions in File:");
		paneTitle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The checkbox shares the title's row; the file table below spans both columns.
		groupSimilarButton = new Button(leftPane, SWT.CHECK);
		groupSimilarButton.setText("Group Similar Rows");
		createFileTable(leftPane);
		Composite rightPane = new Composite(panesForm, SWT.NONE);
		GridLayout rightPaneLayout = new GridLayout(2, false);
		rightPaneLayout.marginTop = 10;
		rightPaneLayout.marginWidth = 0;
		rightPaneLayout.marginHeight = 0;
		rightPaneLayout.verticalSpacing = 10;
		rightPaneLayout.horizontalSpacing = 10;
		rightPane.setLayout(rightPaneLayout);
		// The type list takes the first column of the lower pane, and the page stack takes the
		// second.
		createTransactionTable(rightPane);
		createRightPane(rightPane);
		panesForm.setWeights(new int[]{ 65, 35 });
		return main;
	}

	private void createRightPane(Composite parent) {
		// All five pages are children of pageStack, and pageLayout.topControl decides which one is
		// visible.
		pageStack = new Composite(parent, SWT.NONE);
		pageStack.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		pageLayout = new StackLayout();
		pageStack.setLayout(pageLayout);
		// The empty page pairs the caret image with a label whose text updateView sets from the
		// row hint.
		emptyPage = new Composite(pageStack, SWT.NONE);
		GridLayout labelLayout = new GridLayout(2, false);
		labelLayout.horizontalSpacing = 3;
		labelLayout.marginLeft = 20;
		emptyPage.setLayout(labelLayout);
		Label emptyImageLabel = new Label(emptyPage, SWT.LEFT);
		emptyImageLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true));
		emptyImageLabel.setImage(emptyImage);
		emptyLabel = new Label(emptyPage, SWT.LEFT);
		emptyLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
		descriptionPage = createDescriptionPage(pageStack);
		accountPage = createAccountPage(pageStack);
		amountPage = createAmountPage(pageStack);
		skipPage = createSkipPage(pageStack);
	}

	private Composite createSkipPage(Composite parent) {
		// A single-column page with a title, a rule and a note in the note font, shown for rows
		// that will not be imported.
		Composite skipPage = createRowContainer(pageStack, 1);
		setPageLabelText(skipPage, "Skip This Row");
		Label displayLabel = new Label(skipPage, SWT.LEFT);
		displayLabel.setText("The highlighted row(s) will not be imported");
		displayLabel.setFont(Fonts.noteFont());
		return skipPage;
	}

	private Composite createAmountPage(Composite parent) {
		Composite amountPage = createRowContainer(parent, 2);
		amountLabel = new Label(amountPage, SWT.LEFT);
		ValueListener listener = createChangeListener();
		// The party combo reports edits through a ValueListener, while the document combo below
		// uses a default ColumnSpec; both are bound to the controller's party fields.
		amountField = new AccountCombo(amountPage, importSession.getPartyFields().getPartyField(), listener);
		balanceLabel = new Label(amountPage, SWT.LEFT);
		ColumnSpec options = new ColumnSpec();
		balanceField = new AccountCombo(amountPage, importSession.getPartyFields().getDocumentField(), options);
		GridData amountLayout = new GridData();
		amountLayout.widthHint = SwtUiUtils.scaleX(dpi, 260);
		amountField.setLayoutData(amountLayout);
		GridData balanceLayout = new GridData();
		balanceLayout.widthHint = SwtUiUtils.scaleX(dpi, 180);
		balanceField.setLayoutData(balanceLayout);
		return amountPage;
	}

	private Composite createAccountPage(Composite parent) {
		// Three columns. Each caption label is followed by a field spanning two columns, and the
		// last row holds the VAT label, the VAT combo and the period button.
		Composite accountPage = createRowContainer(parent, 3);
		payeeLabel = new Label(accountPage, SWT.LEFT);
		ValueListener listener = createChangeListener();
		payeeField = new AccountCombo(accountPage, importSession.getLedgerPanel().getPartyField(), listener);
		ComboOptions options = new ComboOptions();
		options.readOnly = true;
		Label accountLabel = new Label(accountPage, SWT.LEFT);
		accountLabel.setText("Account:");
		accountField = new AccountCombo(accountPage, importSession.getLedgerPanel().getAccountField(), options);
		GridData payeeLayout = new GridData();
		payeeLayout.widthHint = SwtUiUtils.scaleX(dpi, 260);
		payeeLayout.horizontalSpan = 2;
		payeeField.setLayoutData(payeeLayout);
		accountField.setLayoutData(payeeLayout);
		NoDeleteColumnSpec noDeleteSpec = new NoDeleteColumnSpec();
		// The VAT combo stays editable but shows no buttons and no delete action.
		noDeleteSpec.showButtons = false;
		noDeleteSpec.showDelete = false;
		noDeleteSpec.readOnly = false;
		vatLabel = new Label(accountPage, SWT.LEFT);
		vatLabel.setText("VAT:");
		vatField = new AccountCombo(accountPage, importSession.getLedgerPanel().getVatField(), noDeleteSpec);
		GridData vatLayout = new GridData();
		vatLayout.widthHint = SwtUiUtils.scaleX(dpi, 70);
		vatField.setLayoutData(vatLayout);
		periodButton = SwtHackUtils.createPeriodButton(accountPage);
		// The period menu is built from the ledger panel's period options; PeriodMenuListener
		// receives the created menu together with the button.
		periodMenu = new VatTreatmentMenu(importSession.getLedgerPanel().getPeriodOptions());
		Menu menu = periodMenu.getMenuManager().createContextMenu(periodButton);
		periodButton.addSelectionListener(new PeriodMenuListener(this, menu));
		return accountPage;
	}

	private ValueListener createChangeListener() {
		return new ValueListener();
	}

	private Composite createDescriptionPage(Composite parent) {
		Composite descriptionPage = createRowContainer(parent, 2);
		// This local label is the fixed "Description:" caption. The field of the same name is the
		// second label below, whose text updateView sets from partyCaption.
		Label descriptionLabel = new Label(descriptionPage, SWT.LEFT);
		descriptionLabel.setText("Description:");
		descriptionText = new Text(descriptionPage, SWT.BORDER);
		descriptionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Focus changes on the description text go to DescriptionFocusListener.
		descriptionText.addFocusListener(new DescriptionFocusListener(this));
		this.descriptionLabel = new Label(descriptionPage, SWT.LEFT);
		ComboOptions options = new ComboOptions();
		options.readOnly = true;
		descriptionField = new AccountCombo(descriptionPage, importSession.getAccountSelector().getAccountField(), options);
		GridData descriptionLayout = new GridData();
		descriptionLayout.widthHint = SwtUiUtils.scaleX(dpi, 260);
		descriptionField.setLayoutData(descriptionLayout);
		return descriptionPage;
	}

	/**
	 * Every page starts with a title label and a horizontal rule, each spanning all columns, so
	 * the title is always child 0 for setPageLabelText.
	 */
	private Composite createRowContainer(Composite parent, int span) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout payLayout = new GridLayout(span, false);
		payLayout.marginWidth = 0;
		payLayout.marginHeight = 0;
		container.setLayout(payLayout);
		Label titleLabel = new Label(container, SWT.LEFT);
		Label rule = new Label(container, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData ruleLayout = new GridData(SWT.HORIZONTAL | SWT.VERTICAL);
		ruleLayout.horizontalSpan = span;
		titleLabel.setLayoutData(ruleLayout);
		titleLabel.setFont(Fonts.titleFont());
		rule.setLayoutData(ruleLayout);
		return container;
	}

	private void createTransactionTable(Composite parent) {
		// Single-selection list of transaction types with their cash-flow icons. updateTable
		// replaces these items on its first refresh.
		accountTable = new Table(parent, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		for(TransactionType type : TransactionType.copyValues()) {
			final TableItem tableItem = new TableItem(accountTable, SWT.NONE);
			tableItem.setImage(iconImage(type.cashFlowType));
			tableItem.setText(type.label);
		}
		accountTable.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		// Type selections go to BankTableListener.
		accountTable.addSelectionListener(new BankTableListener(this));
	}

	/**
	 * Lazily creates and caches one Image per IconFile from the display's JFace resources. It
	 * reads getShell(), so it only works once the shell exists.
	 */
	private Image iconImage(IconFile iconFile) {
		Image image = (Image) imageCache.get(iconFile);
		if(image == null) {
			final ImageDescriptor descriptor = SwtUiUtils.iconDescriptor(iconFile);
			image = JFaceResources.getResources(getShell().getDisplay()).createImageWithDefault(descriptor);
			imageCache.put(iconFile, image);
		}
		return image;
	}

	private void createFileTable(Composite parent) {
		// With SWT.VIRTUAL, items stay empty until SWT requests their contents through SetData.
		transactionTable = new Table(parent, SWT.VIRTUAL | SWT.BORDER);
		transactionTable.setHeaderVisible(true);
		transactionTable.setLinesVisible(SwtHackUtils.isMac);
		transactionTable.setFont(Fonts.tableFont());
		GridData tableLayout = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableLayout.horizontalSpan = 2;
		transactionTable.setLayoutData(tableLayout);
		Point dpi = getShell().getDisplay().getDPI();
		// Column 0 is untitled and holds only the row status image. Columns 1 to 3 are date,
		// description and amount, matching the indices TransactionItemListener writes.
		SwtUiUtils.addColumn(transactionTable, SWT.LEFT, "", SwtUiUtils.scaleX(dpi, 30));
		SwtUiUtils.addColumn(transactionTable, SWT.LEFT, "Date", SwtUiUtils.scaleX(dpi, 110));
		SwtUiUtils.addColumn(transactionTable, SWT.LEFT, "Description", SwtUiUtils.scaleX(dpi, 260));
		SwtUiUtils.addColumn(transactionTable, SWT.RIGHT, "Amount", SwtUiUtils.scaleX(dpi, 100));
		transactionTable.addListener(SWT.SetData, new TransactionItemListener(this));
		// The EraseItem handler recolours the row text and removes the selection and focus
		// drawing.
		transactionTable.addListener(SWT.EraseItem, new TransactionPaintListener(this));
	}

	/**
	 * DONE rows get the check image and CURRENT rows the caret. Any other status yields null, so
	 * the item shows no image.
	 */
	protected Image rowImage(ImportRow row) {
		Image image = null;
		switch(row.status) {
			case DONE:
				image = doneRowImage;
				break;
			case CURRENT:
				image = currentRowImage;
				break;
		}
		return image;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Turns off equal column widths so the navigation box and Cancel can differ in width.
		// Unlike the default, no OK button is created.
		final GridLayout parentGridLayout = (GridLayout) parent.getLayout();
		parentGridLayout.makeColumnsEqualWidth = false;
		createNavigationButtons(parent);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	private Composite createNavigationButtons(Composite parent) {
		final GridLayout parentGridLayout = (GridLayout) parent.getLayout();
		// createButton adds a column to its parent's GridLayout for each button it creates. The
		// bar therefore needs one column added here for the box itself, and the box starts at zero
		// columns so that Back and Next each add their own.
		parentGridLayout.numColumns++;
		Composite arrowBox = new Composite(parent, SWT.NONE);
		GridLayout arrowLayout = new GridLayout();
		arrowLayout.numColumns = 0;
		arrowLayout.marginWidth = 0;
		arrowLayout.marginHeight = 0;
		arrowLayout.horizontalSpacing = 0;
		arrowLayout.verticalSpacing = 0;
		arrowBox.setLayout(arrowLayout);
		GridData arrowLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER);
		arrowBox.setLayoutData(arrowLayoutData);
		arrowBox.setFont(parent.getFont());
		createButton(arrowBox, IDialogConstants.BACK_ID, IDialogConstants.BACK_LABEL, false);
		createButton(arrowBox, IDialogConstants.NEXT_ID, IDialogConstants.NEXT_LABEL, false);
		return arrowBox;
	}

	private void applyFonts() {
		// Runs after create(), since it touches the button bar and widgets built there.
		SwtUiUtils.setFontRecursive(getButtonBar(), Fonts.buttonFont());
		groupSimilarButton.setFont(Fonts.tableFont());
		emptyLabel.setFont(Fonts.tableFont());
	}

	/**
	 * Returns an SWT system colour id for getSystemColor: 15 for DONE rows and 2 for every other
	 * status.
	 */
	int rowColorId(ImportRow row) {
		switch(row.status) {
			case DONE:
				return 15;
			default:
				return 2;
		}
	}

	// Leaves closing to the session; reports whether the shell is already gone
	@Override
	public boolean close() {
		// Returns true only when the shell is already gone once requestClose returns, that is,
		// when the dialog actually closed during that call.
		importSession.requestClose();
		return getShell() == null;
	}

	/**
	 * Confirms the current row while any rows remain unassigned, and otherwise finishes the
	 * import.
	 */
	final void advance() {
		if(importSession.hasUnassigned())
			importSession.confirmCurrent();
		else
			importSession.finish();
	}

	// Closes the dialog itself, bypassing the session's close request
	boolean superClose() {
		return super.close();
	}
}
