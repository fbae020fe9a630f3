/*
 * Resizable sheet dialog that asks for free text: a prompt label, a wrapping multi-line text area
 * and, when checkbox text is given, one checkbox. The constructor builds all widgets at once. A
 * caller can therefore fill the area with setText before opening and register on getResultHolder.
 * Pressing OK notifies those listeners first and only then closes, so they can still read getText
 * and isChecked while the widgets exist.
 */
package com.meltalor.swt.ui;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

public class FreeTextDialog extends Dialog {

    private Text textArea;

    /**
     * getResultHolder and getApplyEvents both return this same list. Its listeners fire only on
     * OK, not on Cancel.
     */
    private ListenerList resultHolder = new ListenerList();

    private String prompt;

    /**
     * Null means no checkbox is built; hasCheckBox and isChecked both test this.
     */
    private String checkBoxText;

    private Button checkBox;

    public FreeTextDialog(Shell shell, String prompt, String checkBoxText) {
        super(shell);
        // A null prompt throws IllegalArgumentException here, before any widget is made.
        Validate.notNull(prompt);
        this.prompt = prompt;
        this.checkBoxText = checkBoxText;
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.SHEET);
        // The widgets are built here rather than on open(), so applyMacFonts can reach the buttons
        // and setText works before the dialog is shown.
        create();
        applyMacFonts();
    }

    private void applyMacFonts() {
        if (SwtHackUtils.isMac) {
            SwtUiUtils.setFontRecursive(getShell(), JFaceResources.getDialogFont());
            Font font = JFaceResources.getFontRegistry().get("com.meltalor.buttonfont");
            getButton(IDialogConstants.CANCEL_ID).setFont(font);
            getButton(IDialogConstants.OK_ID).setFont(font);
        }
    }

    @Override
    public void create() {
        super.create();
        // The shell reuses the parent shell's icons.
        getShell().setImages(getParentShell().getImages());
        getShell().setText("Free Text");
    }

    @Override
    protected Control createDialogArea(Composite parentC) {
        Composite parent = (Composite) super.createDialogArea(parentC);

        GridLayout layout = (GridLayout) parent.getLayout();
        if (SwtHackUtils.isMac) {
            layout.marginWidth = 20;
            layout.marginHeight = 0;
            layout.marginTop = 20;
            layout.marginBottom = 10;
        } else {
            // Moves the default vertical margin to the top only. For example, marginHeight 7 gives
            // a top gap of 7 and nothing extra at the bottom.
            layout.marginTop = layout.marginHeight;
            layout.marginHeight = 0;
        }

        new Label(parent, SWT.LEFT).setText(getPrompt());
        textArea = new Text(parent, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
        {
            GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
            textArea.setLayoutData(data);
            // The hints are set after setLayoutData on the same GridData object, so the layout
            // still sees them.
            data.widthHint = 410;
            data.heightHint = 120;
        }

        if (hasCheckBox()) {
            checkBox = new Button(parent, SWT.CHECK);
            checkBox.setText(checkBoxText);
        }

        return parent;
    }

    private boolean hasCheckBox() {
        return checkBoxText != null;
    }

    protected String getPrompt() {
        return prompt;
    }

    /**
     * Puts the caret at the end of the new text. A null argument throws NullPointerException at
     * text.length().
     */
    public void setText(String text) {
        textArea.setText(text);
        textArea.setSelection(text.length());
    }

    /**
     * Closing disposes the text widget, so read this while the dialog is open, for example from a
     * result-holder listener.
     */
    public String getText() {
        return textArea.getText();
    }

    @Override
    protected void okPressed() {
        // Listeners run before super.okPressed closes the shell, while the text and checkbox can
        // still be read.
        resultHolder.notifyStateChanged();
        super.okPressed();
    }

    public ChangeSource getResultHolder() {
        return resultHolder;
    }

    public ChangeSource getApplyEvents() {
        return getResultHolder();
    }

    /**
     * With no checkbox this always returns false, so callers need not test for one.
     */
    public boolean isChecked() {
        if (!hasCheckBox())
            return false;
        return checkBox.getSelection();
    }
}
