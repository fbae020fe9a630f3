/*
 * An SWT/JFace dialog for editing an invoice-style document held by a DocumentEditor model. The
 * constructor builds the header, the lines table and the footer, sizes the shell, and then
 * subscribes to the model's line, header and footer change events. After that, refresh() rewrites
 * every widget from model state while redraw is suspended. User input reaches the model through
 * listener objects that are built with this dialog. Controls are collected into themedControls and
 * highlightedControls as they are created, so that applyTypeColors can recolour them from
 * per-document-type colour maps. close() asks the model to dispose and reports success only if the
 * shell is gone afterwards.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.DocumentType;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.SelectionItem;
import com.meltalor.swt.telemetry.RecordingManager;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.ui.ActionVisibilityItem;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.FreeTextDialog;
import com.meltalor.swt.ui.LayoutPersistence;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.AccountCombo;
import com.meltalor.swt.ui.table.ColumnSpec;
import com.meltalor.swt.ui.table.ComboOptions;
import com.meltalor.swt.ui.table.DateField;
import com.meltalor.swt.ui.table.DefaultValueListener;
import com.meltalor.swt.ui.table.NoDeleteColumnSpec;
import com.meltalor.swt.ui.table.TableViewerFactory;
import com.meltalor.swt.ui.table.ValueListener;
import com.meltalor.swt.smartcombo.SmartCombo;
import com.meltalor.swt.smartcombo.ComboItem;
import com.meltalor.swt.smartcombo.SmartComboItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/** Invoice window dialog. */
public class PurchaseInvoiceDialog extends BaseTitleDialog {
	private Composite contentComposite;
	private TableViewer invoiceLinesViewer;
	/**
	 * Controls that take the current document type's body colour; filled during creation,
	 * including every label and link made by addIndentedControl.
	 */
	private List themedControls = new ArrayList();
	/**
	 * Editable and value controls that take a shade derived from the body colour; applyTypeColors
	 * sets it only when the shade actually changes.
	 */
	private List highlightedControls = new ArrayList();
	/**
	 * Keyed by DocumentType and filled by loadColors from the model's packed RGB integers; both
	 * maps hold newly created SWT Colors.
	 */
	Map bodyColors;
	Map headerColors;

	/**
	 * Supplies every displayed value, owns the line, header and footer change events, and receives
	 * save and dispose requests.
	 */
	final DocumentEditor model;

	private AccountCombo customerCombo;
	Text shipToText;
	Text invoiceNoText;
	Text supplierCreditNoText;
	DateField dateField;
	SmartCombo commentCombo;
	Text journalMemoText;
	private Text subtotalText;
	private Text vatTotalText;
	private Text totalText;
	Button pricesIncludeVatButton;
	private AccountCombo termsCombo;
	private Link paidAppliedLink;
	Text paidAppliedText;
	private Text balanceDueText;

	private Label customerLabel;
	private VatTreatmentMenu vatMenuAction;
	private MenuManager deliveryNoteMenu;
	private Label shipToLabel;
	private Label invoiceTitleLabel;
	private Composite headerComposite;
	private Label invoiceNoLabel;
	private Label supplierCreditNoLabel;
	private Label termsLabel;
	private Label balanceDueLabel;
	private Label documentTypeLabel;
	private SelectionCombo documentTypeCombo;
	/**
	 * Null whenever the per-line VAT amount column is absent; updateVatColumn uses this null check
	 * as its only record of whether the column exists.
	 */
	private TableColumn vatColumn;
	private TableColumn descriptionColumn;
	private Link vatLink;
	private Button freeTextButton;

	/**
	 * The checked state is not stored here; each populateFields call resets it from
	 * model.isEditing().
	 */
	private Action keepWindowOpenAction = new ToggleAction(this, "Keep Window Open After Saving", IAction.AS_CHECK_BOX);
	private Action updatePriceAction = new FlagToggleAction(this, "Update Price When Selecting Description", IAction.AS_CHECK_BOX);
	private Link messageLink;

	public PurchaseInvoiceDialog(Shell parentShell, DocumentEditor model) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.MAX);
		this.model = model;
		// buildLayout adds its sections under contentComposite, which is assigned in
		// createMainArea, so the shell and dialog area must exist before it runs.
		create();
		buildLayout();
		getShell().setMinimumSize(300, 300);
		invoiceLinesViewer.getTable().setItemCount(5); // packs the shell with room for a few table rows
		getShell().pack();
		// Resetting to zero rows after the pack keeps the packed height while leaving the actual
		// rows to the input that refresh() sets.
		invoiceLinesViewer.getTable().setItemCount(0);
		getShell().setImages(parentShell.getImages());
		// The shell's size and position are saved under the key "InvoiceWindow", so a later dialog
		// can come back with the user's bounds.
		LayoutPersistence.autoSaveShell(getShell(), "InvoiceWindow");
		// The listeners are registered before the first refresh(), so any model change from this
		// point on is reflected in the widgets.
		model.getLineChangeEvents().addListener(new ReloadListener(this));
		model.getHeaderChangeEvents().addListener(new ChangeRefreshListener(this));
		model.getFooterChangeEvents().addListener(new ChangeReloadListener(this));
		refresh();
		// forceFocus is used instead of setFocus, so focus lands on the combo's control itself
		// rather than being passed to another control.
		focusCustomer();
	}

	/** Closes the shell directly, without going through the model. */
	protected void closeWindow() {
		super.close();
	}

	/**
	 * This is the single entry point for pushing model state into the widgets; populateFields does
	 * the work with drawing suspended to avoid flicker.
	 */
	final void refresh() {
		Shell shell = getShell();
		try {
			shell.setRedraw(false);
			populateFields();
		} finally {
			// Redraw is restored even if population throws; the restore is skipped if the shell is
			// null or was disposed by then.
			if (shell != null && !shell.isDisposed()) shell.setRedraw(true);
		}
	}

	/**
	 * This rewrites every field from the model in one pass, so it must run only after buildLayout
	 * and configureMenu have assigned all the widgets and menus it touches.
	 */
	private void populateFields() {
		setMessage(model.getStatusMessage(), SwtUiUtils.styleFor(model.getStatusSeverity()));
		customerLabel.setText(model.getPartyLabel() + ":");
		customerCombo.refresh();
		shipToText.setText(model.getShipTo());
		shipToLabel.setVisible(model.isSalesInvoice());
		shipToText.setVisible(model.isSalesInvoice());
		invoiceNoLabel.setText(model.getNumberLabel() + ":");
		invoiceNoText.setText(model.getNumber());
		supplierCreditNoText.setText(model.getCustomerRef());
		supplierCreditNoLabel.setText(model.getCustomerRefLabel() + ":");
		dateField.setDate(model.getDate());
		commentCombo.setItemsWithText(model.getComment(), toComboItems(model.getSuggestions()), 0);
		termsLabel.setVisible(model.isPriced());
		termsCombo.setVisible(model.isPriced());
		journalMemoText.setText(model.getDescription());
		subtotalText.setText(model.getNetAmountText());
		vatTotalText.setText(model.getTaxAmountText());
		totalText.setText(model.getTotalText());
		pricesIncludeVatButton.setSelection(model.isAmountsIncludeVat());
		termsCombo.refresh();
		String vatLabel = "VAT";
		// Wrapping the text in anchor markup turns the label into a clickable link only for
		// VAT-registered documents; otherwise a Link shows the same words as plain text.
		if (model.isVatRegistered()) vatLabel = "<a>" + vatLabel + "</a>";
		vatLink.setText(vatLabel + ":");
		paidAppliedText.setEditable(model.isPaidTodayEnabled());
		paidAppliedText.setText(model.getPaidAmount());
		balanceDueText.setText(model.getBalanceDueText());
		String paidLabel = model.getPaidLabel();
		// The paid label becomes a clickable link only when model.canDelete() is true; its
		// selection is handled by the PaidLinkSelectionListener attached in createFooterSection.
		if (model.canDelete()) paidLabel = "<a>" + paidLabel + "</a>";
		paidAppliedLink.setText(paidLabel + ":");
		balanceDueLabel.setText(model.getBalanceLabel() + ":");
		// The paid amount and the balance due, with both of their labels, are shown or hidden
		// together on the single isTaxDetailsAllowed flag.
		paidAppliedLink.setVisible(model.isTaxDetailsAllowed());
		paidAppliedText.setVisible(model.isTaxDetailsAllowed());
		balanceDueLabel.setVisible(model.isTaxDetailsAllowed());
		balanceDueText.setVisible(model.isTaxDetailsAllowed());
		messageLink.setVisible(model.hasForeignCurrency());
		messageLink.setText(model.getForeignCurrencyText());
		invoiceTitleLabel.setText(model.getDisplayTitle());
		vatMenuAction.refresh();
		deliveryNoteMenu.setVisible(model.isInvoice());
		applyTypeColors();
		setTitle(model.getTypeTitleText());
		getShell().setText(model.getWindowTitle());
		ImageDescriptor descriptor = SwtUiUtils.iconDescriptor(model.getIconType());
		setTitleImage(JFaceResources.getResources(getShell().getDisplay()).get(descriptor));
		// Columns are brought in line with the model before the rows are set, so the new rows are
		// drawn against the current column set.
		updateVatColumn();
		// Any cell edit in progress is cancelled first, so it cannot commit into a row that
		// setInput is about to replace.
		invoiceLinesViewer.cancelEditing();
		// The selected line is read from the model before setInput, because setInput can clear
		// both the viewer selection and the model's selected line; it is then reapplied
		// afterwards.
		StructuredSelection selection = new StructuredSelection();
		if (model.getSelectedLine() != null) selection = new StructuredSelection(model.getSelectedLine());
		// Only now: new rows drop a selected row that left them, and so the model's selected line.
		invoiceLinesViewer.setInput(model.getLines());
		invoiceLinesViewer.setSelection(selection);
		documentTypeCombo.refresh();
		SwtUiUtils.setControlVisible(documentTypeLabel, model.hasMultipleTypes());
		SwtUiUtils.setControlVisible(documentTypeCombo.getCombo(), model.hasMultipleTypes());
		keepWindowOpenAction.setChecked(model.isEditing());
		updatePriceAction.setChecked(model.isAutoPopulateInvoicePrices());
		// The OK button reads "Save" while the model is editing and "OK" otherwise; on macOS
		// applyFonts has already fixed the label as "Save".
		if (!SwtHackUtils.isMac) getButton(IDialogConstants.OK_ID).setText(model.isEditing() ? "Save" : "OK");
		// A deep layout is needed because the visibility and text changes above can alter control
		// sizes anywhere in the content area.
		contentComposite.layout(true, true);
		RecordingManager.attachControl(getShell());
	}

	/**
	 * This is idempotent: the VAT amount column exists exactly when model.isVatAmountPerLine() is
	 * true, and repeated calls add or remove nothing further.
	 */
	private void updateVatColumn() {
		if (model.isVatAmountPerLine()) {
			if (vatColumn == null) addVatColumn();
		} else {
			if (vatColumn != null) removeVatColumn();
		}
	}

	/**
	 * The new column takes its width out of the description column, so the table's total width
	 * stays about the same.
	 */
	private void addVatColumn() {
		invoiceLinesViewer.getTable().setRedraw(false);
		try {
			vatColumn = new EditableTextColumn(this, invoiceLinesViewer, SWT.RIGHT, 5, "VAT Amount", 80).createColumn();
			LayoutPersistence.autoSaveColumn("InvoiceLines", vatColumn);
			// For example, a 220-pixel description column and an 80-pixel VAT column leave 140 for
			// the description; a 90-pixel description would give 10, which is raised to the
			// 20-pixel minimum.
			int columnWidth = descriptionColumn.getWidth() - vatColumn.getWidth();
			if (columnWidth < 20) columnWidth = 20;
			descriptionColumn.setWidth(columnWidth);
		} finally {
			// Table redraw is turned back on in finally, so a failure while creating the column
			// cannot leave the table frozen.
			invoiceLinesViewer.getTable().setRedraw(true);
		}
	}

	/**
	 * This is the inverse of addVatColumn: the VAT column's width is handed back to the
	 * description column, so 140 plus 80 restores 220. The width is read before dispose, because
	 * the column can't be queried after it is disposed.
	 */
	private void removeVatColumn() {
		int width = vatColumn.getWidth();
		vatColumn.dispose();
		vatColumn = null;
		int newWidth = descriptionColumn.getWidth() + width;
		descriptionColumn.setWidth(newWidth);
	}

	/**
	 * The colours are looked up from the type selector's current value. The header colour becomes
	 * both the border composite's background and the title's text colour.
	 */
	private void applyTypeColors() {
		DocumentType documentType = (DocumentType) model.getTypeSelector().getValue();
		Color headerColor = (Color) headerColors.get(documentType);
		headerComposite.setBackground(headerColor);
		invoiceTitleLabel.setForeground(headerColor);
		Color bodyColor = (Color) bodyColors.get(documentType);
		// Every themed control gets the same body colour; this includes bodyComposite, so the
		// one-pixel headerComposite margin shows as a header-coloured frame.
		for (Control control : (List<Control>) themedControls) {
			control.setBackground(bodyColor);
		}
		// The highlight shade is derived from the body colour, with 70 passed for purchase
		// invoices and 60 for every other type.
		Color highlightColor = SwtUiUtils.derivedColor(bodyColor, documentType == DocumentType.PURCHASE_INVOICE ? 70 : 60);
		// An unchanged colour is not set again: on GTK a restyled table has no column widths until
		// it is laid out again, so a click on a cell meanwhile (one that ends an edit) finds no cell.
		for (Control control : (List<Control>) highlightedControls) {
			if (!highlightColor.equals(control.getBackground())) control.setBackground(highlightColor);
		}
		highlightColor.dispose();
	}

	/**
	 * This maps each suggestion, which must be a SelectionItem, to a combo item carrying only its
	 * name. An empty list gives an empty array.
	 */
	private ComboItem[] toComboItems(List suggestions) {
		ComboItem[] suggestionItems = new ComboItem[suggestions.size()];
		for (int i = 0; i < suggestionItems.length; i++) {
			suggestionItems[i] = new ComboItem(((SelectionItem) suggestions.get(i)).getName());
		}
		return suggestionItems;
	}

	@Override
	protected Control createMainArea(Composite parent) {
		contentComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		if (SwtHackUtils.isMac) {
			layout.marginWidth = 25;
			layout.marginHeight = 20;
			layout.horizontalSpacing = 10;
			layout.verticalSpacing = 10;
		} else {
			layout.marginHeight = 10;
			layout.marginWidth = 15;
			layout.horizontalSpacing = 10;
			layout.verticalSpacing = 10;
		}
		contentComposite.setLayout(layout);
		return contentComposite;
	}

	/**
	 * The sections are created top to bottom in the order the grid stacks them. Fonts are applied
	 * last, so the recursive dialog font reaches every control before the title font overrides it.
	 */
	private void buildLayout() {
		createHeaderSection();
		createInvoiceLinesSection();
		createFooterSection();
		applyFonts();
	}

	private void applyFonts() {
		// The dialog font is set on the whole tree first; the title label's bold font is applied
		// afterwards, so it is not overwritten.
		SwtUiUtils.setFontRecursive(contentComposite, JFaceResources.getDialogFont());
		createHeaderFont();
		if (SwtHackUtils.isMac) {
			Font messageFont = JFaceResources.getFontRegistry().get("com.meltalor.messagefont");
			// freeTextButton is created only on macOS, in createToolbarSection, so it is
			// referenced only inside this macOS branch.
			freeTextButton.setFont(messageFont);
			Font buttonFont = JFaceResources.getFontRegistry().get("com.meltalor.buttonfont");
			getButton(IDialogConstants.CANCEL_ID).setFont(buttonFont);
			getButton(IDialogConstants.OK_ID).setFont(buttonFont);
			getButton(IDialogConstants.OK_ID).setText("Save");
		}
	}

	private void createHeaderFont() {
		FontData headerFontData = SwtHackUtils.isMac ? new FontData("Lucida Grande", 16, SWT.BOLD) : new FontData("Lucida Sans", 14, SWT.BOLD);
		// The Font is created here rather than taken from a registry, so it is handed to a dispose
		// listener on the title label that owns its lifetime.
		Font headerFont = new Font(invoiceTitleLabel.getDisplay(), headerFontData);
		invoiceTitleLabel.setFont(headerFont);
		invoiceTitleLabel.addDisposeListener(new DisposeFontListener(this, headerFont));
	}

	private void createHeaderSection() {
		// A four-column row holds the party label, the customer combo, the document type label and
		// the document type combo, with no margins so it lines up with the sections below.
		Composite customerComposite = new Composite(contentComposite, SWT.NONE);
		customerComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout customerLayout = new GridLayout(4, false);
		customerLayout.marginWidth = 0;
		customerLayout.marginHeight = 0;
		customerComposite.setLayout(customerLayout);

		customerLabel = new Label(customerComposite, SWT.NONE);
		customerLabel.setText("Customer:");
		ValueListener valueListener = new ValueListener();
		// The customer combo is given a read-only value listener; the label above it is rewritten
		// on each refresh from model.getPartyLabel().
		valueListener.readOnly = true;
		customerCombo = new AccountCombo(customerComposite, model.getCustomerPicker(), valueListener);
		GridData customerData = new GridData();
		customerData.grabExcessHorizontalSpace = true;
		customerData.widthHint = createLabelWidth(300);
		customerCombo.setLayoutData(customerData);
		documentTypeLabel = new Label(customerComposite, SWT.LEFT);
		documentTypeLabel.setText("Document &Type:");
		documentTypeCombo = new SelectionCombo(customerComposite, model.getTypeSelector());
		// The type combo starts with one entry selected before the first refresh(); its visibility
		// is then driven by model.hasMultipleTypes().
		documentTypeCombo.getCombo().setItems(new String[] {"Purchase Credit Note"});
		documentTypeCombo.getCombo().select(0);
	}

	private void createInvoiceLinesSection() {
		// headerComposite uses a FillLayout with a one-pixel margin around bodyComposite, so its
		// header-coloured background shows only as a thin border.
		headerComposite = new Composite(contentComposite, SWT.NONE);
		headerComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		FillLayout fillLayout = new FillLayout();
		fillLayout.marginWidth = 1;
		fillLayout.marginHeight = 1;
		headerComposite.setLayout(fillLayout);
		Composite bodyComposite = new Composite(headerComposite, SWT.NONE);
		// The colour maps are built here, before any control asks for a colour; applyTypeColors
		// depends on them being filled before the first refresh().
		loadColors();
		themedControls.add(bodyComposite);
		GridLayout bodyLayout = new GridLayout(1, false);
		bodyLayout.marginWidth = 10;
		bodyComposite.setLayout(bodyLayout);
		Composite detailsComposite = new Composite(bodyComposite, SWT.NONE);
		detailsComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The five-column details grid has the title spanning the whole first row. The rows below
		// are number, spacer, ship-to label and ship-to text, then supplier reference, then date.
		GridLayout detailsLayout = new GridLayout(5, false);
		detailsLayout.marginWidth = 0;
		detailsLayout.verticalSpacing = SwtHackUtils.isMac ? 5 : 2;
		detailsComposite.setLayout(detailsLayout);
		invoiceTitleLabel = new Label(detailsComposite, SWT.NONE);
		themedControls.add(invoiceTitleLabel);
		invoiceTitleLabel.setText("Invoice");
		GridData titleData = new GridData(GridData.FILL_HORIZONTAL);
		titleData.horizontalSpan = 5;
		invoiceTitleLabel.setLayoutData(titleData);

		invoiceNoLabel = createLabel(detailsComposite, "Invoice No:", 0);
		GridData invoiceNoData = new GridData();
		invoiceNoData.widthHint = createLabelWidth(95);
		invoiceNoText = createText(detailsComposite, invoiceNoData, SWT.SINGLE);
		highlightedControls.add(invoiceNoText);
		invoiceNoText.addFocusListener(new FocusLostNameListener(this));

		Label shipToSpacer = new Label(detailsComposite, SWT.NONE);
		shipToSpacer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		themedControls.add(shipToSpacer);

		shipToLabel = createLabel(detailsComposite, "&Ship To:", 0);
		GridData shipToData = new GridData();
		shipToData.widthHint = createLabelWidth(160);
		// The ship-to box spans three rows of column five, so the supplier and date rows need
		// filler labels in columns three and four.
		shipToData.verticalSpan = 3;
		shipToData.verticalAlignment = SWT.FILL;
		shipToData.grabExcessVerticalSpace = false;
		shipToData.heightHint = createLabelHeight(50);
		shipToText = createText(detailsComposite, shipToData, SWT.MULTI | SWT.V_SCROLL);
		shipToText.addFocusListener(new FocusLostCodeListener(this));
		highlightedControls.add(shipToText);

		supplierCreditNoLabel = createLabel(detailsComposite, "Supplier Credit No:", 0);
		GridData supplierData = new GridData();
		supplierData.widthHint = createLabelWidth(95);
		supplierCreditNoText = createText(detailsComposite, supplierData, SWT.SINGLE);
		supplierCreditNoText.addFocusListener(new TextFocusListener(this));
		highlightedControls.add(supplierCreditNoText);

		// These empty labels keep the grid aligned: they fill columns three and four of the
		// supplier row while column five is taken by the ship-to box.
		new Label(detailsComposite, SWT.NONE);
		new Label(detailsComposite, SWT.NONE);

		createLabel(detailsComposite, "&Date:", SWT.NONE);
		GridData dateData = new GridData();
		// The text boxes above get their width hint as client width, with the border trim added on
		// top. Adding that trim to the date control's hint makes it line up with them.
		int textTrimWidth = supplierCreditNoText.computeTrim(0, 0, 0, 0).width;
		dateData.widthHint = createLabelWidth(95) + textTrimWidth;
		dateField = new DateField(detailsComposite, SWT.SINGLE);
		dateField.getControl().setLayoutData(dateData);
		dateField.getChangeEvents().addListener(new SourceRefreshListener(this));
		highlightedControls.add(dateField.getControl());

		new Label(detailsComposite, SWT.NONE);
		new Label(detailsComposite, SWT.NONE);
		themedControls.add(detailsComposite);
		// The tab order is set explicitly; creation order would otherwise place ship-to second,
		// between the invoice number and the supplier reference.
		detailsComposite.setTabList(new Control[] {invoiceNoText, supplierCreditNoText, dateField.getControl(), shipToText});
		invoiceLinesViewer = TableViewerFactory.createTableViewer(bodyComposite, !SwtHackUtils.isMac);
		highlightedControls.add(invoiceLinesViewer.getTable());
		ColumnSpec columnSpec = new ColumnSpec();
		columnSpec.showButtons = columnSpec.readOnly = columnSpec.showDelete = false;
		columnSpec.label = "Here is a max length of the description text field blah";
		columnSpec.iconKey = "Multi-Line Description";
		columnSpec.secondLabel = "";
		// The description column is kept in a field, because addVatColumn and removeVatColumn move
		// width to and from it.
		descriptionColumn = new DescriptionColumn(this, invoiceLinesViewer, columnSpec, "Description", 220).create();
		// Every line column is persisted under the same "InvoiceLines" key, so its width survives
		// between openings.
		LayoutPersistence.autoSaveColumn("InvoiceLines", descriptionColumn);
		ComboOptions options = new ComboOptions();
		options.readOnly = true;
		LayoutPersistence.autoSaveColumn("InvoiceLines", new SecondaryValueColumn(this, invoiceLinesViewer, options, "Account", 130).create());
		// The VAT code column is decided once here, from VAT registration at creation; only the
		// VAT amount column is added and removed by refresh().
		if (model.isVatRegistered()) {
			NoDeleteColumnSpec spec = new NoDeleteColumnSpec();
			LayoutPersistence.autoSaveColumn("InvoiceLines", new TertiaryValueColumn(this, invoiceLinesViewer, spec, "VAT", 60).create());
		}
		LayoutPersistence.autoSaveColumn("InvoiceLines", new CodeColumn(this, invoiceLinesViewer, SWT.LEFT, "Qty", 40).createColumn());
		LayoutPersistence.autoSaveColumn("InvoiceLines", new NameColumn(this, invoiceLinesViewer, SWT.RIGHT, "Unit Price", 80).createColumn());
		LayoutPersistence.autoSaveColumn("InvoiceLines", new NoteColumn(this, invoiceLinesViewer, SWT.RIGHT, "Line Total", 80).createColumn());
		Table invoiceLinesTable = invoiceLinesViewer.getTable();
		invoiceLinesTable.setLayoutData(new GridData(GridData.FILL_BOTH));
		invoiceLinesViewer.addSelectionChangedListener(new SelectedItemListener(this));
		// The context menu exposes the model's cut, copy, paste, delete and insert line commands.
		// Its MenuManager is handed to a dispose listener on the table, so both share one
		// lifetime.
		MenuManager contextMenu = new MenuManager();
		contextMenu.add(new CommandAction(model.getCutLineAction()));
		contextMenu.add(new CommandAction(model.getCopyLineAction()));
		contextMenu.add(new CommandAction(model.getPasteLineAction()));
		contextMenu.add(new Separator());
		contextMenu.add(new CommandAction(model.getDeleteLineAction()));
		contextMenu.add(new CommandAction(model.getInsertLineAction()));
		invoiceLinesTable.setMenu(contextMenu.createContextMenu(invoiceLinesTable));
		invoiceLinesTable.addDisposeListener(new MenuDisposeListener(this, contextMenu));

		// total composite
		Composite totalsComposite = new Composite(bodyComposite, SWT.NONE);
		totalsComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		themedControls.add(totalsComposite);
		// The six-column totals grid has three rows. The first holds the VAT checkbox (span four),
		// then subtotal. The second holds terms, two fillers, then VAT. The third holds comment,
		// the free-text control, a stretching spacer, then total.
		GridLayout totalsLayout = new GridLayout(6, false);
		totalsLayout.marginWidth = 0;
		totalsLayout.verticalSpacing = SwtHackUtils.isMac ? 6 : 2;
		totalsComposite.setLayout(totalsLayout);
		pricesIncludeVatButton = new Button(totalsComposite, SWT.CHECK);
		pricesIncludeVatButton.addSelectionListener(new ToggleSelectionListener(this));
		pricesIncludeVatButton.setText("Prices Include &VAT");
		themedControls.add(pricesIncludeVatButton);
		GridData checkboxData = new GridData();
		checkboxData.horizontalSpan = 4;
		pricesIncludeVatButton.setLayoutData(checkboxData);
		// The checkbox's visibility is set once, from VAT registration at creation; refresh()
		// updates only its checked state.
		pricesIncludeVatButton.setVisible(model.isVatRegistered());
		createLabel(totalsComposite, "Subtotal:", SWT.NONE);
		GridData subtotalData = new GridData();
		subtotalData.widthHint = createLabelWidth(85);
		subtotalText = createText(totalsComposite, subtotalData, SWT.RIGHT | SWT.SINGLE);
		// The subtotal, VAT and total boxes are read-only displays of model text and are rewritten
		// on each refresh.
		subtotalText.setEditable(false);
		highlightedControls.add(subtotalText);
		termsLabel = createLabel(totalsComposite, "T&erms:", SWT.NONE);
		GridData termsData = new GridData();
		termsData.widthHint = createLabelWidth(220);
		termsCombo = new AccountCombo(totalsComposite, model.getTermsField(), new DefaultValueListener());
		termsCombo.setLayoutData(termsData);
		highlightedControls.add(termsCombo.getControl());
		new Label(totalsComposite, SWT.NONE);
		new Label(totalsComposite, SWT.NONE);
		vatLink = createLink(totalsComposite, "VAT:", SWT.NONE);
		vatLink.addSelectionListener(new ResetSelectionListener(this));
		GridData vatData = new GridData();
		vatData.widthHint = createLabelWidth(85);
		vatTotalText = createText(totalsComposite, vatData, SWT.RIGHT | SWT.SINGLE);
		vatTotalText.setEditable(false);
		highlightedControls.add(vatTotalText);
		createLabel(totalsComposite, "C&omment:", SWT.NONE);
		GridData commentData = new GridData();
		commentData.widthHint = createLabelWidth(220);
		SmartComboItems items = new SmartComboItems();
		// A fully qualified name is needed because a different ColumnSpec, the table one, is
		// already imported. The sample text is given to the single column of the comment
		// drop-down.
		items.columns = new com.meltalor.swt.smartcombo.ColumnSpec[1];
		items.columns[0] = new com.meltalor.swt.smartcombo.ColumnSpec();
		items.columns[0].sampleText = "Here is a rather long comment, no longer please";
		items.menuText = "Remove from quick list";
		commentCombo = new SmartCombo(totalsComposite, SWT.LEFT, items);
		commentCombo.addSelectionListener(new DefaultSelectionListener(this));
		commentCombo.addFocusListener(new CommitFocusListener(this));
		highlightedControls.add(commentCombo);
		commentCombo.addComboListener(new SmartComboListener(this));
		commentCombo.setLayoutData(commentData);
		createToolbarSection(totalsComposite);
		Label totalSpacer = new Label(totalsComposite, SWT.NONE);
		totalSpacer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		themedControls.add(totalSpacer);
		createLabel(totalsComposite, "Total:", SWT.NONE);
		GridData totalData = new GridData();
		totalData.widthHint = createLabelWidth(85);
		totalText = createText(totalsComposite, totalData, SWT.RIGHT | SWT.SINGLE);
		totalText.setEditable(false);
		highlightedControls.add(totalText);
		// The tab list leaves out the labels, the VAT link and the free-text control, so tabbing
		// moves only between input and total fields.
		totalsComposite.setTabList(new Control[] {
				pricesIncludeVatButton, termsCombo.getControl(), commentCombo,
				subtotalText, vatTotalText, totalText
		});
	}

	private void createToolbarSection(Composite totalsComposite) {
		// On macOS the free-text control is a small push button. Elsewhere it is a flat toolbar
		// item with an icon and text; only the toolbar joins the themed controls.
		if (SwtHackUtils.isMac) {
			freeTextButton = new Button(totalsComposite, SWT.PUSH);
			freeTextButton.setText("Free Text\u2026");
			SwtHackUtils.setSmallSize(freeTextButton);
			freeTextButton.setToolTipText("Click to add text such as bank account details");
			GridData verticalIndentData = new GridData();
			verticalIndentData.verticalIndent = 10;
			freeTextButton.setData(verticalIndentData);
			freeTextButton.addListener(SWT.Selection, new FreeTextButtonListener(this));
		} else { // a toolbar item gives a small button with icon and text
			ToolBar toolBar = new ToolBar(totalsComposite, SWT.FLAT | SWT.NO_FOCUS | SWT.RIGHT);
			ToolItem toolItem = new ToolItem(toolBar, SWT.PUSH);
			themedControls.add(toolBar);

			// createImageWithDefault falls back to a default image if the free-text icon cannot be
			// loaded, and the resource manager is tied to the display.
			toolItem.setImage(JFaceResources.getResources(toolBar.getDisplay()).createImageWithDefault(SwtUiUtils.iconDescriptor(IconFile.FREE_TEXT)));
			toolItem.setToolTipText("Click to add text such as bank account details");
			toolItem.setText("Free Text");
			toolItem.addSelectionListener(new RefreshSelectionListener(this));
		}
	}

	/**
	 * The prompt and the checkbox label come from the model's static maps, keyed by the current
	 * document type. The dialog's text is seeded from model.getFooter(), and its apply events go
	 * to a ValueChangeListener bound to this dialog.
	 */
	final void openDetailsDialog() {
		FreeTextDialog freeTextDialog = new FreeTextDialog(getShell(), (String) DocumentEditor.notePrompts.get(model.getDocumentType()), (String) DocumentEditor.defaultTextCheckBoxLabels.get(model.getDocumentType()));
		freeTextDialog.getApplyEvents().addListener(new ValueChangeListener(this,freeTextDialog));
		freeTextDialog.setText(model.getFooter());
		freeTextDialog.open();
	}

	private void loadColors() {
		bodyColors = new HashMap();
		for (Iterator iterator = DocumentEditor.bodyColors.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			// The model stores colours as packed 0xRRGGBB integers; toColor splits each one into
			// its components.
			bodyColors.put(entry.getKey(), toColor(((Integer) entry.getValue()).intValue()));
		}
		headerColors = new HashMap();
		for (Iterator iterator = DocumentEditor.headerColors.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			headerColors.put(entry.getKey(), toColor(((Integer) entry.getValue()).intValue()));
		}
		// The colours made above are SWT resources, so a dispose listener is tied to
		// contentComposite, which outlives every control that uses them.
		contentComposite.addDisposeListener(new ColorDisposeListener(this));
	}

	private Color toColor(int rgb) {
		// For example, 0x336699 becomes red 51, green 102 and blue 153; any bits above the low 24
		// are masked off.
		return new Color(contentComposite.getDisplay(), (rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, (rgb >> 0) & 0xFF);
	}

	/**
	 * The caller's GridData is attached directly, so each call needs its own GridData instance;
	 * SWT layout data must not be shared between controls.
	 */
	private Text createText(Composite parent, GridData data, int style) {
		Text control = TextFactory.create(parent, style);
		control.setLayoutData(data);
		return control;
	}

	/**
	 * The third argument is a horizontal indent in pixels; callers pass 0 or SWT.NONE, which is
	 * also 0. Every label made here joins themedControls.
	 */
	private Label createLabel(Composite parent, String text, int xIndent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		addIndentedControl(label, xIndent);
		return label;
	}

	private Link createLink(Composite parent, String string, int xIndent) {
		Link link = new Link(parent, SWT.NONE);
		link.setText(string);
		addIndentedControl(link, xIndent);
		return link;
	}

	private void addIndentedControl(Control control, int xIndent) {
		themedControls.add(control);
		GridData data = new GridData();
		data.horizontalIndent = xIndent;
		control.setLayoutData(data);
	}

	/**
	 * The four-column footer puts the journal memo and the paid amount on the first row. The
	 * second row holds the foreign-currency message (span two) and the balance due.
	 */
	private void createFooterSection() {
		Composite footerComposite = new Composite(contentComposite, SWT.NONE);
		footerComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout layout = new GridLayout(4, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		footerComposite.setLayout(layout);
		new Label(footerComposite, SWT.NONE).setText("&Journal Memo:");
		journalMemoText = TextFactory.create(footerComposite, SWT.SINGLE | SWT.BORDER);
		journalMemoText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		journalMemoText.addFocusListener(new ReferenceFocusListener(this));

		paidAppliedLink = new Link(footerComposite, SWT.NONE);
		paidAppliedLink.setText("Paid or &Applied:");
		GridData paidLinkData = new GridData();
		paidLinkData.horizontalIndent = 15;
		paidAppliedLink.setLayoutData(paidLinkData);
		paidAppliedLink.addSelectionListener(new PaidLinkSelectionListener(this));
		paidAppliedText = TextFactory.create(footerComposite, SWT.SINGLE | SWT.RIGHT | SWT.BORDER);
		GridData paidTextData = new GridData();
		paidTextData.widthHint = createLabelWidth(75);
		paidAppliedText.setLayoutData(paidTextData);
		paidAppliedText.addFocusListener(new FocusSyncListener(this));

		messageLink = new Link(footerComposite, SWT.NONE);
		GridData messageLinkData = new GridData(GridData.FILL_HORIZONTAL);
		messageLinkData.horizontalSpan = 2;
		messageLink.setLayoutData(messageLinkData);
		// The currency message keeps a fixed pale background rather than a themed one; its
		// visibility and text come from the model's foreign-currency state on each refresh.
		SwtUiUtils.setBackgroundRgb(messageLink, new RGB(249, 249, 227));
		messageLink.addSelectionListener(new CurrencySelectionListener(this));

		balanceDueLabel = new Label(footerComposite, SWT.NONE);
		balanceDueLabel.setText("Balance Due:");
		GridData balanceLabelData = new GridData();
		balanceLabelData.horizontalIndent = 15;
		balanceDueLabel.setLayoutData(balanceLabelData);
		balanceDueText = TextFactory.create(footerComposite, SWT.SINGLE | SWT.RIGHT | SWT.BORDER);
		GridData balanceTextData = new GridData();
		balanceTextData.widthHint = createLabelWidth(75);
		balanceDueText.setLayoutData(balanceTextData);
		balanceDueText.setEditable(false);
		// The links are left out of the tab list, so tabbing runs through the memo, paid and
		// balance fields only.
		footerComposite.setTabList(new Control[] {
				journalMemoText, paidAppliedText, balanceDueText,
		});
	}

	@Override
	protected void saveAndClose() {
		model.save();
	}

	final void focusCustomer() {
		customerCombo.getControl().forceFocus();
	}

	@Override
	public boolean close() {
		model.dispose();
		return getShell() == null;
	}

	@Override
	protected boolean isValid() {
		// The dialog's validity comes entirely from the model's current status.
		return model.isStatusValid();
	}

	@Override
	protected Composite createOptionsBar(Composite parent) {
		// Printing and emailing the main document (false) appear as buttons; every other command
		// goes in the menu built by configureMenu behind the more-options button.
		Composite optionsComposite = super.createOptionsBar(parent);
		addActionButtons(optionsComposite,
				model.createPrintAction(false),
				model.createEmailAction(false));
		MenuManager menuManager = new MenuManager();
		configureMenu(menuManager);
		addMoreOptionsButton(optionsComposite, menuManager);
		return optionsComposite;
	}

	@Override
	protected void configureMenu(MenuManager menuManager) {
		menuManager.add(new ActionVisibilityItem(new GuardedAction(this, model.getNewPaymentAction())));
		menuManager.add(new Separator());
		// The VAT menu object is always created, even though its submenu is added only for
		// VAT-registered documents.
		vatMenuAction = new VatTreatmentMenu(model.getVatCalculator());
		menuManager.add(new ActionVisibilityItem(new GuardedAction(this, model.getCopyToInvoiceAction())));
		menuManager.add(new Separator());
		menuManager.add(new CommandAction(model.getInvoiceAction()));
		menuManager.add(new CommandAction(model.getTrackingAction()));
		// The notes action reads and writes through the model's getNotes and setNotes method
		// references, so it keeps no copy of the notes itself.
		menuManager.add(new CommandAction(NotesActionFactory.createNotesAction(this, (Consumer<String>) model::setNotes, model::getNotes)));
		if (model.isVatRegistered()) menuManager.add(vatMenuAction.getMenuManager());
		menuManager.add(new ActionVisibilityItem(new GuardedAction(this, model.getCreateIncomeTaxDetailsAction())));
		menuManager.add(new ActionVisibilityItem(new GuardedAction(this, model.getShowPaymentsAction())));
		menuManager.add(new ActionVisibilityItem(new GuardedAction(this, model.getCopyToCreditNoteAction())));
		menuManager.add(new GuardedAction(this, new DiscountAction(this, "Apply Discount...")));
		menuManager.add(new GuardedAction(this, model.getForeignCurrencyAction()));
		menuManager.add(new ActionVisibilityItem(new CommandAction(model.getDeleteAction())));
		menuManager.add(new Separator());
		menuManager.add(new GuardedAction(this, model.createExportToPdfAction(false)));
		menuManager.add(new GuardedAction(this, model.createPrintPreviewAction(false)));
		// The delivery-note submenu holds the true variants of the print, preview, email and PDF
		// actions; refresh() shows it only when model.isInvoice() is true.
		deliveryNoteMenu = new MenuManager("Delivery Note");
		deliveryNoteMenu.add(new GuardedAction(this, model.createPrintAction(true)));
		deliveryNoteMenu.add(new GuardedAction(this, model.createPrintPreviewAction(true)));
		deliveryNoteMenu.add(new GuardedAction(this, model.createEmailAction(true)));
		deliveryNoteMenu.add(new GuardedAction(this, model.createExportToPdfAction(true)));
		menuManager.add(deliveryNoteMenu);
		menuManager.add(new Separator());
		// These two toggles are held as fields, so populateFields can resync their checked states
		// from the model.
		MenuManager windowOptionsMenu = new MenuManager("Window Options");
		windowOptionsMenu.add(keepWindowOpenAction);
		windowOptionsMenu.add(updatePriceAction);
		menuManager.add(windowOptionsMenu);
	}
}
