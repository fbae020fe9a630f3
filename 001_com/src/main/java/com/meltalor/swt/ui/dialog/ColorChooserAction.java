/*
 * Action that opens a colour dialog seeded with the host font helper's current colour and, if a
 * colour is chosen, stores it back in the helper.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;

class ColorChooserAction extends Action {
    final EditFieldDialog host;

    ColorChooserAction(EditFieldDialog host, String text) {
        super(text);
        this.host = host;
    }

    @Override public void run() {
        ColorDialog dialog = new ColorDialog(host.getShell());
        dialog.setRGB(host.fontHelper.getColor());
        RGB rgb = dialog.open();
        // ColorDialog.open returns null on cancel, which leaves the colour unchanged.
        if (rgb != null) {
            host.fontHelper.setColor(rgb);
        }
    }
}
