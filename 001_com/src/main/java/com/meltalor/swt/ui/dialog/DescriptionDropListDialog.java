package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.table.TextEditDialog;

/**
 * Like {@link TextEditDialog}, but allows the user to configure whether
 * the entered value should be added to the description autofill drop-list.
 */
public class DescriptionDropListDialog extends TextEditDialog {
    
    private Button dropListCheck;
    
    private boolean addToDropList;

    /**
     * Widgets do not exist yet here; the check box is only created later in createExtraArea.
     */
    public DescriptionDropListDialog(Shell parentShell, String labelText, boolean doubleLabelHeight) {
        super(parentShell, labelText, doubleLabelHeight);
    }

    /** Checks the "Don't add" box when {@code skip} is false. */
    public void setSkipDropList(boolean skip) {
        dropListCheck.setSelection(!skip);
    }
    
    @Override protected void createExtraArea(Composite host) {
        dropListCheck = new Button(host, SWT.CHECK);
        dropListCheck.setText("Don't add to the description drop-list");
        dropListCheck.setFont(Fonts.getDefaultFont());
    }

    /** Value captured from the check box when the dialog was closed. */
    public boolean shouldAddToDropList() { return addToDropList; }
    
    /**
     * Reads the check box before super.close() disposes it, so shouldAddToDropList() keeps working
     * after the dialog is gone.
     */
    @Override public boolean close() {
        addToDropList = !dropListCheck.getSelection();
        return super.close();
    }
}
