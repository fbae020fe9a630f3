/*
 * Shows one user action read from a TransactionSummary: three read-only text rows, then a table of
 * changed fields with old and new values. The value columns share one cell editor and one
 * EditSupport, both turned off, so cells can be viewed but not changed.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

import com.meltalor.allocation.TransactionSummary;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.EditSupport;
import com.meltalor.swt.ui.table.TableViewerFactory;

public class UserActivityDialog extends Dialog
{
    private final TransactionSummary transaction;

    public UserActivityDialog(Shell shell, TransactionSummary transaction)
    {
        super(shell);
        this.transaction = transaction;
        // Adds resizing to the default style, so the table can grow with the window.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        // create() must run before the size, title and font calls, because it builds the shell and
        // the Cancel button.
        create();
        getShell().setMinimumSize(330, 360);
        // The window opens 460 by 460 pixels on macOS and 430 by 460 elsewhere, and cannot shrink
        // below 330 by 360.
        getShell().setSize(SwtHackUtils.isMac ? 460 : 430, 460);
        getShell().setText("User Activity Detail");
        getShell().setImages(shell.getImages());
        getButton(CANCEL).setFont(Fonts.buttonFont());
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        GridLayout gridLayout = new GridLayout(2, false);
        // Extra 15-pixel margins are set only on macOS; other platforms keep the GridLayout
        // defaults.
        if(SwtHackUtils.isMac)
        {
            gridLayout.marginHeight = 15;
            gridLayout.marginWidth = 15;
        }
        composite.setLayout(gridLayout);

        // Each label and read-only Text pair fills one row of the two-column grid.
        Label label = new Label(composite, SWT.LEFT);
        label.setText("Date and Time:");
        Text whoText = new Text(composite, SWT.LEFT);
        whoText.setText(transaction.getDetails());
        whoText.setEditable(false);
        whoText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        label = new Label(composite, SWT.LEFT);
        label.setText("User Name:");
        whoText = new Text(composite, SWT.LEFT);
        whoText.setText(transaction.getName());
        whoText.setEditable(false);
        whoText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        label = new Label(composite, SWT.LEFT);
        label.setText("Action:");
        whoText = new Text(composite, SWT.LEFT);
        whoText.setText(transaction.getReference());
        whoText.setEditable(false);
        whoText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        TableViewer table = TableViewerFactory.createDefaultTableViewer(composite);
        new FieldNameColumn(this, table, SWT.LEFT, "Field Name", 120);
        // One editor and one EditSupport serve both value columns.
        TextCellEditor editor = new ValueCellEditor(this, table.getTable(), SWT.LEFT);
        EditSupport editSupport = new EditSupport(table.getTable(), SWT.LEFT);
        ((Text) editor.getControl()).setEditable(false);
        // Together with the editor's Text set to read-only above, this keeps the table read-only.
        editSupport.setEnabled(false);
        new OldValueColumn(this, table, editor, editSupport, "Old Value", 120);
        new NewValueColumn(this, table, editor, editSupport, "New Value", 120);
        // The rows from the summary become the table input, so each element reaches the columns as
        // a ComparisonRow.
        table.setInput(transaction.getRows());

        GridData data = new GridData(GridData.FILL_BOTH);
        // The table spans both grid columns under the text rows and takes any extra space.
        data.horizontalSpan = 2;
        table.getTable().setLayoutData(data);

        SwtUiUtils.setFontRecursive(composite, Fonts.defaultFont());
        // Set after the recursive default font, so the table keeps its own font.
        table.getTable().setFont(Fonts.tableFont());
        return composite;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // The only button is Close, using the CANCEL id, so closing returns the cancel code.
        createButton(parent, CANCEL, IDialogConstants.CLOSE_LABEL, true);
    }

}
