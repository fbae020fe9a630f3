/*
 * Menu action for one point size: running it rebuilds the host's FontData with the same name and
 * style but this height, and it is checked when the current height equals it, e.g. size 12 on a
 * 12-point font.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.graphics.FontData;

class FontSizeAction extends Action {
    final int size;
    final EditFieldDialog host;

    FontSizeAction(EditFieldDialog host, String text, int style, int size) {
        super(text, style);
        this.host = host;
        this.size = size;
    }


    @Override public void run() {
        FontData oldData = host.fontHelper.getFontData();
        FontData newData = new FontData(oldData.getName(), size, oldData.getStyle());
        host.fontHelper.setFontData(newData);
    }

    @Override public boolean isChecked() {
        return size == host.fontHelper.getFontData().getHeight();
    }
}
