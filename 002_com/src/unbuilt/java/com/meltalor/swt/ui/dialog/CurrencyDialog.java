/*
 * Lets the user choose the currency symbol and whether it is shown in the default or European
 * format, and saves the choice to a CurrencyStore. The constructor builds the widgets at once
 * through create(), so createDialogArea runs before the fields are filled from the store. Each
 * edit of the symbol fires CurrencyTextListener, which rebuilds both format examples with the
 * current symbol. OK validates the symbol and stores it; any close warns when the store reports
 * that a restart is needed.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.AppConstants;
import com.meltalor.business.CurrencySymbol;
import com.meltalor.swt.FontManager;
import com.meltalor.swt.ui.MessageDialogs;
import com.meltalor.hmrc.vat.CurrencyStore;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

/**
 * Currency options dialog
 */
public class CurrencyDialog extends Dialog {

    private Text symbolText;

    private Combo formatCombo;

    private final CurrencyStore currencyStore;

    /**
     * Creates a new {@link CurrencyDialog}. To display the dialog call
     * {@link #open()}
     */
    public CurrencyDialog(final Shell parent, final CurrencyStore currencyStore) {
        super(parent);
        // Checked before any widget is built, so a null store fails here and not later in
        // okPressed or close.
        Validate.notNull(currencyStore);

        this.currencyStore = currencyStore;
        setShellStyle(getShellStyle() | SWT.RESIZE);
        // Runs createDialogArea, so symbolText and formatCombo exist from here on.
        create();
        getShell().setImages(parent.getImages());

        getShell().setText("Currency");

        this.symbolText.setText("12345"); // for initial dialog size
        // Packing while the field holds five characters sizes the dialog to that text; the stored
        // symbol replaces it just after, so a one-character symbol still gets the wider field.
        getShell().pack();

        final CurrencySymbol currencySymbol = currencyStore.getSymbol();
        final String symbol = currencySymbol.symbol;
        this.symbolText.setText(symbol);
        // Puts the caret after the last character with nothing selected.
        this.symbolText.setSelection(symbol.length(), symbol.length());

        // Index 1 stands for prefixed true and index 0 for false, the same mapping okPressed reads
        // back.
        this.formatCombo.select(currencySymbol.prefixed ? 1 : 0);

        configureButtons();
        updateFormatItems();
    }

    private void configureButtons() {

        final Font font = FontManager.getButtonFont();
        getButton(IDialogConstants.CANCEL_ID).setFont(font);
        getButton(IDialogConstants.OK_ID).setFont(font);

        if (SwtHackUtils.isMac) {
            getButton(IDialogConstants.OK_ID).setText("Save");
        }
    }

    /**
     * Updates the {@link #formatCombo} items
     */
    final void updateFormatItems() {
        final String s = getSymbol();
        // Both items must already exist for setItem; the two add calls in createDialogArea provide
        // them. With symbol $ the items read Default: $1,000.00 and European: $1.000,00.
        this.formatCombo.setItem(0, "Default: " + s + "1,000.00");
        this.formatCombo.setItem(1, "European: " + s + "1.000,00");
    }

    private String getSymbol() {
        return this.symbolText.getText().trim();
    }

    @Override
    protected Control createDialogArea(final Composite parent) {

        final Composite composite = (Composite) super.createDialogArea(parent);

        GridLayout layout;
        if (SwtHackUtils.isMac) {
            layout = new GridLayout(2, false);
            layout.marginWidth = 25;
            layout.marginTop = 25;
            layout.marginBottom = 10;
            layout.marginHeight = 0;
            layout.horizontalSpacing = 8;
            layout.verticalSpacing = 15;
        }
        else {
            layout = new GridLayout(2, false);
            layout.marginWidth = 15;
            layout.marginHeight = 15;
            layout.horizontalSpacing = 5;
            layout.verticalSpacing = 10;
        }
        composite.setLayout(layout);

        new Label(composite, SWT.NONE).setText("Currency Symbol:");
        this.symbolText = new Text(composite, SWT.BORDER);
        this.symbolText.addModifyListener(new CurrencyTextListener(this));

        // Combo
        new Label(composite, SWT.NONE).setText("Currency Format:");
        this.formatCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
        // Placeholder items; updateFormatItems overwrites both texts once the symbol is known.
        this.formatCombo.add("");
        this.formatCombo.add("European;  ABC1.000,00");

        return composite;
    }

    @Override
    protected Point getInitialSize() {
        return new Point(400, 300);
    }

    @Override
    protected void okPressed() {
        final String text = getSymbol();
        final boolean prefixed = this.formatCombo.getSelectionIndex() == 1;

        // An invalid symbol shows an error and leaves the dialog open, with nothing stored.
        if (CurrencySymbol.isValidSymbol(text)) {
            this.currencyStore.setSymbol(new CurrencySymbol(text, prefixed));
            super.okPressed();
        }
        else {
            MessageDialogs.showError(getShell(), "Error", "Invalid Symbol: " + text);
        }
    }

    @Override
    public boolean close() {
        // Runs on every close, cancel included, whenever the store reports that a restart is
        // needed.
        if (this.currencyStore.isRestartRequired()) {
                MessageDialogs.showMessage(getShell(), 
                        "Restart Required", 
                        "You must restart " + AppConstants.APP_NAME + " for currency changes to take effect.", 
                        SWT.ICON_INFORMATION);
        }
        return super.close();
    }
}
