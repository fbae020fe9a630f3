/*
 * Options dialog with one checkbox asking not to add an entry to the description drop-list; the
 * answer is read from the checkbox when the dialog closes and kept for callers afterwards.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.FontManager;
import com.meltalor.swt.ui.common.OptionsDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class AddToDescriptionDialog extends OptionsDialog {

    private Button checkbox;
    private boolean addToDropList;

	public AddToDescriptionDialog(final Shell parent, final String message, final boolean ok) {
        super(parent, message, ok);
	}

    /**
     * The checkbox is worded negatively, so true clears it; createAreaContents must have run first
     * so the checkbox exists.
     */
    public void setAddToDropList(boolean value) {
        checkbox.setSelection(!value);
    }

    @Override
    protected void createAreaContents(final Composite composite) {
        this.checkbox = new Button(composite, SWT.CHECK);
        this.checkbox.setText("Don't add to the description drop-list");
        this.checkbox.setFont(FontManager.getDialogFont());
    }

    public boolean isAddToDropList() {
        return addToDropList;
    }

    @Override
    public boolean close() {
        // Copied before super.close disposes the widgets, so isAddToDropList still answers after
        // the dialog has closed.
        addToDropList = !this.checkbox.getSelection();
        return super.close();
    }
}
