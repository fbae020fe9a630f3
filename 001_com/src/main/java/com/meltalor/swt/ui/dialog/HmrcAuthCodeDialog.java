/*
 * Dialog that walks the user through getting an HMRC authorisation code and hands the entered code
 * to the authorisation model. The Step 1 link and the Paste button delegate to separate listener
 * classes, which reach back into this dialog's model and code field. Pressing OK starts the
 * model's connection with the code but leaves the dialog open; the dialog closes itself when the
 * model's success signal fires.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.ui.IconFile;
import com.meltalor.allocation.HmrcAuthorisation;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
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

public class HmrcAuthCodeDialog extends Dialog {

    /**
     * Package-visible so the link listener can read its reauthorise value.
     */
    final HmrcAuthorisation model;
    protected Point dpi;
    /**
     * Package-visible so the paste listener can fill it; it exists only after createDialogArea has
     * run.
     */
    Text codeText;

    public HmrcAuthCodeDialog (Shell parentShell, HmrcAuthorisation model) {
        super(parentShell);
        this.model = model;
        Validate.notNull(model);
        model.getSuccessSignal().addListener(o -> close());
        // create() builds the shell and calls createDialogArea, so the shell settings below must
        // come after it.
        create();
        getShell().setImages(parentShell.getImages());
        getShell().setText("HMRC Authorisation");
        getShell().pack();
    }

    @Override
    protected void okPressed() {
        String s = codeText.getText();
        // An empty code is refused with an error and the dialog stays open; a code of only spaces
        // is not empty and passes through.
        if (s.isEmpty()) {
            SwtUiUtils.showErrorMessage(getShell(), "Error", "Please enter an authorisation code");
            return;
        }
        // The dialog is not closed here; closing waits for the success signal that the constructor
        // listens to.
        model.startConnect(s);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // Set first because scale converts every size below using it.
        dpi = parent.getDisplay().getDPI();

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout gl = new GridLayout(2, false);
        gl.marginTop = 15;
        gl.marginBottom = 0;
        gl.marginLeft = 20;
        gl.marginRight = 20;
        gl.marginWidth = 0;
        gl.verticalSpacing = 0;
        gl.horizontalSpacing = 15;
        composite.setLayout(gl);

        Label icon = new Label(composite, SWT.NONE);
        icon.setImage(JFaceResources.getResources(getShell().getDisplay()).createImageWithDefault(SwtUiUtils.iconDescriptor(IconFile.TAX_CODE_64)));
        GridData gd2 = new GridData();
        gd2.verticalAlignment = SWT.TOP;
        // The icon takes the first column and spans the rows beside the text controls, which each
        // fall in the second column.
        gd2.verticalSpan = 7;
        icon.setLayoutData(gd2);

        Label l1 = new Label(composite, SWT.WRAP);
        l1.setText("Solar Accounts Needs an HMRC Authorisation Code");
        l1.setFont(Fonts.getHeadingFont());
        applyLayoutWithIndent(l1, 0);

        Label l2 = new Label(composite, SWT.WRAP);
        l2.setText(model.getInstructions());
        applyStandardLayout(l2);

        Link link = SwtHackUtils.createLinkWithNoFocus(composite);
        link.setText("Step 1\n<a>Click here to open the HMRC authorisation web site in your browser</a>");
        applyStandardLayout(link);
        link.addSelectionListener(new OpenGrantLinkListener(this));

        Label l3 = new Label(composite, SWT.WRAP);
        l3.setText("Step 2\nLog in to the HMRC web site and click 'Grant Authorisation'");
        applyStandardLayout(l3);

        Label l4 = new Label(composite, SWT.WRAP);
        l4.setText("Step 3\nCopy the Authorisation Code and paste it here:");
        applyStandardLayout(l4);

        Composite c5 = new Composite(composite, SWT.NONE);
        applyStandardLayout(c5);
        GridLayout gl5 = new GridLayout(2, false);
        gl5.marginWidth = 0;
        gl5.marginHeight = 0;
        // This inner two-column grid puts the code field, which takes the spare width, next to the
        // Paste button.
        gl5.horizontalSpacing = scale(5);
        c5.setLayout(gl5);
        codeText = new Text(c5, SWT.BORDER);
        GridData gd3 = new GridData(SWT.FILL, SWT.CENTER, true, false);
        codeText.setLayoutData(gd3);
        Button button = new Button(c5, SWT.PUSH);
        button.setText("Paste");
        button.addSelectionListener(new PasteCodeListener(this));
        return composite;
    }

    private void applyLayoutWithIndent(Control c, int i) {
        GridData gd = new GridData();
        // A fixed width hint makes the SWT.WRAP labels break onto new lines instead of widening
        // the dialog when it is packed.
        gd.widthHint = scale(320);
        gd.verticalIndent = i;
        c.setLayoutData(gd);
    }

    private void applyStandardLayout(Control c) {
        applyLayoutWithIndent(c, scale(10));
    }

    protected int scale(int size96dpi) {
        return SwtUiUtils.scaleX(dpi, size96dpi);
    }

}
