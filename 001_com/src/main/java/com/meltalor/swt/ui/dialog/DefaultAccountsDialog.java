/*
 * Edits the default account for each row of an AccountsController, with one read-only AccountCombo
 * per row. The controller's error source calls back through DefaultAccountsRefresher into refresh,
 * which updates every combo and shows or hides the validation message. OK first moves focus out,
 * then checks validate and saves only when it returns null. Closing the dialog closes the
 * controller.
 */
package com.meltalor.swt.ui.dialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.ShellHolderContext;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.AccountCombo;
import com.meltalor.swt.ui.table.ComboOptions;
import com.meltalor.allocation.AccountRow;
import com.meltalor.allocation.AccountsController;

public class DefaultAccountsDialog extends Dialog {

    /**
     * Never null; the constructor rejects null.
     */
    private final AccountsController defaults;
    private CLabel errorLabel;
    private Label messageLabel;
    /**
     * Raw list of the AccountCombo widgets created in createDialogArea; refresh updates all of
     * them together.
     */
    private List accountCombos = new ArrayList();

    /**
     * create() comes before refresh, which needs errorLabel and messageLabel. The controller's
     * context must be a ShellHolderContext, or the cast throws.
     */
    public DefaultAccountsDialog(Shell shell, AccountsController defaults) {
        super(shell);
        Validate.notNull(defaults);
        this.defaults = defaults;

        setShellStyle(getShellStyle() | SWT.RESIZE);
        create();
        ((ShellHolderContext) defaults.getContext()).setShell(getShell());
        getShell().setText("Default Accounts");
        getShell().setImages(shell.getImages());
        defaults.getErrors().addListener(new DefaultAccountsRefresher(this));
        refresh();
        styleButtons();
    }

    private void styleButtons() {
        Font font = Fonts.getButtonFont();
        getButton(IDialogConstants.CANCEL_ID).setFont(font);
        getButton(IDialogConstants.OK_ID).setFont(font);
        if (SwtHackUtils.isMac) {
            getButton(IDialogConstants.OK_ID).setText("Save");
        }
    }

    /**
     * validate returns null when the choices are valid and a message otherwise. The separator
     * above the error row is shown and hidden together with the error.
     */
    final void refresh() {
        for (Iterator it = accountCombos.iterator(); it.hasNext();) {
            AccountCombo accountCombo = (AccountCombo) it.next();
            accountCombo.refresh();
        }
        if (defaults.validate() == null) {
            errorLabel.setVisible(false);
            messageLabel.setVisible(false);
        } else {
            errorLabel.setVisible(true);
            messageLabel.setVisible(true);
            errorLabel.setText(defaults.validate());
        }
    }

    protected Control createDialogArea(Composite parent) {
        // Reuses the parent's dialog area composite but replaces its layout.
        Composite composite = (Composite) super.createDialogArea(parent);

        GridLayout layout = new GridLayout(2, false);
        int margin = SwtHackUtils.isMac ? 20 : 15;
        layout.marginLeft = margin;
        layout.marginRight = margin;
        layout.marginTop = margin;
        // With marginHeight at 0 and marginTop set, there is space above the rows but none below
        // them.
        layout.marginHeight = 0;
        layout.horizontalSpacing = 8;
        layout.verticalSpacing = 12;
        composite.setLayout(layout);

        Label label = new Label(composite, SWT.LEFT);
        label.setText("Select the default accounts for transactions:");
        SwtUiUtils.setBoldFont(label);
        GridData gd = new GridData();
        gd.horizontalSpan = 2;
        label.setLayoutData(gd);
        createSpanningLabel(composite);

        Point dpi = parent.getDisplay().getDPI();
        // Adds one label and one combo per controller row, in the order getRows returns them.
        for (Iterator it = defaults.getRows().iterator(); it.hasNext();) {
            AccountRow field = (AccountRow) it.next();
            label = new Label(composite, SWT.LEFT);
            label.setText(field.getName() + ":");
            ComboOptions options = new ComboOptions();
            options.readOnly = true;
            AccountCombo combo = new AccountCombo(composite, field.getField(), options);
            gd = new GridData(GridData.FILL_HORIZONTAL);
            gd.widthHint = SwtUiUtils.scaleX(dpi, 220);
            combo.setLayoutData(gd);
            accountCombos .add(combo);
        }

        // This separator is kept as messageLabel so that refresh can hide it together with the
        // error.
        messageLabel = createSpanningLabel(composite);
        errorLabel = new CLabel(composite, SWT.NONE);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        errorLabel.setLayoutData(gd);
        errorLabel.setImage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR));

        // Applied last so that it reaches every label and combo created above.
        SwtUiUtils.setFontRecursive(composite, Fonts.getDialogFont());
        return composite;
    }

    private Label createSpanningLabel(Composite parent) {
        Label label = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        label.setLayoutData(gd);
        return label;
    }

    /**
     * Closes the controller on every path that goes through close, before the shell is closed.
     */
    public boolean close() {
        defaults.close();
        return super.close();
    }

    /**
     * Focus is moved out first, so a combo that commits its value on focus loss does so before
     * validation. An invalid state shows the message and returns. Otherwise the controller saves;
     * this override does not call super.okPressed.
     */
    protected void okPressed() {
        SwtHackUtils.forceFocusOut(getShell());
        if (defaults.validate() != null) {
            SwtUiUtils.showErrorMessage(getShell(), "Error", defaults.validate());
            return;
        }
        defaults.save();
    }
}
