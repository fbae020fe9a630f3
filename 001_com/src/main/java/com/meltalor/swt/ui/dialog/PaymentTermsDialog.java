/*
 * Dialog for naming and defining payment terms held in a CreditTermsEditor, either within a number
 * of days or by a day of this or next month. Small listener classes write widget input into the
 * editor, and a listener on the editor's change observable calls refresh, which copies the editor
 * state back into every widget and the OK button. The constructor's order matters: create builds
 * the container, buildForm fills it, refresh loads values, and only then are the text modify
 * listeners attached. OK asks the editor to save rather than closing, and close releases the
 * editor.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

import com.meltalor.business.DayOfMonthTerm;
import com.meltalor.ui.ActionCombo;
import com.meltalor.allocation.CreditTermsEditor;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.ui.SwtUiUtils;

/**
 * Enter terms for payment of invoices
 *
 */
public class PaymentTermsDialog extends Dialog
{
    private Composite container;

    /**
     * Package-visible so the listener classes in this package can write user input into it. The
     * package-visible widgets below are read by those listeners.
     */
    final CreditTermsEditor terms;

    Text termsNameText;

    Button withinButton;

    Text daysText;

    private Button byTheButton;

    Combo dayCombo;

    private CLabel errorLabel;

    Combo monthCombo;

    /**
     * Constructor
     *
     * @param parentShell Parent
     * @param termsEditorModel Model
     */
    public PaymentTermsDialog(Shell parentShell, CreditTermsEditor termsEditorModel)
    {
        super(parentShell);

        terms = termsEditorModel;
        setShellStyle(getShellStyle() | SWT.RESIZE);
        // create() runs createDialogArea, which assigns container, so buildForm must come after
        // it.
        create();
        buildForm();
        getShell().setImages(parentShell.getImages());

        termsEditorModel.getChangeObservable().addListener(new TermsRefreshListener(this));
        setButtonFonts();
        // pack runs while daysText holds "xxx" and the error label holds a long sample message, so
        // the packed size leaves room for them.
        getShell().pack();
        refresh();
        // The modify listeners are added after the first refresh, so the text refresh writes into
        // the two fields then does not feed back into the editor.
        addListeners();
    }

    private void addListeners()
    {
        daysText.addModifyListener(new DaysTextModifyListener(this));
        termsNameText.addModifyListener(new TermsNameModifyListener(this));
    }

    private void setButtonFonts()
    {
        Font buttonFont = Fonts.buttonFont();
        getButton(Window.CANCEL).setFont(buttonFont);
        getButton(Window.OK).setFont(buttonFont);
    }

    /**
     * Copies the editor state into every widget. It runs from the constructor and again each time
     * TermsRefreshListener sees a change on the editor.
     */
    final void refresh()
    {
        getShell().setText(terms.getTitle());

        SwtUiUtils.setTextIfChanged(termsNameText, terms.getName());

        SwtUiUtils.setTextIfChanged(daysText, terms.getDaysToPayText());

        // Both radios follow the single days-after flag, so exactly one is selected and only its
        // controls are enabled; the month combo follows the day combo's enabled state.
        withinButton.setSelection(terms.isDaysAfter());
        daysText.setEnabled(terms.isDaysAfter());

        byTheButton.setSelection(!terms.isDaysAfter());
        dayCombo.setEnabled(!terms.isDaysAfter());
        monthCombo.setEnabled(dayCombo.isEnabled());

        // Inverse of DayComboListener: day 5 selects index 4.
        dayCombo.select(terms.getDayOfMonth() - 1);

        // Index 1 is "next month", matching MonthComboListener.
        monthCombo.select(terms.isEndOfMonth() ? 1 : 0);

        errorLabel.setText(terms.getMessageText());
        // The text is always set, but the label is visible only for ERROR messages.
        errorLabel.setVisible(terms.getMessageType() == ActionCombo.ERROR);

        getButton(Window.OK).setEnabled(terms.isValid());
    }

    /**
     * Fills container, which must already exist. The terms name row sits in the two-column grid,
     * and the radio rows sit in a FormLayout group spanning both columns.
     */
    private void buildForm()
    {
        new Label(container, SWT.NONE).setText("Terms Name:");
        termsNameText = TextFactory.createText(container, SWT.BORDER);
        GridData fillGridData = new GridData(GridData.FILL_HORIZONTAL);
        termsNameText.setLayoutData(fillGridData);

        Group group = new Group(container, SWT.NONE);
        group.setText("Payment is Due:");
        GridData groupGridData = new GridData(GridData.FILL_HORIZONTAL);
        groupGridData.horizontalSpan = 2;
        groupGridData.verticalIndent = 5;
        group.setLayoutData(groupGridData);
        FormLayout groupLayout = new FormLayout();
        groupLayout.marginWidth = 5;
        groupLayout.marginHeight = 5;
        group.setLayout(groupLayout);

        withinButton = new Button(group, SWT.RADIO);
        withinButton.addSelectionListener(new WithinRadioListener(this));
        withinButton.setText("Within");

        daysText = TextFactory.createText(group, SWT.BORDER);
        // Placeholder used for sizing when the constructor packs the shell; refresh replaces it
        // with the editor's text.
        daysText.setText("xxx");

        Label daysLabel = new Label(group, SWT.NONE);
        daysLabel.setText(" days");

        // There is no listener here. Selecting this radio deselects withinButton, whose listener
        // then gets a selection event and clears the days-after flag.
        byTheButton = new Button(group, SWT.RADIO);
        byTheButton.setText("By the");

        dayCombo = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
        // Index ii holds the ordinal of day ii + 1, which DayComboListener and refresh rely on.
        for (int ii = 0; ii < 31; ii++)
        {
            dayCombo.add(DayOfMonthTerm.ordinal(ii + 1));
        }
        dayCombo.setVisibleItemCount(10);
        dayCombo.addSelectionListener(new DayComboListener(this));

        Label ofTheLabel = new Label(group, SWT.NONE);
        ofTheLabel.setText(" of the");

        monthCombo = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
        // Order matters: index 0 is "month" and index 1 is "next month", as MonthComboListener and
        // refresh assume.
        monthCombo.add("month");
        monthCombo.add("next month");
        monthCombo.addSelectionListener(new MonthComboListener(this));

        errorLabel = new CLabel(container, SWT.NONE);
        errorLabel.setImage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR));
        GridData errorGridData = new GridData(GridData.FILL_HORIZONTAL);
        errorGridData.horizontalSpan = 2;
        errorLabel.setLayoutData(errorGridData);
        // Long sample text that widens the packed shell; refresh replaces it with the editor's
        // message.
        errorLabel.setText("Name 'Some really long name' already exists");

        // First row: Within radio, days text, days label. The second row sits 5 pixels below the
        // days text and starts aligned with the Within radio. Each radio and label is vertically
        // centred on the control beside it.
        FormData withinFormData = new FormData();
        withinFormData.left = new FormAttachment(0, 5);
        withinFormData.top = new FormAttachment(daysText, 0, SWT.CENTER);
        withinButton.setLayoutData(withinFormData);

        FormData daysFormData = new FormData();
        daysFormData.left = new FormAttachment(withinButton, 5);
        daysFormData.top = new FormAttachment(0, 0);
        daysText.setLayoutData(daysFormData);

        FormData daysLabelFormData = new FormData();
        daysLabelFormData.left = new FormAttachment(daysText, 5);
        daysLabelFormData.top = new FormAttachment(daysText, 0, SWT.CENTER);
        daysLabel.setLayoutData(daysLabelFormData);

        FormData fdRadioByDate = new FormData();
        fdRadioByDate.left = new FormAttachment(withinButton, 0, SWT.LEFT);
        fdRadioByDate.top = new FormAttachment(dayCombo, 0, SWT.CENTER);
        byTheButton.setLayoutData(fdRadioByDate);

        FormData fdDayCombo = new FormData();
        fdDayCombo.left = new FormAttachment(byTheButton, 5);
        fdDayCombo.top = new FormAttachment(daysText, 5);
        dayCombo.setLayoutData(fdDayCombo);

        FormData ofTheFormData = new FormData();
        ofTheFormData.left = new FormAttachment(dayCombo, 5);
        ofTheFormData.top = new FormAttachment(dayCombo, 0, SWT.CENTER);
        ofTheLabel.setLayoutData(ofTheFormData);

        FormData monthFormData = new FormData();
        monthFormData.left = new FormAttachment(ofTheLabel, 5);
        monthFormData.top = new FormAttachment(dayCombo, 0, SWT.CENTER);
        monthCombo.setLayoutData(monthFormData);
        // The dialog font goes on the whole container first, so the error font set next overrides
        // it for the error label only.
        SwtUiUtils.setFontRecursive(container, Fonts.dialogFont());

        errorLabel.setFont(Fonts.errorFont());
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        container = new Composite(parent, SWT.NONE);
        container.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Two columns: the label and name field fill the first row, and the group and error label
        // each span both columns.
        GridLayout gridLayout = new GridLayout(2, false);
        if (SwtHackUtils.isMac)
        {
            gridLayout.marginHeight = 20;
            gridLayout.marginWidth = 20;
            gridLayout.horizontalSpacing = 10;
            gridLayout.verticalSpacing = 10;
        } else
        {
            gridLayout.marginHeight = 14;
            gridLayout.marginWidth = 14;
            gridLayout.horizontalSpacing = 10;
            gridLayout.verticalSpacing = 5;
        }
        container.setLayout(gridLayout);

        return container;
    }

    @Override
    protected void okPressed()
    {
        // Only submits a save. super.okPressed is not called, so this method does not close the
        // dialog.
        terms.submitSave();
    }

    @Override
    public boolean close()
    {
        // Every path through close, including Cancel, releases the editor before the window
        // closes.
        terms.release();
        return super.close();
    }
}
