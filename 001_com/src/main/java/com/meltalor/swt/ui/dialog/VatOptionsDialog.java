/*
 * Plain JFace dialog titled "VAT Options", built eagerly in the constructor. The shell therefore
 * exists before its title, its parent's icons and its fixed 450×350 size are set.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.DefaultSchemeContext;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class VatOptionsDialog extends Dialog {
    private final DefaultSchemeContext options;

    public VatOptionsDialog(Shell parentShell, DefaultSchemeContext options) {
        super(parentShell);

        Validate.notNull(options);
        this.options = options;

        create();
        getShell().setText("VAT Options");
        getShell().setImages(parentShell.getImages());
        getShell().setSize(450, 350);
    }
}
