/*
 * Sheet dialog that turns the flat rate VAT scheme on or off and picks its percentage. The rate
 * passed to the constructor sets the start state: null leaves the checkbox clear and the combo
 * empty, any other value checks the box and shows the formatted rate. The checkbox controls
 * whether the rate label and combo are enabled, through updateEnabledState. On OK the combo text
 * is parsed into the stored rate, or the rate is cleared when the box is clear. Callers read the
 * result from getRate after the dialog closes.
 */
package com.meltalor.swt.ui;

import com.meltalor.business.TaxRate;
import com.meltalor.swt.Fonts;
import com.meltalor.ui.Formats;
import com.meltalor.ui.IconFile;
import com.meltalor.util.io.LineBreakConstants;

import java.math.BigDecimal;
import java.text.ParseException;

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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

public class FlatRateSchemeDialog extends Dialog {

    /**
     * Its checked state decides both which controls are enabled and whether okPressed keeps a rate
     * or clears it.
     */
    public Button useFlatRateButton;

    /**
     * Editable drop-down, so the user may pick a preset or type any text; nothing is checked until
     * OK.
     */
    public Combo rateCombo;

    private Label rateLabel;

    /**
     * Null means the scheme is off. Only a successful okPressed replaces it, so Cancel leaves the
     * constructor value in place.
     */
    private BigDecimal rate;

    /**
     * Constructor.
     * 
     * @param shell the parent shell
     */
    protected FlatRateSchemeDialog(Shell shell, BigDecimal rate) {
        super(shell);
        this.rate = rate;
        setDefaultImages(shell.getImages());
        // SWT.SHEET asks for the dialog to be attached to the parent window on platforms that
        // support sheets.
        setShellStyle(getShellStyle() | SWT.SHEET);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("Flat Rate Scheme for VAT");
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parentControl) {
        Composite parent = new Composite(parentControl, SWT.NONE);
        parent.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Three columns: the icon in the first spans all four rows, and the title, link and
        // checkbox each span the other two, while the rate label and combo share the last row.
        GridLayout layout = new GridLayout(3, false);
        if (SwtHackUtils.isMac) {
            layout.marginWidth = 25;
            layout.marginTop = 20;
            layout.marginBottom = 5;
            layout.horizontalSpacing = 15;
            layout.verticalSpacing = 10;
        } else {
            layout.marginHeight = 15;
            layout.marginWidth = 15;
            layout.horizontalSpacing = 10;
            layout.verticalSpacing = 10;
        }
        parent.setLayout(layout);

        Label image = new Label(parent, SWT.NONE);
        image.setImage(createIcon(parent));
        GridData data = new GridData();
        data.verticalAlignment = SWT.TOP;
        // Matches the four rows to its right, so the icon stays in the top-left corner.
        data.verticalSpan = 4;
        image.setLayoutData(data);

        Label label = new Label(parent, SWT.LEFT);
        data = new GridData();
        data.horizontalSpan = 2;
        label.setLayoutData(data);
        label.setText("The Flat Rate Scheme For VAT");
        label.setFont(Fonts.getTitleFont());

        Link link = SwtHackUtils.createLinkWithNoFocus(parent);
        link.setFont(Fonts.getTextFont());
        link.setText("The Flat Rate Scheme is a simplified method for calculating VAT. "
                + "Some businesses can increase their profit using this scheme."
                + LineBreakConstants.SYSTEM_LINE_BREAK
                + LineBreakConstants.SYSTEM_LINE_BREAK
                + "To use it you must register with HMRC for the Flat Rate Scheme in addition"
                + " to normal VAT registration."
                + LineBreakConstants.SYSTEM_LINE_BREAK
                + LineBreakConstants.SYSTEM_LINE_BREAK
                + "<a>Click here for more details on this scheme</a>");
        // The text holds a single anchor, so any selection on this link opens the help page.
        link.addSelectionListener(new HelpLinkListener(this));
        Point dpi = link.getDisplay().getDPI();
        data = new GridData();
        // The 300 base width goes through SwtUiUtils.scaleX with the display DPI. This fixed hint
        // keeps the long text from setting the dialog's width.
        data.widthHint = SwtUiUtils.scaleX(dpi, 300);
        data.horizontalSpan = 2;
        link.setLayoutData(data);

        useFlatRateButton = new Button(parent, SWT.CHECK);
        useFlatRateButton.setText("Use the Flat Rate Scheme for VAT");
        useFlatRateButton.setFont(Fonts.getControlFont());
        data = new GridData();
        data.horizontalSpan = 2;
        data.verticalIndent = 15;
        useFlatRateButton.setLayoutData(data);
        // Box starts checked only when a rate was supplied.
        useFlatRateButton.setSelection(rate != null);
        useFlatRateButton.addSelectionListener(new FlatRateToggleListener(this));

        rateLabel = new Label(parent, SWT.NONE);
        rateLabel.setText("Flat Rate:");
        rateLabel.setFont(Fonts.getControlFont());
        data = new GridData();
        rateLabel.setLayoutData(data);
        rateCombo = new Combo(parent, SWT.DROP_DOWN);
        // Text is set before the presets are added. A DROP_DOWN combo shows any string, so a
        // stored rate that is not among the presets still appears.
        rateCombo.setText(getRateText());
        rateCombo.add("5.0%");
        rateCombo.add("5.5%");
        rateCombo.add("6.0%");
        rateCombo.add("6.5%");
        rateCombo.add("7.0%");
        rateCombo.add("7.5%");
        rateCombo.add("8.0%");
        rateCombo.add("8.5%");
        rateCombo.add("9.0%");
        rateCombo.add("9.5%");
        rateCombo.add("10.0%");
        rateCombo.add("10.5%");
        rateCombo.add("11.0%");
        rateCombo.add("11.5%");
        rateCombo.add("12.0%");
        rateCombo.add("12.5%");
        rateCombo.add("13.0%");
        rateCombo.add("13.5%");
        rateCombo.add("14.0%");
        rateCombo.add("14.5%");
        rateCombo.add("15.0%");
        rateCombo.add("15.5%");
        rateCombo.add("16.0%");
        rateCombo.add("16.5%");
        // The list holds 24 presets, 5.0% to 16.5% in 0.5 steps, and shows 10 at a time before it
        // scrolls.
        rateCombo.setVisibleItemCount(10);
        rateCombo.setFont(Fonts.getControlFont());

        useFlatRateButton.forceFocus();

        // Must run after both rateLabel and rateCombo exist. When the box starts clear, this
        // disables them at once.
        updateEnabledState();

        return parent;
    }

    /**
     * On Mac the 64-pixel application icon comes from the display's JFace resource manager, which
     * owns the image. Elsewhere the system information icon is used, and SWT owns that one.
     * Neither is disposed here.
     */
    private Image createIcon(Composite parent) {
        if (SwtHackUtils.isMac) {
            ImageDescriptor descriptor = SwtUiUtils.iconDescriptor(IconFile.APPLICATION_ICON_64);
            return (Image) JFaceResources.getResources(parent.getDisplay()).get(descriptor);
        } else {
            return parent.getDisplay().getSystemImage(SWT.ICON_INFORMATION);
        }
    }

    /**
     * Enables or disables the label and combo together. Both are null until createDialogArea runs,
     * so any caller must come after it.
     */
    final void updateEnabledState() {
        boolean enabled = isFlatRateSelected();
        rateLabel.setEnabled(enabled);
        rateCombo.setEnabled(enabled);
    }

    private boolean isFlatRateSelected() {
        return useFlatRateButton.getSelection();
    }

    /**
     * Null gives empty combo text. Otherwise the value is wrapped in a TaxRate so
     * Formats.formatRate writes it in the same form that parseRate reads back.
     */
    private String getRateText() {
        if (rate == null) {
            return "";
        } else {
            TaxRate trate = new TaxRate(rate);
            return Formats.formatRate(trate);
        }
    }

    /**
     * Before OK this is the constructor value; after a successful OK it is the parsed rate, or
     * null if the scheme was turned off.
     */
    public BigDecimal getRate() {
        return rate;
    }

    /**
     * A ParseException from Formats.parseRate becomes null, so okPressed can show a message
     * instead of failing.
     */
    public BigDecimal parseRate() {
        try {
            TaxRate rate = Formats.parseRate(rateCombo.getText());
            return rate.getValue();
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    protected void okPressed() {
        // With the box checked, unparsable text shows an error and returns before super.okPressed,
        // so the dialog stays open and the stored rate is unchanged.
        if (isFlatRateSelected()) {
            BigDecimal rate = parseRate();
            if (rate == null) {
                SwtUiUtils.showErrorMessage(getShell(), "Error", "Flat rate percentage must be entered");
                return;
            }
            this.rate = rate;
        } else {
            // With the box clear, any rate is dropped, whatever the combo holds.
            rate = null;
        }
        super.okPressed();
    }

    @Override
    protected Control createButtonBar(Composite parent) {
        // The OK and Cancel buttons only exist once super.createButtonBar has run, so the Mac
        // margin and font changes must come after it.
        Composite buttonBar = (Composite) super.createButtonBar(parent);

        if (SwtHackUtils.isMac) {
            GridLayout layout = (GridLayout) buttonBar.getLayout();
            layout.marginWidth += 5;

            Font font = Fonts.getButtonFont();
            getButton(IDialogConstants.CANCEL_ID).setFont(font);
            getButton(IDialogConstants.OK_ID).setFont(font);
        }

        return buttonBar;
    }

}
