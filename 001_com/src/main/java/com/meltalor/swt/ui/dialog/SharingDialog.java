/*
 * Shows who can access a business and lets the user grant or revoke access, all driven by a
 * SharingCodesController. The table holds one item per ShareEntry, with no text set, and is drawn
 * by custom MeasureItem, EraseItem and PaintItem listeners that share the bounds of the user icon.
 * Selecting a row selects its entry in the controller's list model, and the controller's
 * selection-changed event rebuilds the table. Its list-changed event opens a SharingCode window
 * for the user passed as the event source. Any colors left in the shared array are disposed when
 * the dialog closes.
 */
package com.meltalor.swt.ui.dialog;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;

import com.meltalor.allocation.SharingCodesController;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.network.sharing.ShareEntry;
import com.meltalor.network.sharing.ShareUser;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.IconFile;

public class SharingDialog extends Dialog
{
    /**
     * Package-visible so the listener classes can reach the list model and the actions.
     */
    SharingCodesController model;
    BaseAction createAction;
    private BaseAction revokeAction;
    /**
     * Package-visible and disposed in close; a null array is skipped there.
     */
    Color[] colors;
    private Table userTable;
    /**
     * Holds only the table, so that its TableColumnLayout sizes the one column.
     */
    private Composite tableHolder;

    public SharingDialog(Shell shell, SharingCodesController model)
    {
        super(shell);
        Validate.notNull(model);
        this.model = model;
        createAction = model.createAction;
        revokeAction = model.revokeAction;
        // Replaces the default dialog style with a resizable bordered window with a title and a
        // close box.
        setShellStyle(SWT.BORDER | SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
        // create() builds userTable and the OK button, which the focus, font and listener calls
        // below use.
        create();
        // Size is set through SwtUiUtils.setSizeScaled with base values of 390 by 360.
        SwtUiUtils.setSizeScaled(getShell(), 390, 360);
        getShell().setImages(shell.getImages());
        getShell().setText("Sharing");
        setupFonts();
        userTable.forceFocus();
        model.getSelectionChanged().addListener(new RefreshTableListener(this));
        // Each list-changed event opens a SharingCode window for the user sent as the event
        // source.
        model.getListChanged().addListener(new ShowUserListener(this));
        // Fills the table once so it shows the current entries before any event fires.
        refreshTable();
    }

    /**
     * Opens a SharingCode window for the given user, owned by this dialog's shell.
     */
    protected void showUser(ShareUser user)
    {
        SharingCode dialog = new SharingCode(getShell(), user);
        dialog.open();
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // Only an OK button is created, marked as the default button; the dialog has no Cancel.
        createButton(parent, OK, IDialogConstants.OK_LABEL, true);
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        GridLayout main = new GridLayout();
        main.numColumns = 1;
        main.marginTop = 20;
        main.marginBottom = 0;
        main.marginLeft = 30;
        main.marginRight = 30;
        main.marginWidth = 0;
        main.verticalSpacing = 0;
        main.horizontalSpacing = 15;
        Composite group = new Composite(parent, SWT.NONE);
        group.setLayout(main);
        group.setLayoutData(new GridData(GridData.FILL_BOTH));
        Label header = new Label(group, SWT.LEFT);
        header.setText("Who Can Access This Business?");
        header.setFont(Fonts.headingFont());
        header.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        // The link is built through SwtHackUtils.createLinkWithNoFocus, and its "Click here"
        // anchor fires ShareLinkListener.
        Link link = SwtHackUtils.createLinkWithNoFocus(group);
        String message = "Below is a list of users " +
                "who can view and edit the data for this business. " +
                "<a>Click here</a> to grant access to another user.";
        link.setText(message);
        link.setFont(Fonts.linkFont());
        link.addSelectionListener(new ShareLinkListener(this));
        GridData linkData = new GridData(GridData.FILL, SWT.TOP, true, false);
        linkData.widthHint = 300;
        linkData.verticalIndent = 10;
        link.setLayoutData(linkData);
        tableHolder = new Composite(group, SWT.NONE);
        createTable(tableHolder);
        // Fills the space left over and asks for a height of 300 pixels, indented 10 pixels below
        // the link.
        GridData tableData = new GridData(GridData.FILL, SWT.FILL, true, true);
        tableData.heightHint = 300;
        tableData.verticalIndent = 10;
        tableHolder.setLayoutData(tableData);
        ToolBar toolBar = SwtHackUtils.createGradientToolbar(group);
        toolBar.setFont(Fonts.linkFont());
        SwtHackUtils.setPanelToolbarTheme(toolBar, true);
        // The same action objects back both the toolbar items and the link, so each control runs
        // the same perform.
        SwtUiUtils.addGradientToolItem(toolBar, createAction);
        SwtUiUtils.addGradientToolItem(toolBar, revokeAction);
        GridData buttonData = new GridData(GridData.FILL, SWT.BOTTOM, true, false);
        toolBar.setLayoutData(buttonData);
        // On macOS a horizontal separator goes below the toolbar; on other platforms the toolbar
        // is indented 7 pixels from the table instead.
        if (SwtHackUtils.isMac)
        {
            Label spacer = new Label(group, SWT.HORIZONTAL | SWT.SEPARATOR);
            spacer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        }
        else
        {
            buttonData.verticalIndent = 7;
        }
        return group;
    }

    @Override
    public boolean close()
    {
        // Colors must be disposed explicitly because SWT does not reclaim them; the field is then
        // set to null so a second close cannot dispose them again.
        if (colors != null)
        for (Color color : colors)
        {
            color.dispose();
        }
        colors = null;
        return super.close();
    }

    /**
     * Creates the user list table.
     * @param parent The control that will hold the user list.
     */
    private void createTable(Composite parent)
    {
        // No text is set on the rows, so the custom draw listeners below must paint each row from
        // its ShareEntry data.
        userTable = new Table(parent, SWT.BORDER);
        userTable.addSelectionListener(new UserSelectionListener(this));
        final int iconWidth = 15;
        final int iconHeight = 15;
        final int padding = 6;
        final int gap = 10;
        userTable.setLinesVisible(true);
        TableColumn column = new TableColumn(userTable, SWT.NONE);
        TableColumnLayout tableLayout = new TableColumnLayout();
        // One column with weight 100 takes the full table width; TableColumnLayout works only when
        // the table is the sole child of parent, which tableHolder ensures.
        tableLayout.setColumnData(column, new ColumnWeightData(100));
        parent.setLayout(tableLayout);
        // Bounds of the unselected user icon give the size that the measure and paint listeners
        // lay rows out around.
        Rectangle bounds = createIcon(parent, false).getBounds();
        userTable.addListener(SWT.MeasureItem, new MeasureItemListener(this, bounds));
        userTable.addListener(SWT.EraseItem, new EraseItemListener(this));
        userTable.addListener(SWT.PaintItem, new PaintItemListener(this, parent, bounds));
    }

    /**
     * Picks the USER3 icon for a selected row and USER2 otherwise; the LocalResourceManager tied
     * to control frees the image when control is disposed.
     */
    final Image createIcon(Control control, boolean selected)
    {
        IconFile icon = selected ? IconFile.USER3 : IconFile.USER2;
        return new LocalResourceManager(JFaceResources.getResources(), control).createImage(
                SwtUiUtils.iconDescriptor(icon));
    }

    private void setupFonts()
    {
        Font font = Fonts.buttonFont();
        getButton(OK).setFont(font);
    }

    final void refreshTable()
    {
        // Entries are cast to ShareEntry one by one, so the list model must hold only ShareEntry
        // objects.
        List entries = model.getListModel().getEntries();
        // Every old item is removed first, so a full rebuild replaces the rows rather than adding
        // to them.
        userTable.removeAll();
        for (Object entry1 : entries)
        {
            ShareEntry entry = (ShareEntry) entry1;
            TableItem item = new TableItem(userTable, SWT.NONE);
            // The entry is stored as item data, where the paint listeners and
            // UserSelectionListener read it back.
            item.setData(entry);
        }
        // Lays out the holder again so the column layout fits the table to the new rows.
        tableHolder.layout();
    }
}
