/*
 * Builds its whole content from one ShareUser. A wrapping explanation comes first, and its last
 * sentence appears only for read-only codes. The formatted code follows in the heading font, with
 * the expiry message below it. Only an OK button is offered.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.network.sharing.ShareUser;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shows a sharing code for the user to pass on, and how long it stays valid.
 */
public class SharingCode extends Dialog
{
    private final ShareUser code;

    public SharingCode(Shell shell, ShareUser code)
    {
        super(shell);
        // A null ShareUser is rejected at construction rather than later, when the area is built.
        Validate.notNull(code);
        this.code = code;
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText("Sharing Code");
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        createButton(parent, OK, IDialogConstants.OK_LABEL, true);
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        Label intro = new Label(area, SWT.WRAP);
        intro.setText("Give this code to the person you want to share this business with. "
                + "They enter it under 'Access a Shared Business' when they sign in."
                + (code.isReadOnly() ? " They will be able to view the data, but not change it." : ""));
        GridData introData = new GridData(SWT.FILL, SWT.TOP, true, false);
        // The width hint makes the wrapping label break its text at 320 pixels scaled for the
        // display's DPI, rather than widening the dialog to fit one long line.
        introData.widthHint = SwtUiUtils.scaleX(parent.getDisplay().getDPI(), 320);
        intro.setLayoutData(introData);
        // Read-only text rather than a label, so that the code can be selected and copied.
        Text codeText = new Text(area, SWT.READ_ONLY | SWT.CENTER);
        codeText.setText(code.getFormattedCode());
        codeText.setFont(Fonts.headingFont());
        // The code field fills the row, and SWT.CENTER centres the code within it, so it sits in
        // the middle of the dialog.
        codeText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        new Label(area, SWT.NONE).setText(code.getExpiryMessage());
        return area;
    }
}
