/*
 * Asks the user to pick an account for an account selector's pending action, showing the
 * selector's prompt above an account combo and calling confirm on OK. The constructor builds the
 * widgets, titles the shell from the selector and subscribes to two selector events: the cleared
 * event closes the window through CloseListener, and the closed event reloads the combo through
 * RefreshListener. Closing from the window only clears the selection, so the shell is torn down
 * only when closeDialog runs.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

import com.meltalor.allocation.AccountSelector;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.AccountCombo;
import com.meltalor.swt.ui.table.ComboOptions;

public class AccountDialog extends Dialog
{
    private final AccountSelector account;
    /**
     * Assigned in createDialogArea, which create() calls, so it is null until the constructor has
     * called create().
     */
    private AccountCombo accountPicker;

    public AccountDialog(Shell shell, AccountSelector account)
    {
        super(shell);
        this.account = account;
        // create() must run before the fonts, title and refresh, because it builds the shell, the
        // OK and Cancel buttons and accountPicker that those calls use.
        create();
        setupFonts();
        getShell().setText(account.getActionLabel());
        getShell().pack();
        getShell().setImages(shell.getImages());
        account.getClearedEvent().addListener(new CloseListener(this));
        account.getClosedEvent().addListener(new RefreshListener(this));
        refreshAccounts();
    }

    private void setupFonts()
    {
        Font font = Fonts.buttonFont();
        getButton(CANCEL).setFont(font);
        getButton(OK).setFont(font);
    }

    /**
     * Reloads the combo from the selector's form; RefreshListener also calls this each time the
     * selector's closed event fires.
     */
    final void refreshAccounts()
    {
        accountPicker.refresh();
    }

    /**
     * The only route here to the inherited close, which disposes the shell; CloseListener calls it
     * when the selector's cleared event fires.
     */
    protected void closeDialog()
    {
        super.close();
    }

    @Override
    protected void okPressed()
    {
        SwtHackUtils.forceFocusOut(getShell());
        account.confirm();
    }

    @Override
    public boolean close()
    {
        // Does not call the inherited close: it only clears the selection, and it returns true
        // only if the shell is already gone when clearSelection returns, as when the cleared event
        // has run closeDialog during that call.
        account.clearSelection();
        return getShell() == null;
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite) super.createDialogArea(parent);
        GridLayout layout = new GridLayout(2, false);
        layout.marginLeft = 10;
        layout.marginRight = 10;
        layout.marginTop = 10;
        layout.horizontalSpacing = 8;
        layout.verticalSpacing = 8;
        composite.setLayout(layout);

        Label label = new Label(composite, SWT.LEFT);
        label.setText(account.getPrompt());
        GridData data = new GridData();
        // Spans both grid columns, so the prompt takes a full row above the label-and-combo row.
        data.horizontalSpan = 2;
        label.setLayoutData(data);

        new Label(composite, SWT.LEFT).setText("Account:");

        ComboOptions options = new ComboOptions();
        accountPicker = new AccountCombo(composite, account.getForm(), options);
        GridData accCombo = new GridData(GridData.FILL_HORIZONTAL);
        // Asks for a combo about 260 pixels wide, and FILL_HORIZONTAL lets it grow with the
        // dialog.
        accCombo.widthHint = 260;
        accountPicker.setLayoutData(accCombo);

        // Runs after every child exists, so the default font reaches the prompt, the label and the
        // combo.
        SwtUiUtils.setFontRecursive(composite, Fonts.defaultFont());
        return composite;
    }
}
