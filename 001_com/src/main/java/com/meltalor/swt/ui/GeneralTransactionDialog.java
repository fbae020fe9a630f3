/*
 * Editing dialog for a TransactionEditor. The constructor builds the whole window at once: memo,
 * date and ID rows, then either a read-only description or the account area, chosen by
 * hasSourceTxn. It then listens for editor changes, sizes the shell and fills the controls.
 * refresh copies editor state into the widgets. For ordinary transactions it shows one of two
 * account layouts, the pair of from/to tables or the single from/to combos with an amount,
 * following isSplit. Save only calls transaction.save, close always calls commit, and validity
 * comes from the editor's status.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.ui.dialog.BaseTitleDialog;
import com.meltalor.swt.ui.table.AccountCombo;
import com.meltalor.swt.ui.table.ComboOptions;
import com.meltalor.swt.ui.table.DateField;
import com.meltalor.swt.ui.table.TableViewerFactory;
import com.meltalor.ui.IconFile;
import com.meltalor.allocation.TransactionEditor;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class GeneralTransactionDialog extends BaseTitleDialog {

    /**
     * Unscaled width shared by the date field and the amount box, wider on Mac.
     */
    private static final int FIELD_WIDTH = SwtHackUtils.isMac ? 110 : 90;

    private Composite mainComposite;

    /**
     * Source of every value refresh shows; the memo, account and table controls are bound to its
     * fields.
     */
    final TransactionEditor transaction;

    DateField dateField;

    private AccountCombo memoField;

    private TableViewer fromAccountViewer;

    private TableViewer toAccountViewer;

    Text idText;

    Button multipleAccountsButton;

    private Composite fromToComposite;

    private SashForm accountsSash;

    private AccountCombo fromAccountField;

    private AccountCombo toAccountField;

    Text amountText;

    private Text descriptionText;

    /**
     * True only while setControlEnabled is switching a control's visibility, and reset in a
     * finally block.
     */
    boolean settingControl;

    public GeneralTransactionDialog(Shell parent, TransactionEditor txn) {
        super(parent);
        this.transaction = txn;
        // mainComposite is only set in createMainArea, and createTopFields adds its rows to it, so
        // the order here matters.
        create();
        createTopFields();
        Shell shell = getShell();
        shell.setText(txn.getTitle());
        shell.setImages(parent.getImages());

        {
            ImageDescriptor descriptor = SwtUiUtils.iconDescriptor(IconFile.GENERAL_TRANSACTION_BANNER);
            setTitleImage(JFaceResources.getResources(parent.getDisplay()).createImageWithDefault(descriptor));
        }

        // Registered only after every control exists, so an update coming through this listener
        // finds all fields built.
        txn.getChanges().addListener(new TransactionUpdateListener(this));

        styleMacButtons();

        // Packing after the fields and fonts are in place sizes the shell to fit them.
        shell.pack();

        LayoutPersistence.autoSaveShell(getShell(), "GeneralTransactionWindow");

        // The first fill of the controls from the editor, done once everything is in place.
        refresh();
    }

    private void styleMacButtons() {
        if (SwtHackUtils.isMac) {
            SwtUiUtils.setFontRecursive(mainComposite, Fonts.getControlFont());
            getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
            getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
            // Only on Mac is the OK button relabelled Save.
            getButton(IDialogConstants.OK_ID).setText("Save");
        }
    }

    /**
     * In the source-transaction case only the description is filled, because the account controls
     * were never created. Otherwise open cell edits are cancelled before each table gets new
     * input. layout(false) then places the controls again after the switch between layouts,
     * without flushing cached sizes.
     */
    final void refresh() {
        setTitle(transaction.getDisplayName());
        setMessage(transaction.getStatusMessage(), SwtUiUtils.messageTypeCode(transaction.getStatusLevel()));

        dateField.setDate(transaction.getDate());

        memoField.refresh();
        SwtUiUtils.setTextIfChanged(idText, transaction.getId());

        if (transaction.hasSourceTxn()) {
            descriptionText.setText(transaction.getSourceTxn().description);
        } else {
            fromAccountViewer.cancelEditing();
            fromAccountViewer.setInput(transaction.getFromLines());

            toAccountViewer.cancelEditing();
            toAccountViewer.setInput(transaction.getToLines());

            fromAccountField.refresh();
            toAccountField.refresh();

            // The single-account layout shows the from side's amount.
            amountText.setText(transaction.getFromAmount());

            setAccountsMode(transaction.isSplit());
            mainComposite.layout(false);
        }
    }

    /**
     * Exactly one layout is visible: the table sash when multiple is true, otherwise the from/to
     * combos. The checkbox is set to match.
     */
    private void setAccountsMode(boolean multiple) {
        setControlEnabled(accountsSash, multiple);
        setControlEnabled(fromToComposite, !multiple);

        multipleAccountsButton.setSelection(multiple);
    }

    /**
     * The try/finally clears settingControl even if setControlVisible throws.
     */
    private void setControlEnabled(Control control, boolean enabled) {
        settingControl = true;
        try {
            SwtUiUtils.setControlVisible(control, enabled);
        } finally {
            settingControl = false;
        }
    }

    /**
     * Four columns: memo's label plus a field spanning three, then Date and ID pairs on one row.
     * The description or account areas span all four.
     */
    @Override
    protected Control createMainArea(Composite parent) {
        mainComposite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(4, false);
        if (SwtHackUtils.isMac) {
            layout.marginWidth = 20;
            layout.marginTop = 10;
            layout.marginBottom = 12;
            layout.horizontalSpacing = 10;
            layout.verticalSpacing = 8;
        } else {
            layout.marginHeight = 10;
            layout.marginWidth = 15;
            layout.horizontalSpacing = 10;
            layout.verticalSpacing = 5;
        }
        mainComposite.setLayout(layout);
        return mainComposite;
    }

    private void createTopFields() {
        new Label(mainComposite, SWT.NONE).setText("Journal &Memo:");
        memoField = new AccountCombo(mainComposite, transaction.getNameField());
        {
            GridData data = new GridData(GridData.FILL_HORIZONTAL);
            data.horizontalSpan = 3;
            data.widthHint = scaleHorizontal(220);
            memoField.setLayoutData(data);
        }

        Label dateLabel = new Label(mainComposite, SWT.NONE);
        dateLabel.setText("&Date:");
        dateLabel.setLayoutData(new GridData());

        dateField = new DateField(mainComposite, SWT.BORDER);
        {
            GridData data = new GridData();
            data.widthHint = scaleHorizontal(FIELD_WIDTH);
            dateField.getControl().setLayoutData(data);
        }
        // Date edits reach the dialog through DateChangeListener, which holds a reference to it.
        dateField.getChanges().addListener(new DateChangeListener(this));

        {
            Label idLabel = new Label(mainComposite, SWT.NONE);
            GridData data = new GridData();
            data.horizontalIndent = 10;
            idLabel.setText("&ID:");
            idLabel.setLayoutData(data);
        }

        idText = TextFactory.createText(mainComposite, SWT.BORDER | SWT.SINGLE);
        {
            GridData data = new GridData();
            data.widthHint = scaleHorizontal(80);
            idText.setLayoutData(data);
        }
        idText.addModifyListener(new IdModifyListener(this));

        // Only one branch is built. refresh tests hasSourceTxn the same way, so it never touches
        // the fields of the other branch, which stay null.
        if (transaction.hasSourceTxn()) {
            createDescriptionField();
        } else {
            createAccountsArea();
        }
    }

    private void createDescriptionField() {
        Label label = new Label(mainComposite, SWT.NONE);
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
        label.setText("Description:");

        descriptionText = new Text(mainComposite, SWT.BORDER | SWT.WRAP);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1);
        data.heightHint = 140;
        descriptionText.setLayoutData(data);
        descriptionText.setEditable(false);
    }

    private void createAccountsArea() {
        accountsSash = new SashForm(mainComposite, SWT.VERTICAL | SWT.SMOOTH);

        fromAccountViewer = createAccountTable(accountsSash, "From Account", false);
        toAccountViewer = createAccountTable(accountsSash, "To Account", true);
        // The from and to tables start with equal heights.
        accountsSash.setWeights(new int[] {1, 1});

        accountsSash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));

        createFromToFields();

        multipleAccountsButton = new Button(mainComposite, SWT.CHECK | SWT.RIGHT);
        multipleAccountsButton.setText("Multiple Accounts");
        multipleAccountsButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 4, 1));

        multipleAccountsButton.addSelectionListener(new MultipleAccountsListener(this));
    }

    private void createFromToFields() {
        fromToComposite = new Composite(mainComposite, SWT.NONE);
        fromToComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 5;
        fromToComposite.setLayout(layout);

        Label label = new Label(fromToComposite, SWT.LEFT);
        label.setText("&From Account:");
        ComboOptions comboOptions = new ComboOptions();
        comboOptions.readOnly = true;
        // both account combos share one layout data object
        fromAccountField = new AccountCombo(fromToComposite, transaction.getFromAccountField(), comboOptions);
        GridData comboData = new GridData(GridData.FILL_HORIZONTAL);
        comboData.widthHint = scaleHorizontal(220);
        fromAccountField.setLayoutData(comboData);
        label = new Label(fromToComposite, SWT.LEFT);
        label.setText("&To Account:");
        toAccountField = new AccountCombo(fromToComposite, transaction.getToAccountField(), comboOptions);
        toAccountField.setLayoutData(comboData);

        label = new Label(fromToComposite, SWT.LEFT);
        label.setText("&Amount:");
        amountText = TextFactory.createText(fromToComposite, SWT.BORDER);
        amountText.addFocusListener(new AmountFocusListener(this));

        GridData data = new GridData();
        // computeTrim with zero size gives the border and padding width. Subtracting it makes the
        // whole control match the date field. For example, with a trim of 6, the hint is
        // scaleHorizontal(90) minus 6 off Mac.
        int deduct = amountText.computeTrim(0, 0, 0, 0).width;
        data.widthHint = scaleHorizontal(FIELD_WIDTH) - deduct;
        amountText.setLayoutData(data);
    }

    /**
     * addMarginT gives the lower (To) table a 1-pixel top margin and the upper (From) table a
     * 1-pixel bottom margin, so there is a small gap on each side of the sash divider.
     */
    private TableViewer createAccountTable(Composite parent, String label, boolean addMarginT) {
        Composite c = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        if (addMarginT)
            layout.marginTop = 1;
        else
            layout.marginBottom = 1;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        c.setLayout(layout);

        TableViewer accountTable = TableViewerFactory.createTableViewer(c);

        {
            GridData data = new GridData(GridData.FILL_BOTH);
            // A small width hint, so the table does not push the dialog wider; FILL_BOTH still
            // lets it grow into the space.
            data.widthHint = 40;
            accountTable.getTable().setLayoutData(data);
        }

        ComboOptions comboOptions = new ComboOptions();
        comboOptions.readOnly = true;

        // The column objects are not kept; each one is handed the viewer in its constructor.
        new AccountColumn(this, accountTable, comboOptions, label, 195);
        new AmountColumn(this, accountTable, SWT.RIGHT, "Amount", 80);

        // The key is built from the label, for example "From AccountGeneralTable", so the two
        // tables save their column widths apart.
        LayoutPersistence.autoSaveTableColumns(accountTable.getTable(), label + "GeneralTable");

        return accountTable;
    }

    @Override
    protected void saveAndClose() {
        // Only saves; commit happens in close, which runs on every close path.
        transaction.save();
    }

    @Override
    public boolean close() {
        // Commit runs for every close() call, whichever button or path led there, before the shell
        // is disposed.
        transaction.commit();
        return super.close();
    }

    @Override
    protected boolean isValid() {
        // The base dialog gets validity from the editor's status alone.
        return transaction.isStatusValid();
    }

    @Override
    protected Composite createOptionsBar(Composite parent) {
        GridLayout layout = (GridLayout) parent.getLayout();
        // Moves the parent's left margin in by 3 before the base class builds the bar.
        layout.marginLeft -= 3;

        Composite bar = super.createOptionsBar(parent);

        MenuManager menuManager = new MenuManager();
        configureMenu(menuManager);
        addMenuButton(bar, menuManager, "Options");

        return bar;
    }

    @Override
    protected void configureMenu(MenuManager menuManager) {
        // Adds two entries: the editor's header settings command and a Notes action bound to this
        // dialog.
        menuManager.add(new CommandAction(transaction.getHeaderSettings()));
        menuManager.add(new CommandAction(new NotesAction(this, "Notes...")));
    }

}
