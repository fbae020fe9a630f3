/*
 * Modal sheet dialog that edits an ExchangeRateForm: whether a document is printed and emailed in
 * a foreign currency, the currency code, the exchange rate and an invoice total estimate. Each
 * widget has a small listener class in this package, and most of them pass user input straight to
 * the form. A state listener registered on the form's currency events calls refresh, which copies
 * the form's values back into the widgets. refresh reads the widget fields, so the constructor
 * calls create first. OK closes the dialog only when the form saves.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.ExchangeRateForm;
import com.meltalor.business.Currency;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.smartcombo.ComboItem;
import com.meltalor.swt.smartcombo.ColumnSpec;
import com.meltalor.swt.smartcombo.SmartCombo;
import com.meltalor.swt.smartcombo.SmartComboItems;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.IconFile;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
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
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class ForeignCurrencyDialog extends Dialog {

    /**
     * Package-private so the listener classes can reach the form directly and update it.
     */
    ExchangeRateForm form;

    public ForeignCurrencyDialog(Shell parentShell, ExchangeRateForm form) {
        super(parentShell);
        this.form = form;
        // Runs before create, so a null form fails here rather than inside createDialogArea, which
        // calls form.canEdit.
        Validate.notNull(form);
        // RESIZE lets the user resize the dialog; SHEET asks for a sheet attached to the parent
        // window where the platform supports one.
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.SHEET);
        // create builds the shell and calls createDialogArea, so every widget field is set from
        // here on; pack then sizes the shell to those widgets.
        create();
        getShell().pack();
        getShell().setImages(parentShell.getImages());
        getShell().setText("Foreign Currency");
        // The OK and Cancel buttons exist only after create, so their fonts can only be set now.
        setButtonFonts();
        // Registered before the first refresh; each later currency event calls refresh again.
        form.getCurrencyEvents().addListener(new ForeignCurrencyStateListener(this));
        refresh();
    }

    /**
     * Pushes the form's state into the widgets. Setting a Text's contents fires SWT modify events,
     * which reach the listeners that write into the form, and the two text fields go through
     * SwtUiUtils.setTextIfChanged rather than setText.
     */
    final void refresh() {
        // The checkbox mirrors form.isDirty rather than a separate flag.
        printEmailButton.setSelection(form.isDirty());
        currencyCombo.setText(form.getCurrencyCode());
        SwtUiUtils.setTextIfChanged(exchangeRateText, form.getRate());
        SwtUiUtils.setTextIfChanged(invoiceTotalText, form.getEstimate());
        statusLabel.setText(form.getNote());
        // Shows the rate-estimate tool bar only when the form reports that a rate can be fetched.
        estimateToolBar.setVisible(form.canFetchRate());
    }

    /**
     * Gives OK and Cancel the shared button font.
     */
    private void setButtonFonts() {
        Font f = Fonts.buttonFont();
        getButton(IDialogConstants.CANCEL_ID).setFont(f);
        getButton(IDialogConstants.OK_ID).setFont(f);
    }

    ////////////////////////////////////////////////////////////////////////
    /// dialog layout
    ////////////////////////////////////////////////////////////////////////

    protected Point dpi;

    /**
     * Scales a pixel size by the display DPI held in dpi. dpi is only set in createDialogArea, so
     * these helpers must not be called before it runs.
     */
    protected int scaleHorizontal(int px) {
        return SwtUiUtils.scaleX(dpi, px);
    }

    protected int scaleVertical(int px) {
        return SwtUiUtils.scaleY(dpi, px);
    }

    @Override
    protected Control createDialogArea(Composite c) {
        // Read first, because every scaled margin and spacing below depends on it.
        dpi = c.getDisplay().getDPI();
        Composite composite = new Composite(c, SWT.NONE);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Two columns: the icon on the left, and the title, description, checkbox, mid section and
        // status line stacked on the right.
        GridLayout g = new GridLayout(2, false);
        g.marginTop = scaleVertical(15);
        g.marginBottom = 0;
        g.marginLeft = scaleHorizontal(20);
        g.marginRight = scaleHorizontal(20);
        // marginWidth is zeroed so that only the explicit left and right margins apply.
        g.marginWidth = 0;
        g.verticalSpacing = scaleVertical(10);
        g.horizontalSpacing = scaleHorizontal(15);
        composite.setLayout(g);

        Label icon = new Label(composite, SWT.NONE);
        // createImageWithDefault returns a default image if the descriptor cannot be loaded.
        icon.setImage(JFaceResources.getResources(getShell().getDisplay()).createImageWithDefault(
                SwtUiUtils.iconDescriptor(IconFile.CURRENCIES)));
        GridData data = new GridData();
        data.verticalAlignment = SWT.TOP;
        // Spans the five right-hand rows so the icon stays pinned at the top left.
        data.verticalSpan = 5;
        icon.setLayoutData(data);

        Label topText = new Label(composite, SWT.LEFT);
        topText.setText("Print and Email in Foreign Currency");
        topText.setFont(Fonts.titleFont());

        Link linkText = SwtHackUtils.createLinkWithNoFocus(composite);
        linkText.setFont(Fonts.descriptionFont());
        String link = "To use a foreign currency when"
            + " printing or emailing this document, enter a currency code below.";
        // The payment tip and its two help links appear only when the form can be edited. The href
        // values invpay and bankfees arrive in HelpLinkListener2 as the event text.
        if (form.canEdit()) {
            link = link + "  Tip: When receiving a foreign payment, you may"
                + " not receive the full amount in local currency due to bank fees and exchange rate"
                + " fluctuations.  Record this as two separate payments: an <a href=\""
                + "invpay\">invoice payment</a> in full, then a <a "
                + " href=\"bankfees\">bank fee</a>.";
        }
        linkText.setText(link);
        linkText.addSelectionListener(new HelpLinkListener2(this));
        // Measures the text at a scaled width of 330 pixels and uses the measured width as the
        // hint, so the long description wraps instead of widening the dialog.
        Point size = linkText.computeSize(scaleHorizontal(330), SWT.DEFAULT, true);
        GridData data2 = new GridData();
        data2.widthHint = size.x;
        linkText.setLayoutData(data2);

        printEmailButton = new Button(composite, SWT.CHECK);
        printEmailButton.setText("&Print and email using a foreign currency");
        printEmailButton.addSelectionListener(new PrintEmailSelectionListener(this));

        // Three-column grid of label, field and an extra cell. The currency row leaves the extra
        // cell empty, and the rate row puts the refresh tool bar there.
        Composite midSection = new Composite(composite, SWT.NONE);
        g = new GridLayout(3, false);
        g.marginTop = 0;
        g.marginBottom = 0;
        g.marginLeft = scaleHorizontal(10);
        g.marginRight = 0;
        g.marginWidth = 0;
        g.verticalSpacing = scaleVertical(5);
        g.horizontalSpacing = scaleHorizontal(10);
        midSection.setLayout(g);

        Label currencyCodeLabel = new Label(midSection, SWT.LEFT);
        currencyCodeLabel.setText("&Currency Code:");
        // one column each for the code, the symbol and the description
        SmartComboItems comboItems = new SmartComboItems();
        comboItems.columns = new ColumnSpec[3];
        comboItems.columns[0] = new ColumnSpec();
        comboItems.columns[1] = new ColumnSpec();
        comboItems.columns[2] = new ColumnSpec();
        currencyCombo = new SmartCombo(midSection, SWT.BORDER, comboItems);
        populateCurrencies(currencyCombo);
        GridData cd = new GridData();
        cd.widthHint = scaleHorizontal(100);
        currencyCombo.setLayoutData(cd);
        // Both listeners copy the typed code into the form, so a code reaches it whether the user
        // presses Enter or leaves the field.
        currencyCombo.addSelectionListener(new CurrencyComboDefaultSelectListener(this));
        currencyCombo.addFocusListener(new CurrencyComboFocusListener(this));

        // Empty filler for the third cell of the currency row.
        new Label(midSection, SWT.LEFT);

        Label rateLabel = new Label(midSection, SWT.LEFT);
        rateLabel.setText("&Exchange Rate:");

        exchangeRateText = new Text(midSection, SWT.LEFT | SWT.BORDER);
        exchangeRateText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        exchangeRateText.addModifyListener(new ExchangeRateModifyListener(this));

        ImageDescriptor refreshDescriptor = SwtUiUtils.iconDescriptor(IconFile.REFRESH_GRAY);
        Image refreshImage = JFaceResources.getResources(getShell().getDisplay()).get(
                refreshDescriptor);
        // Holds the rate-estimate button; refresh shows or hides the whole tool bar.
        estimateToolBar = new ToolBar(midSection, SWT.FLAT);
        ToolItem refreshItem = new ToolItem(estimateToolBar, SWT.PUSH);
        refreshItem.setImage(refreshImage);
        refreshItem.setToolTipText("Get exchange rate estimate");
        refreshItem.addSelectionListener(new RateEstimateSelectionListener(this));

        Label invoiceTotalLabel = new Label(midSection, SWT.LEFT);
        invoiceTotalLabel.setText("Invoice &Total:");

        invoiceTotalText = new Text(midSection, SWT.LEFT | SWT.BORDER);
        invoiceTotalText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Every edit updates the form's estimate text, and leaving the field also asks the form to
        // refresh its estimate.
        invoiceTotalText.addModifyListener(new InvoiceTotalModifyListener(this));
        invoiceTotalText.addFocusListener(new InvoiceTotalFocusListener(this));

        // Status line placed in the outer grid under the mid section; refresh fills it from
        // form.getNote.
        statusLabel = new Label(composite, SWT.LEFT);
        statusLabel.setFont(Fonts.descriptionFont());
        statusLabel.setForeground(getShell().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
        GridData sd = new GridData(GridData.FILL_HORIZONTAL);
        sd.horizontalIndent = 10;
        statusLabel.setLayoutData(sd);

        return composite;
    }

    /**
     * Builds one three-column row per currency, in Currency.sortedByName order: name(), symbol and
     * description, matching the three ColumnSpecs set above.
     */
    private void populateCurrencies(SmartCombo combo) {
        List currencies = Currency.sortedByName();
        ComboItem[] items = new ComboItem[currencies.size()];
        for (int i = 0; i < items.length; i++) {
            Currency c = (Currency) currencies.get(i);
            items[i] = new ComboItem(c.name(), c.symbol, c.description);
        }
        combo.setItems(items, 0);
    }

    /**
     * Package-private so the listener classes can read the widgets' text and selection.
     */
    SmartCombo currencyCombo;
    Button printEmailButton;
    Text invoiceTotalText;
    Text exchangeRateText;
    /**
     * Private because only refresh touches these two.
     */
    private Label statusLabel;
    private ToolBar estimateToolBar;

    @Override
    protected void okPressed() {
        // If save returns false, the dialog stays open with the user's input in place.
        if (form.save()) {
            super.okPressed();
        }
    }

}
