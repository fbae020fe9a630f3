/*
 * Shows the details of a VAT treatment in a sheet dialog: an icon beside a title and help text,
 * optional choice buttons, a flat rate section and a section on when to account for VAT. Each
 * listener writes one change into the shared VatTreatmentModel and calls refresh. refresh pushes
 * the model's values and enabled states back into whichever optional controls were built. OK runs
 * forceFocusOut first, because text fields commit only on focus loss. It then refuses to close
 * while the model reports a reverse-charge warning, and otherwise publishes the settings.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.VatTreatmentModel;
import com.meltalor.business.VatHandling;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.IconFile;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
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
import org.eclipse.swt.widgets.Text;

public class VatTreatmentDialog extends Dialog {

    /**
     * Base width for wrapped text, wider on Mac; each section scales it by the DPI recorded in
     * createDialogArea.
     */
    private static final int dialogWidth = SwtHackUtils.isMac ? 370 : 335;
    /**
     * The model and the package-private controls are read and written directly by the listener
     * classes.
     */
    VatTreatmentModel model;
    Text customOptionText;
    Text flatRateText;
    Button flatRateButton;
    private Label flatRateLabel;
    /**
     * Vertical span of the icon label. It starts at 2 (title and help rows), and each section adds
     * the rows it creates, so the icon column runs beside all of them.
     */
    private GridData iconLayoutData;
    Button invoiceIssuedButton;
    private Label whenMessageLabel;
    /**
     * Recorded at the start of createDialogArea, before any width hint is computed from it.
     */
    private Point dpi;

    /**
     * The model is stored before create(), because JFace builds the dialog area and buttons during
     * create() and they read it. refresh runs last so the optional controls show the model's
     * values, and the button bar then takes focus.
     */
    public VatTreatmentDialog(Shell parentShell, VatTreatmentModel model) {
        super(parentShell);
        Validate.notNull(model);
        this.model = model;
        create();
        styleMacButtons();
        getShell().setImages(parentShell.getImages());
        getShell().pack();
        getShell().setText("VAT Treatment Details");
        refresh();
        getButtonBar().forceFocus();
    }

    private void styleMacButtons() {
        if (SwtHackUtils.isMac) {
            var font = Fonts.buttonFont();
            getButton(CANCEL).setFont(font);
            var okButton = getButton(OK);
            // OK is missing when isSimpleCase() holds, because createButtonsForButtonBar then
            // creates only a Close button with the cancel id.
            if (okButton != null) {
                okButton.setFont(font);
            }
        }
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        dpi = parent.getDisplay().getDPI();

        var dialogArea = new Composite(parent, SWT.NONE);
        dialogArea.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Three columns: the icon, then two that every section spans or splits.
        var layout = new GridLayout(3, false);

        if (SwtHackUtils.isMac) {
            layout.marginWidth = 25;
            layout.marginTop = 20;
            layout.marginBottom = 5;
            layout.horizontalSpacing = 15;
            layout.verticalSpacing = 5;
        } else {
            layout.marginHeight = 15;
            layout.marginWidth = 15;
            layout.horizontalSpacing = 10;
            layout.verticalSpacing = 5;
        }

        dialogArea.setLayout(layout);

        var iconLabel = new Label(dialogArea, SWT.NONE);
        iconLabel.setImage(createIcon(parent));
        iconLayoutData = new GridData();
        iconLayoutData.verticalSpan = 2;
        iconLayoutData.verticalAlignment = SWT.TOP;
        iconLabel.setLayoutData(iconLayoutData);

        var titleLabel = new Label(dialogArea, SWT.NONE);
        titleLabel.setText(model.treatmentName());
        titleLabel.setFont(Fonts.titleFont());
        SwtUiUtils.setHorizontalSpan(titleLabel, 2);

        // Every link here opens the same model URL through TreatmentHelpLinkListener.
        var helpLabel = new Link(dialogArea, SWT.WRAP | SWT.LEFT);
        helpLabel.setText(model.helpText());
        helpLabel.setLayoutData(new GridData(GridData.FILL_BOTH));
        helpLabel.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
        helpLabel.addSelectionListener(new TreatmentHelpLinkListener(this));
        var messageData = new GridData();
        // A width hint is needed for SWT.WRAP to wrap; the text spans both non-icon columns.
        messageData.widthHint = SwtUiUtils.scaleX(dpi, dialogWidth);
        messageData.horizontalSpan = 2;
        helpLabel.setLayoutData(messageData);

        // Choices come first, so the flat rate and timing sections sit below them.
        addOptionChoices(dialogArea);

        if (model.hasFlatRateScheme()) {
            addFlatRateSection(dialogArea, titleLabel);
        }

        if (model.hasAccountingBasis()) {
            addWhenToAccountSection(dialogArea, titleLabel);
        }

        return dialogArea;
    }

    private Image createIcon(Composite parent) {
        // Mac gets the 64-pixel application icon through the display's JFace resource manager;
        // other platforms get the system information icon.
        if (SwtHackUtils.isMac) {
            var descriptor = SwtUiUtils.iconDescriptor(IconFile.APPLICATION_ICON_64);
            return JFaceResources.getResources(parent.getDisplay()).get(descriptor);
        }
        return parent.getDisplay().getSystemImage(SWT.ICON_INFORMATION);
    }

    private void addWhenToAccountSection(Composite parent, Label titleLabel) {
        // Adds two rows: heading and description. The checkbox below adds a third.
        extendIconSpan(2);
        {
            var label = new Label(parent, SWT.NONE);
            label.setText("When To Account For VAT");
            label.setFont(JFaceResources.getBannerFont());
            // The heading ends up in the title label's font.
            label.setFont(titleLabel.getFont());
            var layoutData = new GridData();
            layoutData.horizontalSpan = 2;
            layoutData.verticalIndent = 12;
            label.setLayoutData(layoutData);
        }

        {
            whenMessageLabel = new Label(parent, SWT.WRAP);
            // refresh rewrites this text only when the checkbox exists, since it checks
            // invoiceIssuedButton.
            whenMessageLabel.setText(model.timingDescription());
            whenMessageLabel.setLayoutData(new GridData(GridData.FILL_BOTH));
            var messageData = new GridData();
            messageData.widthHint = SwtUiUtils.scaleX(dpi, dialogWidth);
            messageData.horizontalSpan = 2;
            whenMessageLabel.setLayoutData(messageData);
            whenMessageLabel.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
        }

        // The checkbox is built only for cash-basis accounting. refresh enables it only while
        // isTimingAdjustable() holds.
        if (model.isCashBasis()) {
            extendIconSpan(1);
            invoiceIssuedButton = new Button(parent, SWT.CHECK);
            invoiceIssuedButton.setText("Account for VAT when invoice is issued, not paid.");
            invoiceIssuedButton.setFont(JFaceResources.getDialogFont());
            var layoutData = new GridData();
            layoutData.horizontalSpan = 2;
            layoutData.verticalIndent = 2;
            invoiceIssuedButton.setLayoutData(layoutData);
            invoiceIssuedButton.addSelectionListener(new InvoiceBasisListener(this));
        }
    }

    private void addFlatRateSection(Composite parent, Label titleLabel) {
        // Adds four rows: heading, note link, checkbox and the rate input composite.
        extendIconSpan(4);
        {
            var label = new Label(parent, SWT.NONE);
            label.setText("Flat Rate Scheme for VAT");
            label.setFont(JFaceResources.getBannerFont());
            label.setFont(titleLabel.getFont());
            var layoutData = new GridData();
            layoutData.horizontalSpan = 2;
            layoutData.verticalIndent = 12;
            label.setLayoutData(layoutData);
        }
        {
            var helpLink = new Link(parent, SWT.NONE);
            helpLink.setText(model.flatRateNote() + " <a>Tell Me More" + '\u2026' + "</a>");
            helpLink.setLayoutData(new GridData(GridData.FILL_BOTH));
            var messageData = new GridData();
            messageData.widthHint = SwtUiUtils.scaleX(dpi, dialogWidth);
            messageData.horizontalSpan = 2;
            helpLink.setLayoutData(messageData);
            helpLink.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
            helpLink.addSelectionListener(new FlatRateHelpListener(this));
        }
        {
            flatRateButton = new Button(parent, SWT.CHECK);
            flatRateButton.setText("Flat Rate Scheme applies to this transaction");
            flatRateButton.setFont(JFaceResources.getDialogFont());
            GridData layoutData = new GridData();
            layoutData.horizontalSpan = 2;
            layoutData.verticalIndent = 5;
            flatRateButton.forceFocus();
            flatRateButton.setLayoutData(layoutData);
            flatRateButton.addSelectionListener(new FlatRateToggleListener(this));
        }

        addFlatRateInput(parent);
    }

    private void addFlatRateInput(Composite parent) {
        // Label and text share a nested two-column composite, indented 15 and spanning both
        // columns, so together they count as one outer row.
        var flatRateFields = new Composite(parent, SWT.NONE);
        var layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 5;

        flatRateFields.setLayout(layout);

        var layoutData = new GridData();
        layoutData.horizontalIndent = 15;
        layoutData.horizontalSpan = 2;
        flatRateFields.setLayoutData(layoutData);

        flatRateLabel = new Label(flatRateFields, SWT.LEFT);
        flatRateLabel.setText("Flat Rate:");
        flatRateLabel.setFont(JFaceResources.getDialogFont());
        flatRateText = new Text(flatRateFields, SWT.BORDER);
        flatRateText.setFont(JFaceResources.getDialogFont());
        flatRateText.addFocusListener(new FlatRateTextFocusListener(this));
    }

    private void addOptionChoices(Composite parent) {
        // A fixed choice builds no option rows and adds nothing to the icon span.
        if (model.isFixedChoice()) {
            return;
        }

        var choices = model.choices.getLabels();
        // Each choice adds one row. For example, three choices plus the flat rate section give the
        // icon a span of 2 + 3 + 4 = 9.
        for (var i = 0; i < choices.size(); i++) {
            var choice = (String) choices.get(i);
            var optionButton = createOptionControl(parent, i, choice);
            var layoutData = new GridData();
            layoutData.horizontalSpan = 2;
            layoutData.verticalAlignment = SWT.CENTER;

            if (i == 0) {
                // Only the first option row is indented, to separate it from the help text.
                layoutData.verticalIndent = 5;
            }

            extendIconSpan(1);

            var option = (VatHandling) model.choices.getValues().get(i);

            // When this option's treatment is allowed, the option control shrinks to one column. A
            // text field fills the third column, shifted 10 pixels left and sharing the row's
            // indent.
            if (model.isTreatmentAllowed(option)) {
                layoutData.horizontalSpan = 1;
                customOptionText = new Text(parent, SWT.SINGLE | SWT.BORDER);
                customOptionText.setFont(JFaceResources.getDialogFont());
                var customTextLayoutData = new GridData();
                customTextLayoutData.horizontalIndent = -10;
                customTextLayoutData.verticalAlignment = SWT.CENTER;
                customTextLayoutData.verticalIndent = layoutData.verticalIndent;
                customOptionText.setLayoutData(customTextLayoutData);
                customOptionText.addFocusListener(new OptionTextFocusListener(this));
            }

            optionButton.setLayoutData(layoutData);
        }
    }

    private void extendIconSpan(int rows) {
        iconLayoutData.verticalSpan += rows;
    }

    private Control createOptionControl(Composite parent, int i, String choice) {
        // A single value is shown as a plain label with no listener, since there is nothing to
        // pick. Otherwise each choice is a radio button carrying its index, preselected when it
        // matches the model's selected index.
        if (model.choices.getValues().size() == 1) {
            var label = new Label(parent, SWT.LEFT);
            label.setText(choice);
            return label;
        }

        var button = new Button(parent, SWT.RADIO);
        button.addSelectionListener(new OptionSelectListener(this, i));
        button.setText(choice);
        button.setFont(JFaceResources.getDialogFont());

        if (i == model.choices.getSelectedIndex()) {
            button.setSelection(true);
        }

        return button;
    }

    /**
     * Each block runs only when its controls were created, so sections that were never built are
     * skipped. Called after every listener commit, so texts, enabled states and checkbox
     * selections follow the model.
     */
    protected void refresh() {
        if (customOptionText != null) {
            customOptionText.setText(model.formatScheme());
            customOptionText.setEnabled(model.isCustomerAccountsForVat());
        }

        if (flatRateText != null) {
            flatRateText.setText(model.getSchemeCode());
            flatRateText.setEnabled(model.isSchemeEnabled());
            flatRateLabel.setEnabled(model.isSchemeEnabled());
            flatRateButton.setSelection(model.isSchemeSelected());
        }

        if (invoiceIssuedButton != null) {
            whenMessageLabel.setText(model.timingDescription());
            invoiceIssuedButton.setEnabled(model.isTimingAdjustable());
            invoiceIssuedButton.setSelection(model.accountsWhenIssued());
        }
    }

    @Override
    protected void okPressed() {
        SwtHackUtils.forceFocusOut(getShell());

        // While a warning exists, it is shown and the dialog stays open without publishing.
        if (model.reverseChargeWarning() != null) {
            SwtUiUtils.showErrorMessage(getShell(), "Invalid Option", model.reverseChargeWarning());
            return;
        }

        // publishSettings runs only on an accepted OK; Cancel and Close skip it.
        model.publishSettings();
        super.okPressed();
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        if (model.isSimpleCase()) {
            // Simple cases get only a default Close button with the cancel id, so okPressed cannot
            // be reached.
            createButton(parent, IDialogConstants.CANCEL_ID,  IDialogConstants.CLOSE_LABEL, true);
        } else {
            super.createButtonsForButtonBar(parent);
        }
    }

    @Override
    protected int getShellStyle() {
        // SWT.SHEET is added to whatever style the base dialog uses.
        return super.getShellStyle() | SWT.SHEET;
    }

    @Override
    protected Control createButtonBar(Composite parent) {
        var buttonBar = (Composite) super.createButtonBar(parent);

        if (SwtHackUtils.isMac) {
            var layout = (GridLayout) buttonBar.getLayout();
            // On Mac, the button bar's side margins are widened by 5.
            layout.marginWidth += 5;
        }

        return buttonBar;
    }
}
