/*
 * Modal sheet dialog showing an AdvanceVatRate's description and rate, plus a flat-rate checkbox
 * when the rate is forced. The constructor builds everything through create(), then sets the
 * button fonts and packs the shell. The rate field and the checkbox each pass this dialog and
 * their own widget to a separate listener class. On OK the settings validate the rate, and only a
 * null error saves them and closes the dialog.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.AdvanceVatRate;
import com.meltalor.ui.IconFile;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AdvancePaymentVatDialog extends Dialog {
    final AdvanceVatRate settings;

    public AdvancePaymentVatDialog(Shell shell, AdvanceVatRate settings) {
        super(shell);
        this.settings = settings;
        setShellStyle(getShellStyle() | SWT.SHEET);
        // create() builds the shell, area and buttons, so the images, button fonts and pack below
        // must follow it; getButton finds nothing before this call.
        create();
        getShell().setImages(shell.getImages());
        getShell().setText("Advance Payment VAT");
        setButtonFonts();
        getShell().pack();
    }

    private void setButtonFonts() {
        Font font = Fonts.buttonFont();
        getButton(IDialogConstants.CANCEL_ID).setFont(font);
        getButton(IDialogConstants.OK_ID).setFont(font);
    }

    @Override protected Control createDialogArea(Composite composite) {
        Composite area = new Composite(composite, SWT.NONE);
        area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Three columns: the icon fills the first, and each other row uses the remaining two,
        // either split as label and field or spanned by one control.
        GridLayout gridLayout = new GridLayout(3, false);
        gridLayout.marginTop = 15;
        gridLayout.marginBottom = 0;
        gridLayout.marginLeft = 20;
        gridLayout.marginRight = 20;
        gridLayout.marginWidth = 0;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 10;
        area.setLayout(gridLayout);
        
        Label icon = new Label(area, SWT.NONE);
        icon.setImage(JFaceResources.getResources(getShell().getDisplay()).createImageWithDefault(SwtUiUtils.iconDescriptor(IconFile.TAX_CODE_64)));
        GridData iconLayout = new GridData();
        iconLayout.verticalAlignment = SWT.TOP;
        // Spanning several rows keeps the icon alone in the left column beside all the other
        // controls.
        iconLayout.verticalSpan = 5;
        icon.setLayoutData(iconLayout);

        Label title = new Label(area, SWT.LEFT);
        title.setText("VAT Rate for Advance Payment");
        GridData titleLayout = new GridData();
        titleLayout.horizontalSpan = 2;
        title.setLayoutData(titleLayout);

        Label label = new Label(area, SWT.WRAP);
        GridData labelLayout = new GridData(SWT.FILL, SWT.FILL, true, true);
        // The width hint makes the wrapping description break into lines about 300 pixels wide
        // instead of stretching the dialog to one long line.
        labelLayout.widthHint = 300;
        labelLayout.horizontalSpan = 2;
        label.setLayoutData(labelLayout);
        label.setText(settings.getDescription());

        Label rateLabel = new Label(area, SWT.NONE);
        rateLabel.setText("VAT Rate:");
        final Text vatText = new Text(area, SWT.BORDER);
        vatText.setText(settings.getRate());
        vatText.addModifyListener(new VatRateModifyListener(this, vatText));
        vatText.addFocusListener(new VatRateFocusListener(this, vatText));
        GridData textLayout = new GridData();
        textLayout.widthHint = 60;
        vatText.setLayoutData(textLayout);

        // Only forced rates get the flat-rate checkbox and its listener.
        if (settings.isForced()) {
            Button advanceIsFlatRate = new Button(area, SWT.CHECK);
            advanceIsFlatRate.setText("Use as a Flat Rate percentage");
            GridData checkboxLayout = new GridData();
            checkboxLayout.horizontalSpan = 2;
            advanceIsFlatRate.setLayoutData(checkboxLayout);
            advanceIsFlatRate.setSelection(settings.isIncludeInReturn());
            advanceIsFlatRate.addSelectionListener(new FlatRateSelectionListener(this, advanceIsFlatRate));
        }

        // The default font goes to every child first; the description and title fonts are set
        // after it so the recursive pass does not overwrite them.
        SwtUiUtils.setFontRecursive(area, Fonts.defaultFont());    
        label.setFont(Fonts.smallFont());
        title.setFont(Fonts.titleFont());
        return area;
    }

    @Override protected void okPressed() {
        // A non-null result is an error message: it is shown and the dialog stays open with the
        // entered rate.
        String error = settings.validateRate();
        if (error != null) {
            SwtUiUtils.showErrorMessage(getShell(), "Error", error);
        } else {
            settings.save();
            super.okPressed();
        }
    }
}
