/*
 * Modal dialog that asks for a discount rate, prefilled with "10%". The constructor builds the
 * widgets through create(), then styles the buttons and sizes the shell. On OK the text is parsed
 * to a TaxRate; a valid rate is fired to listeners added through getResult before the dialog
 * closes, while an unparsable one shows an error and keeps the dialog open.
 */
package com.meltalor.swt.ui;

import com.meltalor.business.TaxRate;
import com.meltalor.swt.TextFactory;
import com.meltalor.ui.Formats;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class DiscountDialog extends Dialog {

    private Point dpi;
    /**
     * Listener list that okPressed fires with the parsed rate; exposed to callers only as a
     * ChangeSource.
     */
    private ListenerList result;
    Text discountField;

    public DiscountDialog(Shell parent) {
        super(parent);
        result = new ListenerList();
        // create() builds the dialog area and button bar, so the button fonts, images, title and
        // pack below must follow it.
        create();

        applyButtonFonts();  

        getShell().setImages(getParentShell().getImages());
        getShell().setText("Apply Discount");
        getShell().pack();
    }

    private void applyButtonFonts() {
        // Only on macOS do OK and Cancel get the registered button font; elsewhere the defaults
        // stay.
        if (SwtHackUtils.isMac) {        
            Font font = JFaceResources.getFontRegistry().get("com.meltalor.buttonfont");
            getButton(IDialogConstants.CANCEL_ID).setFont(font);
            getButton(IDialogConstants.OK_ID).setFont(font);
        }
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // dpi must be set here, before createLabeledText scales the field width with it.
        dpi = parent.getDisplay().getDPI();
        
        Composite dialogComposite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        dialogComposite.setLayout(layout);
        dialogComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        final int horizMargin;
        final int upperMargin;
        final int vertMargin;
        if (SwtHackUtils.isMac) {
            horizMargin = 20;
            upperMargin = 20;
            vertMargin = 10;
        } else {
            horizMargin = 15;
            upperMargin = 15;
            vertMargin = 10;
        }
        layout.marginWidth = horizMargin;
        // marginHeight is zero so marginTop and marginBottom alone set the vertical padding, e.g.
        // 20 above and 10 below on Mac, 15 above and 10 below elsewhere.
        layout.marginHeight = 0;  
        layout.marginTop = upperMargin;
        layout.marginBottom = vertMargin;
        layout.horizontalSpacing = SwtUiUtils.scaleX(dpi, 10);

        discountField = createLabeledText(dialogComposite, "Discount Amount:");
        discountField.setText("10%");
        discountField.addFocusListener(new FocusLostUpdater(this));
        
        return dialogComposite;
    }

    private Text createLabeledText(Composite dialogComposite, String labelText) {
        Label label = new Label(dialogComposite, SWT.LEFT);
        label.setText(labelText);

        // Single-line, bordered and trailing-aligned; its width hint of 85 is scaled for the
        // display DPI.
        Text field = TextFactory.createText(dialogComposite, SWT.BORDER | SWT.TRAIL | SWT.SINGLE);
        GridData gridData = new GridData();
        gridData.widthHint = SwtUiUtils.scaleX(dpi, 85);
        field.setLayoutData(gridData);
        return field;
    }

    @Override
    protected void okPressed() {
        TaxRate discountRate = getDiscountRate();
        
        // A null rate means the text could not be parsed; no listener is fired and the dialog
        // stays open for correction.
        if (discountRate == null) {
            SwtUiUtils.showErrorMessage(getShell(), "Error", "Invalid Rate");
        } else {
            // Listeners get the rate before super.okPressed closes the dialog.
            result.fire(discountRate);
            super.okPressed();
        }
    }
    
    public ChangeSource getResult() {
        return result;
    }

    /**
     * Reads the live field text, so the result reflects whatever is typed at the moment of the
     * call.
     */
    final TaxRate getDiscountRate() {
        return Formats.parseRateOrNull(discountField.getText());
    }
}
