/*
 * Edits one contact through a ContactEditor. The form has a name row, a read-only balance row, and
 * a tab folder with details, address, an optional VAT tab for customers, and notes. The
 * constructor order matters: create() sets up the shell, buildFields adds widgets into
 * mainComposite, sizeAddressField sizes the shell around sample address text, and populateFields
 * then overwrites every field from the editor. Most text fields share one modifyListener, and
 * populateFields loads values without firing it. Saving, validity and cleanup are all delegated to
 * the editor.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.ContactDetails;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.allocation.ContactEditor;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.telemetry.RecordingManager;
import com.meltalor.swt.ui.LayoutPersistence;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.util.io.LineBreakConstants;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class ContactDialog extends BaseTitleDialog {
    private Composite mainComposite;
    /**
     * Package-private so the helper listeners built with this dialog can reach the editor and the
     * widgets.
     */
    final ContactEditor editor;
    Text nameText;
    Text phone1;
    Text phone2;
    Text salutation;
    Text contactName;
    Text notesText;
    Text billToText;
    Text shipToText;
    Button sameAddressCheckbox;
    Text fax;
    Text email;
    Text website;
    /**
     * One shared instance is attached to every field made by createTextField. Removing and
     * re-adding it works by identity, so this exact object must be used in every call.
     */
    ModifyListener modifyListener = new ContactFormModifyListener(this);
    SelectionAdapter sameAddressListener = new ApplySelectionListener(this);
    private Text balanceText;
    private SelectionCombo countryCombo;
    Text vatNumberText;
    Button vatCheckbox;
    private Label vatRegLabel;
    private Label registeredInLabel;
    private Button editBalanceButton;

    public ContactDialog(Shell parentShell, ContactEditor editor) {
        super(parentShell);
        this.editor = editor;

        create();
        // buildFields adds its rows and the tab folder to mainComposite, which createMainArea
        // assigns.
        buildFields();
        getShell().setMinimumSize(400, 400);
        getShell().setText(editor.getTitle());
        getShell().setImages(parentShell.getImages());

        sizeAddressField();
        // The saved layout key includes the contact type, so each type keeps its own window size
        // and position.
        LayoutPersistence.autoSaveShell(getShell(), "ContactWindow"
                + editor.getContactType());

        // Runs after buildFields because, on the Mac, it restyles editBalanceButton, which
        // buildFields creates only on that platform.
        applyMacFonts();

        // subscribe for changes
        editor.getStatusNotifier().addListener(new ContactStatusListener(this));

        // Must follow sizeAddressField, which left placeholder text in billToText. This call
        // replaces it with the contact's real bill-to address.
        populateFields();
        getShell().layout(true, true);
    }

    /**
     * Every step is inside the isMac check. That also guards the editBalanceButton access, since
     * the button exists only on the Mac.
     */
    private void applyMacFonts() {
        if (SwtHackUtils.isMac) {
            SwtUiUtils.setFontRecursive(mainComposite, Fonts.systemFont());
            getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.buttonFont());
            getButton(IDialogConstants.OK_ID).setFont(Fonts.buttonFont());
            editBalanceButton.setFont(Fonts.smallFont());
            SwtHackUtils.setSmallSize(editBalanceButton);

            getButton(IDialogConstants.OK_ID).setText("Save");
        }
    }

    /**
     * Fills billToText with five sample lines, packs the shell so the address box is tall enough
     * for them, and then adds 20 px of height. The listener is detached meanwhile so the sample
     * text does not count as a user edit. Unlike the checkbox code, this is not wrapped in
     * try/finally.
     */
    private void sizeAddressField() {
        billToText.removeModifyListener(modifyListener);
        billToText.setText("XXXX Longish Street Name Blah Blah"
                + LineBreakConstants.SYSTEM_LINE_BREAK
                + "Some Suburb"
                + LineBreakConstants.SYSTEM_LINE_BREAK
                + "Third Line"
                + LineBreakConstants.SYSTEM_LINE_BREAK
                + "Line4"
                + LineBreakConstants.SYSTEM_LINE_BREAK + "Line5");
        Shell shell = getShell();
        shell.pack();
        Point baseSize = shell.getSize();
        shell.setSize(baseSize.x, baseSize.y + 20);
        billToText.addModifyListener(modifyListener);
    }

    /**
     * Loads every widget from editor state: the title image, the title, the status message and
     * level, the balance, and each text field through setTextWithoutNotify so no modify events
     * reach the editor. shipToText can be edited only when the editor reports a different address.
     */
    final void populateFields() {
        ImageDescriptor descriptor = SwtUiUtils.iconDescriptor(editor
                .getIconType());
        ResourceManager m = JFaceResources.getResources(getShell().getDisplay());
        setTitleImage(m.createImageWithDefault(descriptor));
        setTitle(editor.displayName());
        setMessage(editor.getStatusText(),
                SwtUiUtils.messageTypeCode(editor.getStatusLevel()));
        ContactDetails c = editor.getContact();
        updateBalance();
        SwtUiUtils.setTextWithoutNotify(nameText, c.name, modifyListener);
        SwtUiUtils.setTextWithoutNotify(phone1, c.phone1, modifyListener);
        SwtUiUtils.setTextWithoutNotify(phone2, c.phone2, modifyListener);
        SwtUiUtils.setTextWithoutNotify(fax, c.fax, modifyListener);
        SwtUiUtils.setTextWithoutNotify(email, c.email, modifyListener);
        SwtUiUtils.setTextWithoutNotify(website, c.website, modifyListener);
        SwtUiUtils
                .setTextWithoutNotify(salutation, c.salutation, modifyListener);
        SwtUiUtils.setTextWithoutNotify(contactName, c.contact,
                modifyListener);
        SwtUiUtils.setTextWithoutNotify(notesText, c.notes, modifyListener);
        SwtUiUtils.setTextWithoutNotify(billToText, c.billTo, modifyListener);
        SwtUiUtils.setTextWithoutNotify(shipToText, c.shipTo, modifyListener);
        shipToText.setEditable(editor.isDifferentAddress());

        // The VAT widgets exist only for customers, because createVatTab runs under the same
        // isCustomer check. Without this guard updateVatFields would hit null fields.
        if (editor.isCustomer()) {
            updateVatFields();
        }

        // The selection listener is removed so setting the checkbox from the model does not
        // trigger its apply logic. The finally block re-adds it even if isSameAddress throws.
        try {
            sameAddressCheckbox.removeSelectionListener(sameAddressListener);
            sameAddressCheckbox.setSelection(editor.isSameAddress());
        } finally {
            sameAddressCheckbox.addSelectionListener(sameAddressListener);
        }

        RecordingManager.attachControl(getShell());
    }

    /**
     * The balance box shows whatever editor.getCode() returns. It is refreshed here and again
     * after the opening-balance dialog closes.
     */
    private void updateBalance() {
        balanceText.setText(editor.getCode());
    }

    /**
     * Each VAT control is enabled only while the editor's tax-id flag is set. vatNumberText was
     * created without the shared modifyListener, so setText here does not notify it.
     */
    private void updateVatFields() {
        SwtUiUtils.setButtonSelection(vatCheckbox, editor.hasTaxIdFlag());
        registeredInLabel.setEnabled(editor.hasTaxIdFlag());
        countryCombo.getCombo().setEnabled(editor.hasTaxIdFlag());
        vatRegLabel.setEnabled(editor.hasTaxIdFlag());
        vatNumberText.setEnabled(editor.hasTaxIdFlag());
        vatNumberText.setText(editor.getTaxId());
    }

    @Override
    protected Control createMainArea(Composite parent) {
        mainComposite = new Composite(parent, 0);
        GridLayout layout = new GridLayout(2, true);
        if (SwtHackUtils.isMac) {
            layout.marginWidth = 25;
            layout.marginTop = 15;
            layout.marginBottom = 10;
            layout.horizontalSpacing = 10;
            layout.verticalSpacing = 5;
        } else {
            layout.marginHeight = 12;
            layout.marginWidth = 14;
            layout.horizontalSpacing = 20;
        }
        mainComposite.setLayout(layout);

        return mainComposite;
    }

    private void buildFields() {
        // name row
        Composite nameRow = createIndentedRow(2, 0);
        Label nameLabel = new Label(nameRow, 0);
        nameLabel.setText("Name:");
        nameText = createTextField(nameRow, SWT.SINGLE | SWT.BORDER);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        nameText.setLayoutData(data);

        // balance
        int balanceIndent = SwtHackUtils.isMac ? 0 : -10;
        // The balance row has three columns: label, read-only text box, and then an edit button on
        // the Mac or a link elsewhere.
        Composite balanceRow = createIndentedRow(3, balanceIndent);
        new Label(balanceRow, 0).setText("Balance:");
        balanceText = com.meltalor.swt.TextFactory.createText(balanceRow,
                SWT.SINGLE | SWT.BORDER);
        // The balance cannot be typed here; it changes only through editBalance.
        balanceText.setEditable(false);
        GridData gdata = new GridData();
        gdata.widthHint = 90;
        balanceText.setLayoutData(gdata);
        // The same listener instance serves both the Mac button and the link used on other
        // platforms.
        HelpSelectionListener helpBalanceListener = new HelpSelectionListener(this);
        if (SwtHackUtils.isMac) {
            editBalanceButton = new Button(balanceRow, SWT.PUSH);
            editBalanceButton.setText("Edit\u2026");
            editBalanceButton.addSelectionListener(helpBalanceListener);
        } else {
            Link link = new Link(balanceRow, 0);
            link.setText("<a>Edit Balance</a>");
            link.addSelectionListener(helpBalanceListener);
        }

        TabFolder tabFolder = new TabFolder(mainComposite, 0);

        // primary details tab
        Composite primaryTab = createTab(tabFolder, "Contact Details");
        GridData rdata = new GridData(GridData.FILL_BOTH);
        rdata.horizontalSpan = 2;
        rdata.verticalIndent = 10;
        // A horizontal span of 2 makes the tab folder stretch across both main columns, below the
        // name and balance rows.
        tabFolder.setLayoutData(rdata);
        GridLayout detailsLayout = new GridLayout(2, true);
        detailsLayout.marginHeight = 10;
        detailsLayout.marginWidth = 10;
        detailsLayout.horizontalSpacing = 10;
        primaryTab.setLayout(detailsLayout);

        // Each field row is a two-column label/text grid, so the fields stack vertically. The
        // first row holds four fields and the second holds three.
        Composite row1 = createFieldRow(primaryTab);
        phone1 = createLabeledText("Phone 1:", row1);
        phone2 = createLabeledText("Phone 2:", row1);
        fax = createLabeledText("Fax:", row1);
        email = createLabeledText("Email:", row1);
        Composite row2 = createFieldRow(primaryTab);
        salutation = createLabeledText("Salutation:", row2);
        contactName = createLabeledText("Contact:", row2);
        website = createLabeledText("Website:", row2);

        // The inactive checkbox exists only when the editor is editable. bindButtonCommand links
        // it to the editor's inactive action.
        if (editor.isEditable()) {
            Button inactiveButton = new Button(primaryTab, SWT.CHECK);
            SwtUiUtils
                    .bindButtonCommand(inactiveButton, editor.createInactiveAction());
        }

        // addresses tab
        createAddressTab(tabFolder);

        // The VAT tab, and with it vatCheckbox, countryCombo, vatNumberText and the two VAT
        // labels, is created only for customers.
        if (editor.isCustomer()) {
            createVatTab(tabFolder);
        }

        createNotesTab(tabFolder);

        tabFolder.addSelectionListener(new ShellSelectionListener(this));
    }

    private Composite createFieldRow(Composite primaryTab) {
        Composite row = new Composite(primaryTab, 0);
        row.setLayoutData(new GridData(GridData.FILL_BOTH));
        GridLayout row1Layout = new GridLayout(2, false);
        row1Layout.horizontalSpacing = 5;
        row.setLayout(row1Layout);
        return row;
    }

    /**
     * Notes use one full-size multi-line text box with wrapping and a vertical scroll bar. It
     * comes from createTextField, so edits reach the shared modifyListener.
     */
    private void createNotesTab(TabFolder tabFolder) {
        Composite notesTab = createTab(tabFolder, "Notes");
        GridLayout notesLayout = new GridLayout(1, true);
        notesLayout.marginHeight = 10;
        notesLayout.marginWidth = 10;
        notesLayout.horizontalSpacing = 15;
        notesTab.setLayout(notesLayout);
        notesText = createTextField(notesTab, SWT.MULTI | SWT.WRAP
                | SWT.V_SCROLL | SWT.BORDER);
        // Stores a Boolean flag on the widget under this key.
        notesText.setData("DISABLE_SELECT_ALL_ON_FOCUS", Boolean.TRUE);
        notesText.setLayoutData(new GridData(GridData.FILL_BOTH));
    }

    /**
     * The row has zero margins so it lines up with mainComposite's own margin; the indent then
     * moves it sideways by that many pixels.
     */
    private Composite createIndentedRow(int numColumns, int indent) {
        Composite row = new Composite(mainComposite, 0);
        GridLayout layout = new GridLayout(numColumns, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 5;
        row.setLayout(layout);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalIndent = indent;

        row.setLayoutData(data);
        return row;
    }

    /**
     * Two equal columns are filled row by row: the labels, then the bill-to and ship-to boxes,
     * then an empty label so the checkbox lands under Ship To. Suppliers see a single "Address:"
     * box. Their ship-to widgets are still created and filled but hidden.
     */
    private void createAddressTab(TabFolder tabFolder) {
        Composite addrTab = createTab(tabFolder, editor.isSupplier() ? "Address"
                : "Addresses");
        GridLayout aLayout = new GridLayout(2, true);
        aLayout.marginHeight = 10;
        aLayout.marginWidth = 10;
        aLayout.horizontalSpacing = 15;

        addrTab.setLayout(aLayout);
        GridData addrData = new GridData(GridData.FILL_BOTH);
        addrData.horizontalSpan = 4;
        addrTab.setLayoutData(addrData);

        Label billToLabel = new Label(addrTab, SWT.LEFT);
        billToLabel.setText("Bill To:");
        Label shipToLabel = new Label(addrTab, SWT.LEFT);
        shipToLabel.setText("Ship To:");
        billToText = createTextField(addrTab, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
        GridData multiData = new GridData(GridData.FILL_BOTH);
        billToText.setLayoutData(multiData);
        shipToText = createTextField(addrTab, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
        multiData = new GridData(GridData.FILL_BOTH);
        shipToText.setLayoutData(multiData);

        new Label(addrTab, SWT.NONE);
        sameAddressCheckbox = new Button(addrTab, SWT.CHECK);
        sameAddressCheckbox.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        sameAddressCheckbox.setText("Same as Bill To address");
        sameAddressCheckbox.addSelectionListener(sameAddressListener);
        if (editor.isSupplier()) {
            billToLabel.setText("Address:");
            shipToLabel.setVisible(false);
            shipToText.setVisible(false);
            sameAddressCheckbox.setVisible(false);
        }
    }

    /**
     * Builds a two-column grid whose first row is a checkbox spanning both columns, followed by
     * indented label/control pairs for country and VAT number.
     */
    private void createVatTab(TabFolder tabFolder) {
        Composite customerTab = createTab(tabFolder, "VAT");
        GridLayout sLayout = new GridLayout(2, false);
        sLayout.marginHeight = 10;
        sLayout.marginWidth = 10;
        sLayout.horizontalSpacing = 10;
        sLayout.verticalSpacing = 8;
        customerTab.setLayout(sLayout);

        vatCheckbox = new Button(customerTab, SWT.CHECK);
        vatCheckbox.addSelectionListener(new ApplyOptionListener(this));
        vatCheckbox
                .setText("Customer is registered for VAT in another EU country");
        GridData vatData = new GridData();
        vatData.horizontalSpan = 2;
        vatCheckbox.setLayoutData(vatData);

        registeredInLabel = new Label(customerTab, SWT.LEFT);
        registeredInLabel.setText("Registered In:");
        GridData stateData = new GridData();
        stateData.horizontalIndent = 20;
        registeredInLabel.setLayoutData(stateData);
        countryCombo = new SelectionCombo(customerTab, editor.getCountries());
        countryCombo.getCombo().setVisibleItemCount(10);

        vatRegLabel = new Label(customerTab, SWT.LEFT);
        vatRegLabel.setText("VAT Reg. Number:");
        GridData vatRegData = new GridData();
        vatRegData.horizontalIndent = 20;
        vatRegLabel.setLayoutData(vatRegData);
        // The country box width is the combo's natural width plus its trim.
        int countryWidth = countryCombo.getCombo().computeSize(SWT.DEFAULT,
                SWT.DEFAULT).x
                + countryCombo.getCombo().computeTrim(0, 0, 0, 0).width;
        vatNumberText = new Text(customerTab, SWT.BORDER);

        stateData = new GridData();
        // The VAT number box's width hint subtracts its own trim so its outer width matches the
        // combo. For example, a combo of 160 with trim 4 and a text trim of 6 gives a hint of 158,
        // so the box is about 164 wide, the same as the combo.
        stateData.widthHint = countryWidth
                - vatNumberText.computeTrim(0, 0, 0, 0).width;
        vatNumberText.setLayoutData(stateData);
        vatNumberText.addFocusListener(new FocusLostListener(this));
    }

    /**
     * Makes a tab holding an empty composite. The caller sets its layout and fills it.
     */
    private Composite createTab(TabFolder tabFolder, String name) {
        TabItem primaryDetailsItem = new TabItem(tabFolder, 0);
        primaryDetailsItem.setText(name);
        Composite tab = new Composite(tabFolder, 0);
        primaryDetailsItem.setControl(tab);
        return tab;
    }

    /**
     * Every field built here reports edits through the shared modifyListener. balanceText and
     * vatNumberText are built elsewhere and have no such listener.
     */
    private Text createTextField(Composite parent, int style) {
        final Text text = com.meltalor.swt.TextFactory.createText(parent,
                style);
        text.addModifyListener(modifyListener);
        return text;
    }

    private Text createLabeledText(String label, Composite parent) {
        new Label(parent, 0).setText(label);
        Text text = createTextField(parent, SWT.SINGLE | SWT.BORDER);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return text;
    }

    @Override
    protected void saveAndClose() {
        editor.saveNow();
    }

    @Override
    protected boolean isValid() {
        return editor.isStatusValid();
    }

    /**
     * For a contact that already exists, this only shows the editor's explanatory message. For a
     * new contact it opens the opening-balance dialog and refreshes the balance box after open()
     * returns.
     */
    final void editBalance() {
        if (!editor.isNewContact()) {
            SwtUiUtils.showMessageBox(getShell(), "Edit Balance",
                    editor.getBalanceEditMessage(),
                    SWT.ICON_INFORMATION | SWT.OK);
        } else {
            new OpeningBalanceDialog(getShell(), editor.createLinesEditor())
                    .open();
            updateBalance();
        }
    }

    @Override
    protected Composite createOptionsBar(Composite parent) {
        Composite buttonArea = super.createOptionsBar(parent);

        if (!editor.isExisting()) {
            return buttonArea;
        }

        // add the transactions button
        BaseAction graphAction = editor.createViewTransactionsAction();
        addActionButtons(buttonArea, new BaseAction[]{graphAction});

        // create the menu for the popup menu
        final MenuManager moreMenu = new MenuManager();
        addActions(moreMenu);

        // add the menu button
        if (!moreMenu.isEmpty()) {
            addMoreOptionsButton(buttonArea, moreMenu);
        }

        return buttonArea;
    }

    /**
     * Customer accounts get preview, print, email and export entries. Every contact then gets an
     * ExportAllAction entry. Each action is wrapped in a GuardedAction that is given this dialog.
     */
    private void addActions(MenuManager moreMenu) {
        if (editor.isCustomerAccount()) {
            GuardedAction printPreviewAction = new GuardedAction(this,
                    editor.createPreviewAction());
            moreMenu.add(printPreviewAction);

            GuardedAction printAction = new GuardedAction(this,
                    editor.createPrintAction());
            moreMenu.add(printAction);

            GuardedAction emailAction = new GuardedAction(this,
                    editor.createEmailAction());
            moreMenu.add(emailAction);

            GuardedAction exportAction = new GuardedAction(this,
                    editor.createExportAction());
            moreMenu.add(exportAction);
        }
        ExportAllAction contactMenuAction = new ExportAllAction(this);
        GuardedAction removeAction = new GuardedAction(this, contactMenuAction);
        moreMenu.add(removeAction);
    }

    @Override
    public boolean close() {
        editor.dispose();
        return super.close();
    }
}
