/*
 * Sheet-style dialog for choosing the VAT report period, holding a single VatPeriodComposite bound
 * to the controller's picker. OK first forces focus out of the shell, because the year field
 * commits only on focus loss. It then calls publishRange before closing.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.TaxPeriodController;
import com.meltalor.swt.Fonts;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

public class VatReportOptionsDialog extends Dialog {

    private final TaxPeriodController periodController;

    public VatReportOptionsDialog(Shell parentShell, TaxPeriodController periodController) {
        super(parentShell);
        // Shell style must be set before create() builds the shell for SWT.SHEET to apply.
        setShellStyle(getShellStyle() | SWT.SHEET);
        Validate.notNull(periodController);
        this.periodController = periodController;
        create();
        // Buttons exist only after create(), so their fonts are set here.
        styleButtons();
        getShell().setImages(parentShell.getImages());
        getShell().pack();
        getShell().setText("Report Options");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        var dialogArea = new Composite(parent, SWT.NONE);
        // The period row fills the area with a 14-pixel margin on every side.
        dialogArea.setLayoutData(new GridData(GridData.FILL_BOTH));
        var layout = new FillLayout();
        layout.marginHeight = 14;
        layout.marginWidth = 14;
        dialogArea.setLayout(layout);

        new VatPeriodComposite(dialogArea, periodController.getPicker());
        return dialogArea;
    }

    @Override
    protected void okPressed() {
        // This step must precede publishRange, since the year text reaches the picker only in its
        // focus-lost listener.
        SwtHackUtils.forceFocusOut(getShell());
        periodController.publishRange();
        super.okPressed();
    }

    private void styleButtons() {
        getButton(CANCEL).setFont(Fonts.buttonFont());
        getButton(OK).setFont(Fonts.buttonFont());
    }
}
