/*
 * Edits the default standard and reduced VAT rates. Each rate field is filled from VatRates and
 * rewritten by VatRateFocusListener when it loses focus. OK parses both fields and, only if both
 * parse, saves them through VatRateSaver under a busy cursor and closes; a parse failure shows an
 * error and keeps the dialog open.
 */
package com.meltalor.swt.ui.dialog;

import java.text.ParseException;

import com.meltalor.business.Rate;
import com.meltalor.business.VatRates;
import com.meltalor.swt.FontManager;
import com.meltalor.swt.ui.MessageDialogs;
import com.meltalor.ui.AmountFormat;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class VatRateDialog extends Dialog {

    private Text standardRateText;
    private Text reducedRateText;

    /**
     * Creates a new {@link VatRateDialog}. To display the dialog call
     * {@link #open()}
     */
    public VatRateDialog(final Shell parent) {
        super(parent);
        // Builds the widgets, so the buttons exist for configureButtons just after.
        create();
        configureButtons();
        getShell().setText("Default VAT Rates");
        getShell().setImages(parent.getImages());
    }

    private void configureButtons() {
        // Fonts and the Save label change only on Mac; elsewhere the default buttons stay as they
        // are.
        if (SwtHackUtils.isMac) {
            final Font font = FontManager.getButtonFont();
            getButton(IDialogConstants.CANCEL_ID).setFont(font);
            getButton(IDialogConstants.OK_ID).setFont(font);
            getButton(IDialogConstants.OK_ID).setText("Save");
        }
    }

    @Override
    protected Control createDialogArea(final Composite parent) {

        final Composite composite = (Composite) super.createDialogArea(parent);

        final GridLayout layout = new GridLayout(2, false);
        layout.marginLeft = 15;
        layout.marginRight = 15;
        layout.marginTop = 15;
        layout.marginBottom = 10;
        // Zero so that the separate top and bottom margins alone set the vertical padding.
        layout.marginHeight = 0;
        layout.horizontalSpacing = 8;
        layout.verticalSpacing = 12;
        composite.setLayout(layout);

        new Label(composite, SWT.NONE).setText("Standard VAT Rate:");
        this.standardRateText = createRateText(composite, VatRates.getStandardRate());
        
        new Label(composite, SWT.NONE).setText("Reduced VAT Rate:");
        this.reducedRateText = createRateText(composite, VatRates.getReducedRate()); 

        return composite;
    }

    private Text createRateText(final Composite parent, final Rate rate) {
        final Text rateText = new Text(parent, SWT.BORDER);
        // Focus events, not text changes, trigger this listener, so the initial setText below does
        // not run it.
        rateText.addFocusListener(new VatRateFocusListener(this, rateText));
        rateText.setText(AmountFormat.format(rate));
        final GridData gd = new GridData();
        // Fixes the field at 60 pixels wide instead of sizing it to its text.
        gd.widthHint = 60;
        rateText.setLayoutData(gd);
        return rateText;
    }

    @Override
    protected void okPressed() {
        try {
            // Both arguments are parsed before saveRates is called, so if either field fails
            // neither rate is saved.
            saveRates(parseRate(this.standardRateText), parseRate(this.reducedRateText));
            super.okPressed();
        }
        catch (final ParseException e) {
            MessageDialogs.showError(getShell(), "Error", "Invalid VAT Rate");
        }
    }

    private void saveRates(final Rate standard, final Rate reduced) {
        // BusyIndicator runs the saver on this thread and returns when it is done, so
        // super.okPressed closes the dialog only after the rates are stored.
        BusyIndicator.showWhile(getShell().getDisplay(), new VatRateSaver(this, standard, reduced));
    }

    private Rate parseRate(final Text rateText) throws ParseException {
        return AmountFormat.parseRate(rateText.getText());
    }
}
