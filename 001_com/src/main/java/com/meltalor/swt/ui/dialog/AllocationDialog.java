/*
 * A dialog for editing one payment held by a PaymentEditor. The constructor builds the shell, and
 * createFields fills a four-column grid with header fields, an invoice checkbox table, an
 * allocation table and a balance row. It then calls refresh, which copies every label, value and
 * message from the editor into the widgets. Listener objects built here get the dialog itself, so
 * they can reach its package-visible fields. Only one of the two tables is visible at a time,
 * chosen by whether the payment is paid into an account. Saving and validity checks go to the
 * editor.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.PaymentEditor;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.telemetry.RecordingManager;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.LayoutPersistence;
import com.meltalor.swt.ui.NumericVerifiers;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.ActionVisibilityItem;
import com.meltalor.swt.ui.table.AccountCombo;
import com.meltalor.swt.ui.table.ComboOptions;
import com.meltalor.swt.ui.table.DateField;
import com.meltalor.swt.ui.table.NoDeleteColumnSpec;
import com.meltalor.swt.ui.table.TableViewerFactory;
import com.meltalor.swt.ui.table.ValueListener;
import com.meltalor.swt.ui.table.ViewerColumnBase;

import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class AllocationDialog extends BaseTitleDialog {
  /**
   * The editor this dialog shows. updateFields reads every text, label and flag from it, and
   * saveAndClose, close and isValid call into it.
   */
  final PaymentEditor payment;
  /**
   * The four-column grid that createMainArea makes. createFields adds to it, so it must exist
   * first, and the constructor ensures this by calling create() before createFields.
   */
  Composite container;


  AccountCombo accountPicker;
  Text idText;
  DateField dateField;
  /**
   * Created only when payment.isLinked() is true during createFields and null otherwise, so
   * updateFields checks the same condition before using it.
   */
  private AccountCombo subAccountPicker;
  
  Text journalMemoText;
  /**
   * Its reference and open-amount column headers start blank and are set from the advance section
   * on each updateInvoices.
   */
  private  CheckboxTableViewer invoicesTable;
  
  Text amountText;

  private Text balanceText;
  private Label balanceLabel;

  TableViewer allocationsTable;

  private Label allocationsLabel;

  private Label invoicesLabel;

  Button showPaidButton;
  private SelectionCombo typeCombo;
  private ViewerColumnBase referenceColumn;
  private ViewerColumnBase openAmountColumn;
  /**
   * Null means the allocation table has no VAT column. updateAllocations uses this as its flag for
   * adding or disposing one.
   */
  TableColumn vatColumn = null;
	/**
	 * Kept so updateAllocations can switch the header between "Amount" and "Amount (inc VAT)" as
	 * the VAT column comes and goes.
	 */
	private TableColumn amountColumn;
  /**
   * Assigned in configureMenu. updateAllocations calls setSelectedTreatment on it, so the menu
   * must be configured before the first refresh.
   */
  private com.meltalor.swt.ui.dialog.VatTreatmentMenu menuActions;

	/**
	 * The order matters. createFields needs the container from create(), applyMacFonts needs the
	 * balance widgets and checkbox that createFields makes, refresh needs every field, and the
	 * last call runs once refresh has set the table input.
	 */
	public AllocationDialog(Shell parentShell, PaymentEditor payment) {
    super(parentShell);
    this.payment = payment;
    create();
    createFields();
    getShell().setMinimumSize(300, 300);
    initWindow();
    getShell().setImages(parentShell.getImages());
    LayoutPersistence.autoSaveShell(getShell(), "AllocationWindow");
    // Runs after initWindow packs the shell and after autoSaveShell, so it acts on whatever size
    // the shell has at that point.
    fitShellHeight();
    payment.getChanges().addListener(new TransactionListener(this));
    applyMacFonts();
    refresh();
    SwtHackUtils.packTableToShowFirstRow(allocationsTable.getTable());
  }

	private void applyMacFonts() {
		// Applies only on macOS. Other platforms keep the default fonts and button sizes.
		if (SwtHackUtils.isMac) {
		  SwtUiUtils.setFontRecursive(container, Fonts.macFont());
		  getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.macButton());
		  getButton(IDialogConstants.OK_ID).setFont(Fonts.macButton());
		  getButton(IDialogConstants.OK_ID).setText("Save");
		  balanceLabel.setFont(Fonts.macSmall());
		  balanceText.setFont(Fonts.macSmall());
		  showPaidButton.setFont(Fonts.macSmall());
		  SwtHackUtils.setSmallSize(showPaidButton);
		}
	}

  /**
   * Grows the shell vertically until every control fits; it never shrinks it and never changes its
   * width. Example: a 500x400 shell with a preferred height of 520 becomes 500x520, while a
   * 500x600 shell is left alone.
   */
  private void fitShellHeight() {
    Shell shell = getShell();
    int minHeight = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
    Point size = shell.getSize();
    if (size.y < minHeight) {
      shell.setSize(size.x, minHeight);
    }
  }

  private void initWindow() {
    // The task is queued and runs later on the UI thread, after the constructor has returned.
    getShell().getDisplay().asyncExec(new AsyncInitTask(this));
    // Hides the allocation section before packing. updateAllocations shows it again on refresh
    // when the payment is not paid into an account.
    setSectionVisible(allocationsTable, allocationsLabel, false);
    getShell().pack();
  }

  private Image createTitleImage() {
    Display display = container.getDisplay();
    ResourceManager resourceManager = JFaceResources.getResources(display);
    // Loads the banner icon through the display's shared JFace resource manager, which gives a
    // default image if the descriptor cannot be loaded.
    return resourceManager.createImageWithDefault(SwtUiUtils.iconDescriptor(payment.getBanner()));
  }


  /**
   * Redraw is off during the update, so the many separate widget changes are painted once instead
   * of flickering.
   */
  final void refresh() {
    try {
      getShell().setRedraw(false);
      updateFields();
    } finally {
      if (getShell() != null) {
        // the shell may have been disposed during the update
        getShell().setRedraw(true);
      }
    }
  }

  private void updateFields() {
    if (allocationsLabel != null) {
      SwtUiUtils.setLabelTextIfChanged(allocationsLabel, payment.getSectionLabel() + ":");
    }
    if (invoicesLabel != null) {
      SwtUiUtils.setLabelTextIfChanged(invoicesLabel, payment.getSectionLabel() + ":");
    }
    // layoutRequired is set only when the balance label's text changes. That label sits in a small
    // two-column composite whose width depends on the text, while the section labels span all four
    // grid columns.
    boolean layoutRequired = SwtUiUtils.setLabelTextIfChanged(balanceLabel, payment.getTotalLabel() + ":");
    setTitleImage(createTitleImage());
    setTitle(payment.getTitle());
    getShell().setText(payment.getPartyName());
    // Invoices are handled before allocations. The two use opposite conditions on
    // isPaidIntoAccount.
    updateInvoices();
    updateAllocations();
    showPaidButton.setVisible(payment.isEditable());
    typeCombo.refresh();
    accountPicker.setEditor(payment.getContactLookup());
    amountText.setText(payment.getAmountText());
    idText.setText(payment.getReference());
    dateField.setValue(payment.getDate());
    // subAccountPicker exists only for linked payments.
    if (payment.isLinked()) {
      subAccountPicker.setEditor(payment.getLinkedPanel());
    }
    journalMemoText.setText(payment.getDescription());
    balanceText.setText(payment.getFormattedAmount());
    setMessage(payment.getMessageText(), SwtUiUtils.messageTypeCode(payment.getMessageType()));
    getButton(IDialogConstants.OK_ID).setText(payment.getSaveButtonText());
    if (layoutRequired) {
      // Lays out the container and all its descendants so the balance label can take its new
      // width.
      container.layout(true, true);
    }
    RecordingManager.attachControl(getShell());
  }

  

  

  private void updateAllocations() {
    // Closes any open cell editor first, so it does not write a value into rows that are about to
    // be replaced.
    allocationsTable.cancelEditing();

    // This is the opposite of the condition in updateInvoices, so after a refresh exactly one of
    // the two tables is visible.
    boolean allocationsVisible = !payment.isPaidIntoAccount();

    setSectionVisible(allocationsTable, allocationsLabel, allocationsVisible);
    if (allocationsVisible) {
      boolean vatEnabled = payment.getAllocationSection().isVatEnabled();
      // Adds the VAT column the first time VAT becomes enabled and removes it when VAT is
      // disabled; if the setting has not changed, neither branch runs. Example: VAT enabled with
      // vatColumn null builds the column and renames the amount header to "Amount (inc VAT)"; VAT
      // disabled later disposes it and restores "Amount".
      if (vatEnabled && vatColumn == null) {
        vatColumn = new TableColumnAdapter(this, allocationsTable, new NoDeleteColumnSpec(), "VAT", 80, 1)
            .build();
        amountColumn.setText("Amount (inc VAT)");
        // Uses the same key as the account and amount columns, so the widths of the allocation
        // table are saved together.
        LayoutPersistence.autoSaveColumn("AllocationAccountTable", vatColumn);
      } else if (!vatEnabled && vatColumn != null) {
        vatColumn.dispose();
        vatColumn = null;
        amountColumn.setText("Amount");
      }
      allocationsTable.setInput(payment.getAllocationSection().getAllocations());
      menuActions.setSelectedTreatment(payment.getAllocationSection().getVatSetting());
    } else {
      // When the table is hidden its rows are cleared, and a null treatment clears the selection
      // in the VAT menu.
      allocationsTable.setInput(null);
      menuActions.setSelectedTreatment(null);
    }
  }

  /**
   * Shows or hides one section, invoices or allocations. The enabled state is left alone.
   */
  private void setSectionVisible(TableViewer table, Label label, boolean visible) {
    SwtUiUtils.setControlVisible(table.getTable(), visible);
    SwtUiUtils.setControlVisible(label, visible);
  }

  private void updateInvoices() {
    invoicesTable.cancelEditing();
    boolean invoicesVisible = payment.isPaidIntoAccount();
    if (invoicesVisible) {
      referenceColumn.setHeaderText(payment.getAdvanceSection().getHeaderText());
      openAmountColumn.setHeaderText(payment.getAdvanceSection().getAmountHeader());
      invoicesTable.setInput(payment.getAdvanceSection().getAdvances());
      List<?> selected = payment.getAdvanceSection().getCheckedAdvances();
      // Rows are checked after setInput because the viewer can check only elements that are in its
      // current input.
      invoicesTable.setCheckedElements(selected.toArray(new Object[0]));
    } else {
      invoicesTable.setInput(null);
    }
    setSectionVisible(invoicesTable, invoicesLabel, invoicesVisible);
  }

  @Override
  protected Control createMainArea(Composite parent) {
    container = new Composite(parent, SWT.NONE);
    // Four columns hold two label/control pairs per row, and the spans in createFields assume this
    // count.
    GridLayout gridLayout = new GridLayout(4, false);
    if (SwtHackUtils.isMac) {
      gridLayout.marginWidth = 25;
      gridLayout.marginHeight = 20;
      gridLayout.horizontalSpacing = 10;
    } else {
      gridLayout.marginHeight = 10;
      gridLayout.marginWidth = 15;
      gridLayout.horizontalSpacing = 10;
    }
    container.setLayout(gridLayout);
    return container;
  }



  /**
   * GridLayout fills cells in creation order, so the order of creation here is the layout. Without
   * a linked account the rows are account/date, amount/ID and memo/type. With one, amount spans
   * the rest of its row, and the linked account and ID share the next row.
   */
  private void createFields() {
    // ------- account
    new Label(container, SWT.NONE).setText(payment.getAccountName() + ":");
    ValueListener listener = new ValueListener();
    listener.showDelete = false;
    accountPicker = new AccountCombo(container, payment.getContactLookup(), listener);
    // The account picker can only be changed when the editor reports a linked panel.
    accountPicker.setEnabled(payment.hasLinkedPanel());
    payment.getAccountSource().addListener(new AccountChangeListener(this));
    GridData layout = new GridData();
    layout.widthHint = scaleHorizontal(220);
    accountPicker.setLayoutData(layout);

    // date
    Label dateLabel = new Label(container, SWT.LEFT);
    dateLabel.setText("&Date:");
    dateLabel.setLayoutData(new GridData());
    dateField = new DateField(container, SWT.BORDER);
    dateField.getChangeSource().addListener(new DateChangeListener(this));

    // ------ reference
    new Label(container, SWT.NONE).setText(payment.getAmountLabel() + ":");
    amountText = TextFactory.create(container, SWT.BORDER | SWT.SINGLE);
    layout = new GridData();
    layout.widthHint = scaleHorizontal(100);
    if (payment.isLinked()) {
      // Spanning the three remaining columns ends the row, which pushes the linked-account pair
      // onto a new row beside the ID pair.
      layout.horizontalSpan = 3;
    }
    amountText.setLayoutData(layout);
    amountText.addVerifyListener(NumericVerifiers.amount());
    amountText.addFocusListener(new AmountTextFocusListener(this));

    if (payment.isLinked()) {
      new Label(container, SWT.NONE).setText(payment.getLinkedAccountLabel() + ":");
      // --------- link account
      ComboOptions options = new ComboOptions();
      options.readOnly = true;
      subAccountPicker = new AccountCombo(container, payment.getLinkedPanel(), options);
      layout = new GridData();
      layout.widthHint = scaleHorizontal(220);
      subAccountPicker.setLayoutData(layout);
    }

    new Label(container, SWT.NONE).setText("&ID:");
    idText = TextFactory.create(container, SWT.BORDER | SWT.SINGLE);
    idText.addFocusListener(new IdFocusListener(this));

    Label journalMemoLabel = new Label(container, SWT.NONE);
    journalMemoLabel.setText("Journal &Memo:");
    journalMemoText = TextFactory.create(container, SWT.BORDER | SWT.SINGLE);
    layout = new GridData();
    layout.widthHint = scaleHorizontal(184);
    journalMemoText.setLayoutData(layout);
    journalMemoText.addFocusListener(new MemoFocusListener(this));

    Label label = new Label(container, SWT.NONE);
    label.setText("&Type:");
    typeCombo = new SelectionCombo(container, payment.getTypeModel());
    // the date and ID fields take the width of the type combo
    int wid = typeCombo.getCombo().computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;
    GridData l2 = new GridData();
    l2.widthHint = wid - dateField.getControl().computeTrim(0, 0, 0, 0).width;
    dateField.getControl().setLayoutData(l2);
    l2 = new GridData();
    l2.widthHint = wid - idText.computeTrim(0, 0, 0, 0).width;
    idText.setLayoutData(l2);

    // invoices
    createInvoiceTable();
    createAllocationTable();

    // The balance composite takes two columns and the show-paid checkbox the other two, so both
    // sit on one row below the tables.
    Composite balance = new Composite(container, SWT.NONE);
    GridData layout2 = new GridData();
    layout2.horizontalSpan = 2;
    balance.setLayoutData(layout2);
    GridLayout grid = new GridLayout(2, false);
    grid.marginWidth = 0;
    grid.marginHeight = 0;
    balance.setLayout(grid);
    balanceLabel = new Label(balance, SWT.NONE);
    balanceText = TextFactory.create(balance, SWT.NONE);
    // A read-only Text with the background of its parent looks like a label, but its value can
    // still be selected.
    balanceText.setBackground(balance.getBackground());
    GridData layout3 = new GridData();
    layout3.widthHint = 100;
    balanceText.setLayoutData(layout3);
    balanceText.setEditable(false);

    showPaidButton = new Button(container, SWT.CHECK);
    showPaidButton.setText("&Show paid invoices");
    showPaidButton.addSelectionListener(new ShowPaidListener(this));
    // TRAIL puts the checkbox against the trailing edge of its two cells.
    GridData buttonLayout = new GridData(SWT.TRAIL, SWT.CENTER, false, false);
    buttonLayout.horizontalSpan = 2;

    showPaidButton.setLayoutData(buttonLayout);
    
  }

  private void createAllocationTable() {
    allocationsLabel = new Label(container, SWT.NONE);
    GridData labelLayout = new GridData();
    labelLayout.horizontalSpan = 4;
    allocationsLabel.setLayoutData(labelLayout);
    allocationsTable = TableViewerFactory.createDefaultTableViewer(container);

    ComboOptions accountOptions = new ComboOptions();
    // Read-only, so an account can only be chosen from the list, not typed in.
    accountOptions.readOnly = true;
    
    TableColumn accountColumn = new EntryColumn(this, allocationsTable, accountOptions, "Account", 200).build();
		LayoutPersistence.autoSaveColumn("AllocationAccountTable", accountColumn);

    amountColumn = new EntryTextColumn(this, allocationsTable, SWT.RIGHT, "Amount",110).getTableColumn();
    LayoutPersistence.autoSaveColumn("AllocationAccountTable", amountColumn);

    GridData layout2 = new GridData(GridData.FILL_BOTH);
    layout2.horizontalSpan = 4;
    // The height hint of 80 is scaled by the screen DPI. FILL_BOTH lets the table grow beyond it
    // as the shell is resized.
    layout2.heightHint = SwtUiUtils.scaleY(dpi, 80);
    allocationsTable.getTable().setLayoutData(layout2);
  }
  
  private void createInvoiceTable() {
    invoicesLabel = new Label(container, SWT.NONE);
    GridData tableLayout = new GridData();
    tableLayout.horizontalSpan = 4;
    invoicesLabel.setLayoutData(tableLayout);
    invoicesTable = TableViewerFactory.createCheckboxTableViewer(container);
    // The empty headers here are filled in by updateInvoices from the advance section.
    referenceColumn = new ItemNameColumn(this, invoicesTable, SWT.LEFT, "", 90);
    new ItemCodeColumn(this, invoicesTable, SWT.LEFT, "Date", 80);
    openAmountColumn = new ItemRateColumn(this, invoicesTable, SWT.RIGHT, "", 85);
    new EditableItemColumn(this, invoicesTable, SWT.RIGHT, "Amount Applied", 100);
    new ItemAmountColumn(this, invoicesTable, SWT.RIGHT, "Other Payments", 98);
    new ItemNoteColumn(this, invoicesTable, SWT.RIGHT, "Balance", 85);
    
    Table table = invoicesTable.getTable();
    table.addMouseMoveListener(new TableTooltipListener(this, table));

    // Called after all six columns exist, so every column width is saved and restored under this
    // key.
    LayoutPersistence.autoSaveTableColumns(table, "AllocationInvoiceTable");

    GridData tableLayout2 = new GridData(GridData.FILL_BOTH);
    tableLayout2.horizontalSpan = 4;
    tableLayout2.heightHint = SwtUiUtils.scaleY(dpi, 80);
    table.setLayoutData(tableLayout2);
    // Check-state changes are passed to a forwarder that holds the dialog.
    invoicesTable.addCheckStateListener(new CheckStateForwarder(this));
  }

  @Override
  protected void saveAndClose() {
    payment.save();
  }

  @Override
  public boolean close() {
  	// Fires the editor's error notification before the base close runs.
  	payment.fireErrorChanged();
    return super.close();
  }

  @Override
  protected boolean isValid() {
    return payment.isValid();
  }

  @Override
  protected Composite createOptionsBar(Composite parent) {
    Composite optionsBar = super.createOptionsBar(parent);
    // Recurring payments get a print button on the bar, plus print-preview, email and PDF items in
    // the menu.
    if (payment.isRecurring()) {
      addActionButtons(optionsBar, payment.createPrintAction());
    }
    MenuManager mm = new MenuManager();
    // The menu is filled by configureMenu, which also creates menuActions.
    configureMenu(mm);
    addMoreOptionsButton(optionsBar, mm);
    return optionsBar;
  }

  @Override
  protected void configureMenu(MenuManager mm) {
    if (payment.isRecurring()) {
      mm.add(new GuardedAction(this, payment.createPrintPreviewAction()));
      mm.add(new GuardedAction(this, payment.createEmailAction()));
      mm.add(new GuardedAction(this, payment.createExportPdfAction()));
      mm.add(new Separator());
    }
    
    // A new instance is made on each call and replaces the old one, so updateAllocations always
    // works with the latest menu.
    menuActions = new VatTreatmentMenu();
    mm.add(new CommandAction(payment.getAdvanceAction()));
    mm.add(new ActionVisibilityItem(new CommandAction(payment.getIncomeTaxAction())));
    mm.add(new CommandAction(payment.getPrintOptionsAction()));
    mm.add(new ActionVisibilityItem(new CommandAction(payment.getVatAction())));
    mm.add(new CommandAction(new NotesAction(this, "Notes...")));
    mm.add(menuActions.getMenuManager());
    mm.add(new Separator());
    
    MenuManager windowMenu = new MenuManager("Window Options");
    windowMenu.add(new ActionVisibilityItem(new CommandAction(payment.createKeepOpenAction())));
    mm.add(windowMenu);
  }

}
