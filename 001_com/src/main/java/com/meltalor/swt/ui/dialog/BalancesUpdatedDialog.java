/*
 * Shows a resizable dialog with only an OK button that lists each updated contact balance as a row
 * with a name, an icon and two amounts. The constructor calls create(), which runs
 * createDialogArea. That lays out an icon, a heading, a note and a three-column table. The
 * constructor then restyles the buttons, packs the shell and only at the end fills the table from
 * the node's entries. populateTable depends on balanceTable having been assigned during create(),
 * so it must stay after that call.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.AppConstants;
import com.meltalor.business.ReportLine;
import com.meltalor.business.ContactType;
import com.meltalor.business.Node;
import com.meltalor.ui.Formats;
import com.meltalor.ui.IconFile;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.util.io.LineBreakConstants;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class BalancesUpdatedDialog extends Dialog {
    private final Node node;
    private Table balanceTable;

    /**
     * The node is stored before Validate.notNull runs, so a null node still throws
     * IllegalArgumentException, just after the assignment. create() must come before getShell()
     * and getButton(), because JFace builds the shell and the buttons inside it.
     */
    public BalancesUpdatedDialog(Shell parentShell, Node node) {
        super(parentShell);
        this.node = node;
        Validate.notNull(node);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        create();
        getShell().setImages(parentShell.getImages());
        // The window title is set only off the Mac. On the Mac the shell keeps no title text.
        if (!SwtHackUtils.isMac) {
            getShell().setText("Balances Updated");
        }
        configureButtons();
        // The shell is packed before any rows exist. The table's height comes from its heightHint
        // of 80, not from how many rows are added later.
        getShell().pack();

        populateTable();
    }

    /**
     * Adds one row per element of node.entries in list order. The raw list is cast to
     * List<ReportLine>, so each element must be a ReportLine or the loop fails with
     * ClassCastException.
     */
    private void populateTable() {
        ResourceManager m = JFaceResources.getResources(getShell()
                .getDisplay());
        for (ReportLine balance : (List<ReportLine>) node.entries) {
            TableItem item = new TableItem(balanceTable, SWT.NONE);

            item.setText(0, balance.name);

            // The flag passed to formatAmount is the type's showSign value, not a test for
            // CUSTOMER, whatever the variable is called.
            boolean customer = balance.type.showSign;
            // Only ContactType.CUSTOMER gets the customer icon; every other type gets the supplier
            // icon. The image comes from the display's JFace ResourceManager, so the dialog does
            // not dispose it itself.
            item.setImage(m
                    .createImageWithDefault(SwtUiUtils
                            .iconDescriptor(balance.type == ContactType.CUSTOMER ? IconFile.CUSTOMER
                                    : IconFile.SUPPLIER)));

            // Column 1, headed "Old Balance", shows debit, and column 2, headed "New Balance",
            // shows credit. Both are formatted with the same sign flag.
            item.setText(1, Formats.formatAmount(balance.debit, customer));
            item.setText(2, Formats.formatAmount(balance.credit, customer));
        }
    }

    /**
     * Must run after create(), because getButton returns the buttons that create() built. Cancel
     * is only hidden, so it still takes up its slot in the button bar's grid.
     */
    private void configureButtons() {
        Font font = Fonts.buttonFont();
        getButton(IDialogConstants.OK_ID).setFont(font);
        getButton(IDialogConstants.CANCEL_ID).setVisible(false);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayoutData(new GridData(GridData.FILL_BOTH));
        GridLayout layout = new GridLayout(2, false);
        layout.marginTop = 15;
        layout.marginBottom = 0;
        layout.marginLeft = 20;
        layout.marginRight = 20;
        layout.marginWidth = 0;
        layout.verticalSpacing = 10;
        layout.horizontalSpacing = 15;
        area.setLayout(layout);

        Label icon = new Label(area, SWT.NONE);
        ImageDescriptor descriptor = SwtUiUtils
                .iconDescriptor(IconFile.APPLICATION_ICON_64);
        ResourceManager m = JFaceResources.getResources(getShell().getDisplay());
        icon.setImage(m.createImageWithDefault(descriptor));
        GridData data = new GridData();
        data.verticalAlignment = SWT.TOP;
        // The icon spans 3 rows so it sits beside all three controls in the second column, namely
        // the heading, the note and the table.
        data.verticalSpan = 3;
        icon.setLayoutData(data);

        Label smlBalanceLabel = new Label(area, SWT.LEFT);
        smlBalanceLabel
                .setText("Customer and/or Supplier Balances Have Been"
                        + LineBreakConstants.SYSTEM_LINE_BREAK + "Updated");
        smlBalanceLabel.setFont(Fonts.headingFont());

        Label commentLabel = new Label(area, SWT.NONE);
        commentLabel.setFont(Fonts.smallFont());
        commentLabel.setText("Due to an error in an earlier version of Ledgerwise, some "
                + LineBreakConstants.SYSTEM_LINE_BREAK
                + "customer and/or supplier balances were incorrect. To fix the "
                + LineBreakConstants.SYSTEM_LINE_BREAK
                + "problem, "
                + AppConstants.APP_NAME
                + " has updated the balances as shown "
                + LineBreakConstants.SYSTEM_LINE_BREAK + "below.");

        balanceTable = new Table(area, SWT.BORDER);
        SwtHackUtils.packTableToShowFirstRow(balanceTable);
        
        data = new GridData(GridData.FILL_BOTH);
        // The table gets a fixed preferred height of 80 px. FILL_BOTH lets it grow when the user
        // resizes the shell, which SWT.RESIZE allows.
        data.heightHint = 80;
        balanceTable.setLayoutData(data);
        balanceTable.setHeaderVisible(true);

        // The column order here sets the indices 0 to 2 that populateTable uses with setText.
        TableColumn nameColumn = new TableColumn(balanceTable, SWT.LEAD);
        nameColumn.setText("Name");
        nameColumn.setWidth(150);
        TableColumn oldBalanceColumn = new TableColumn(balanceTable, SWT.RIGHT);
        oldBalanceColumn.setText("Old Balance");
        oldBalanceColumn.setWidth(100);
        TableColumn newBalanceColumn = new TableColumn(balanceTable, SWT.RIGHT);
        newBalanceColumn.setText("New Balance");
        newBalanceColumn.setWidth(100);

        return area;
    }
}
