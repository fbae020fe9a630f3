/*
 * Dialog for editing, per transaction type, the format and next number that produce new
 * transaction IDs. The editable columns write into the model's rows and call refresh. Refresh
 * resets the table input, enables OK only while the model is valid, and shows the model's
 * validation message with an error icon. OK saves the model only when it is valid.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.NumberFormats;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.ShellHolderContext;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.TableViewerFactory;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

public class TransactionIdDialog extends Dialog {

    private final NumberFormats model;

    private TableViewer idTable;
    private CLabel messageLabel;

    public TransactionIdDialog (Shell parent, NumberFormats model) {
        super(parent);
        this.model = model;
        // The resize style has to be set before create() builds the shell.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        create();
        getShell().setText("Default Transaction ID");
        getShell().setImages(parent.getImages());
        ((ShellHolderContext) model.getContext()).setShell(getShell());
        // refresh needs the table, label and OK button that create() made, and pack follows so the
        // size fits the initial message.
        refresh();
        applyButtonFonts();
        getShell().pack();
    }

    private void applyButtonFonts() {
        Font f = Fonts.getButtonFont();
        getButton(IDialogConstants.CANCEL_ID).setFont(f);
        getButton(IDialogConstants.OK_ID).setFont(f);
        if (SwtHackUtils.isMac) {
            getButton(IDialogConstants.OK_ID).setText("Save");
        }
    }

    final void refresh() {
        idTable.setInput(model.getFormats());
        getButton(IDialogConstants.OK_ID).setEnabled(model.isValid());
        messageLabel.setText(model.validate());
        // A null message clears the icon, and any non-null message gets the error icon.
        messageLabel.setImage(model.validate() == null ? null : JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR));
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout gl = new GridLayout(1, false);
        if (SwtHackUtils.isMac) {
            gl.marginWidth = 20;
            gl.marginTop = 20;
            gl.marginHeight = 0;
            gl.verticalSpacing = 12;
        } else {
            gl.marginWidth = 10;
            gl.marginHeight = 10;
            gl.verticalSpacing = 8;
        }
        composite.setLayout(gl);

        Label l = new Label(composite, SWT.LEFT | SWT.WRAP);
        l.setText("Enter a format and number to determine the next ID for each transaction type:");

        idTable = TableViewerFactory.createDefaultTableViewer(composite);
        idTable.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        new TransactionTypeColumn(this, idTable, SWT.LEFT, "Transaction Type", 140);
        new FormatColumn(this, idTable, SWT.LEFT, "Format", 100);
        new NextNumberColumn(this, idTable, SWT.LEFT, "Next Number", 100);
        new NextIdColumn(this, idTable, SWT.LEFT, "Next ID", 100);

        messageLabel = new CLabel(composite, SWT.NONE);
        messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Applied last so the body font reaches the controls created above, the table included.
        SwtUiUtils.setFontRecursive(composite, Fonts.getBodyFont());
        return composite;
    }

    @Override
    protected void okPressed() {
        // Focus leaves the shell before the model is checked, so anything that reacts to focus
        // loss acts before isValid and save run.
        SwtHackUtils.forceFocusOut(getShell());
        // An invalid model is not saved; neither path in this method calls close, so the dialog
        // stays open.
        if ( ! model.isValid()) return;
        model.save();
    }

}
