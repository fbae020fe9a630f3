/*
 * Dialog where the user enters the outstanding invoice balances held by a BalanceLinesModel. The
 * constructor builds the widgets through create() and registers a listener on the model's refresh
 * trigger. refreshTable reloads the rows from the model and shows or hides the model's first
 * error. The table columns edit the model's lines directly. OK checks the first error again and
 * commits the model only when there is none.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

import com.meltalor.allocation.BalanceLinesModel;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.NoDeleteColumnSpec;
import com.meltalor.swt.ui.table.TableViewerFactory;

/**
 * Opening balance entry dialog
 *
 */
public class OpeningBalanceDialog extends Dialog
{
    private final BalanceLinesModel balances;
    private TableViewer balanceTable;
    private CLabel errorLabel;
    private Composite contentComposite;

    /**
     * Constructor
     *
     * @param parentShell Parent shell
     * @param balanceLinesModel Model
     */
    protected OpeningBalanceDialog(Shell parentShell, BalanceLinesModel balanceLinesModel)
    {
        super(parentShell);

        balances = balanceLinesModel;
        // SWT.SHEET asks platforms that support it to attach the dialog to its parent window;
        // SWT.RESIZE lets the user resize it.
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.SHEET);
        // create() runs createDialogArea and createButtonBar. That gives the table, error label
        // and buttons that the following calls use.
        create();

        SwtUiUtils.setSizeScaled(getShell(), 330, 250);
        getShell().setImages(parentShell.getImages());
        getShell().setText("Opening Balance");
        balanceLinesModel.getRefreshTrigger().addListener(new BalanceLinesRefreshListener(this));
        applyMacFonts();
        // Loads the initial rows and error state into the new widgets.
        refreshTable();
    }

    /**
     * Only on Mac, sets the dialog font on the whole content area and the button font on OK and
     * Cancel; other platforms keep their default fonts.
     */
    private void applyMacFonts()
    {
        if (SwtHackUtils.isMac)
        {
            SwtUiUtils.setFontRecursive(contentComposite, Fonts.dialogFont());
            getButton(Window.CANCEL).setFont(Fonts.buttonFont());
            getButton(Window.OK).setFont(Fonts.buttonFont());
        }
    }

    /**
     * Resets the table input to the model's current lines and syncs the error label with the
     * model's first error: hidden when there is none, otherwise showing its text.
     */
    final void refreshTable()
    {
        balanceTable.setInput(balances.getLines());
        if (balances.getFirstError() == null)
        {
            errorLabel.setVisible(false);
        }
        else
        {
            errorLabel.setText(balances.getFirstError());
            errorLabel.setVisible(true);
        }
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        GridLayout layout;

        contentComposite = new Composite(parent, SWT.NONE);
        layout = new GridLayout();

        // Mac gets wider margins and spacing. Elsewhere marginHeight is zeroed so that marginTop
        // alone sets the top gap.
        if (SwtHackUtils.isMac)
        {
            layout.marginWidth = 25;
            layout.marginTop = 20;
            layout.marginBottom = 0;
            layout.verticalSpacing = 10;
        } else
        {
            layout.marginHeight = 0;
            layout.marginTop = 15;
            layout.marginWidth = 15;
            layout.verticalSpacing = 7;
        }

        contentComposite.setLayout(layout);
        contentComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        new Label(contentComposite, SWT.NONE).setText("Enter the balance of any outstanding invoices:");
        balanceTable = TableViewerFactory.createDefaultTableViewer(contentComposite);
        balanceTable.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
        new InvoiceDateColumn(this, balanceTable, SWT.LEFT, "Invoice Date", 100);
        // The VAT column exists only when the model has VAT enabled, so the table has two or three
        // columns, laid out in creation order.
        if (balances.vatEnabled)
        {
            new VatRateColumn(this, balanceTable, new NoDeleteColumnSpec(), "VAT", 60);
        }
        new BalanceColumn(this, balanceTable, SWT.RIGHT, "Balance", 100);

        errorLabel = new CLabel(contentComposite, SWT.NONE);
        // This placeholder never shows, because the constructor's refreshTable either replaces the
        // text or hides the label.
        errorLabel.setText("Error!");
        errorLabel.setImage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR));
        errorLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        return contentComposite;
    }

    @Override
    protected void okPressed()
    {
        // Called before the error check, so any change applied when a control loses focus is
        // already in the model when getFirstError runs.
        SwtHackUtils.forceFocusOut(getShell());

        final String errorText = balances.getFirstError();
        if (errorText == null)
        {
            // Committing happens only with no error. Otherwise the dialog stays open and the error
            // text appears in a message box.
            balances.commit();

            super.okPressed();
        }
        else
        {
            SwtUiUtils.showErrorMessage(getShell(), "Error", errorText);
        }
    }

    @Override
    protected Control createButtonBar(Composite parent)
    {
        Composite buttonBar = (Composite) super.createButtonBar(parent);

        // On Mac the vertical margin moves entirely below the buttons, with none above them, and
        // each side margin grows by 5.
        if (SwtHackUtils.isMac)
        {
            GridLayout layout = (GridLayout) buttonBar.getLayout();
            layout.marginWidth += 5;
            layout.marginTop = 0;
            layout.marginBottom = layout.marginHeight;
            layout.marginHeight = 0;
        }
        return buttonBar;
    }

}
