/*
 * Builds a panel whose splitter holds a tree of report nodes, grouped by category, next to a
 * virtual table showing the navigator's current report. Selecting a tree item asks the navigator
 * to show a report. The navigator's state notifier then calls refresh, which syncs the tree
 * selection, the title and the table columns. Rows are filled lazily by listener classes that
 * share this pane's package-visible fields: model, reportTable, boldFont and formatCell. Each
 * table item carries its report Row as data and each column its Column, which the paint listeners
 * read.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.business.report.Column;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.swt.FontManager;
import com.meltalor.swt.ui.ActionPlacement;
import com.meltalor.swt.ui.ActionWrapper;
import com.meltalor.swt.ui.MessageDialogs;
import com.meltalor.swt.ui.ShellPersistence;
import com.meltalor.ui.ActionId;
import com.meltalor.ui.ImageKey;
import com.meltalor.ui.action.Worker;
import com.meltalor.ui.navigation.Navigator;
import com.meltalor.ui.navigation.ReportCategory;
import com.meltalor.ui.navigation.ReportNode;
import com.meltalor.util.io.LineBreakConstants;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class ReportsPane extends ToolbarPanel {

    final Navigator model;
    Composite container;
    Table reportTable;
    private Label titleLabel;
    Font boldFont;
    Tree accountTree;

    private SplitPanel splitter;

    private final Listener redrawListener = new MacRedrawListener(this);

    public ReportsPane(Composite parent, Navigator model) {
        super(parent, "Reports", false, false);

        this.model = model;
        // Throws IllegalArgumentException for a null navigator before any widget is built.
        Validate.notNull(model);

        // content comes from ToolbarPanel. The tree is created first, so setWeights receives {2,
        // 5} for the tree and the report area in that order.
        splitter = new SplitPanel(content, SWT.VERTICAL | SWT.SMOOTH);
        createTree(splitter);
        buildContents(splitter);
        splitter.setWeights(new int[] { 2, 5 });

        // Registered only after the widgets exist, since each notification calls refresh, which
        // touches the table, tree and title.
        model.getStateNotifier().addListener(new ModelChangeListener(this));

        // Initial sync; it also hides the report area when no report is current yet.
        refresh();
    }

    final void refresh() {
        PeriodReport report = model.getCurrentReport();
        boolean hasReport = report != null;
        if (!hasReport) {
            // With no report, zero items means SetData is never requested for rows of an earlier
            // report.
            reportTable.setItemCount(0);
        }
        splitter.setContentVisible(hasReport);

        selectTreeItem();

        if (hasReport) {
            titleLabel.setText(report.title);
            titleLabel.getParent().layout(true, false);
            // Redraw is suspended on the table's parent while columns are disposed and rebuilt;
            // the finally block restores it even if rebuilding throws.
            reportTable.getParent().setRedraw(false);
            try {
                rebuildColumns();
            }
            finally {
                reportTable.getParent().setRedraw(true);
            }
        }
    }

    private void selectTreeItem() {
        TreeItem item = findTreeItem(accountTree.getItems(), model.getSelectedNode());
        if (item == null) {
            accountTree.deselectAll();
        }
        else {
            accountTree.setSelection(item);
            accountTree.showSelection();
        }
    }

    /**
     * Depth-first search that compares item data by identity, not equals. A null node returns
     * null, so selectTreeItem then clears the selection.
     */
    private TreeItem findTreeItem(TreeItem[] items, ReportNode data) {
        if (data == null) {
            return null;
        }
        for (TreeItem item : items) {
            if (item.getData() == data) {
                return item;
            }
            TreeItem result = findTreeItem(item.getItems(), data);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Assumes a current report, which refresh checks. All old columns are disposed, then one
     * column is added per report Column, with its width scaled by the screen DPI.
     */
    private void rebuildColumns() {
        PeriodReport report = model.getCurrentReport();
        TableColumn[] columns = reportTable.getColumns();
        for (TableColumn column : columns) {
            column.dispose();
        }

        Point dpi = reportTable.getDisplay().getDPI();
        for (Column column : report.getColumns()) {
            int style = column.rightAligned ? SWT.RIGHT : SWT.LEFT;
            int width = MessageDialogs.scaleWidth(dpi, column.width);
            TableColumn tableColumn = MessageDialogs.addColumn(reportTable, style, column.title, width);
            // The Column is kept as column data so the paint listeners can test rightAligned by
            // column index.
            tableColumn.setData(column);
            tableColumn.addListener(SWT.Resize, redrawListener);
        }

        // Setting the count and clearing all items makes the virtual table request SetData again
        // for each visible row, so rows refill from the new report.
        reportTable.setItemCount(report.getLines().size());
        reportTable.clearAll();

        // The key is built from the title, for example "ReportBalance Sheet" for a report titled
        // "Balance Sheet".
        ShellPersistence.registerTable(reportTable, "Report" + report.title);
    }

    /**
     * Only the first column is indented: two spaces plus four per depth level. Depth 2 turns
     * "Cash" into ten spaces followed by "Cash". System line breaks in any cell become single
     * spaces.
     */
    final String formatCell(int indent, String[] texts, int i) {
        String text = texts[i];
        if (i == 0) {
            text = "  " + indent(indent, "    ") + text;
        }
        return text.replaceAll(LineBreakConstants.SYSTEM_LINE_BREAK, " ");
    }

    /**
     * Repeats the string level times; a level of zero or below gives an empty string.
     */
    private String indent(int level, String i) {
        StringBuffer buffer = new StringBuffer();
        for (int n = 0; n < level; n++) {
            buffer.append(i);
        }
        return buffer.toString();
    }

    private void buildContents(Composite parent) {
        createContents(parent);
    }

    /**
     * A header row holds the title label and a toolbar of four navigator workers. Below it, the
     * table takes the remaining space.
     */
    private void createContents(Composite parent) {
        container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, true);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        container.setLayout(layout);

        Composite header = new Composite(container, SWT.NONE);
        layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginBottom = 6;
        layout.marginTop = 3;
        layout.marginWidth = 10;
        layout.horizontalSpacing = 20;
        header.setLayout(layout);
        header.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        titleLabel = new Label(header, SWT.LEFT);
        // refresh replaces this text as soon as a report is current.
        titleLabel.setText("Balance Sheet Blah");
        MessageDialogs.applyTitleStyle(titleLabel);

        ToolBar bar = new ToolBar(header, SWT.FLAT | SWT.RIGHT | SWT.HORIZONTAL);
        addToolAction(bar, ActionId.EDIT);
        addToolAction(bar, ActionId.REFRESH_REPORT);
        addToolAction(bar, ActionId.PRINT);
        addToolAction(bar, ActionId.EXPORT_TO_XLS);
        bar.pack();

        // SWT.VIRTUAL defers row content to the SetData listener. SWT.SINGLE lets the row
        // listeners read only the first selected item.
        int tableStyle = SWT.FULL_SELECTION | SWT.VIRTUAL | SWT.SINGLE;
        reportTable = new Table(container, tableStyle);
        boldFont = MessageDialogs.createBoldFont(reportTable);
        reportTable.setHeaderVisible(true);
        reportTable.setLinesVisible(false);
        reportTable.setFont(FontManager.getTableFont());
        reportTable.setLayoutData(new GridData(GridData.FILL_BOTH));
        SwtHackUtils.setIntercellSpacing(reportTable, 0);

        // The GC is disposed right after measuring. rightColumnWidth, the width of a sample
        // amount, sets the length of the rules that RowBorderListener draws.
        GC gc = new GC(reportTable.getDisplay());
        int rightColumnWidth = gc.stringExtent("9,999,999.99").x;
        int rowHeight = gc.getFontMetrics().getHeight();
        gc.dispose();

        // For each row, SetData fills the text and data, MeasureItem sets the height, EraseItem
        // paints the background and PaintItem draws the rules.
        reportTable.addListener(SWT.SetData, new ReportRowSetupListener(this));
        reportTable.addListener(SWT.MeasureItem, new RowHeightListener(this, rowHeight));
        reportTable.addListener(SWT.EraseItem, new RowPaintListener(this));
        reportTable.addListener(SWT.PaintItem, new RowBorderListener(this, rightColumnWidth));
        reportTable.addSelectionListener(new RowDoubleClickListener(this));
    }

    /**
     * Wraps the navigator's worker for the id as a JFace action and forces text on the tool item;
     * fill with -1 appends it to the end of the bar.
     */
    private void addToolAction(ToolBar bar, ActionId id) {
        Worker worker = model.getActions().get(id);
        ActionWrapper wrapper = new ActionWrapper(worker, ActionPlacement.TOOLBAR);
        ActionContributionItem item = new ActionContributionItem(wrapper);
        item.setMode(ActionContributionItem.MODE_FORCE_TEXT);
        item.fill(bar, -1);
    }

    /**
     * Builds two levels: one top item per ReportCategory, each with that category's nodes as
     * children that hold the node as data.
     */
    private void createTree(Composite parent) {
        accountTree = new Tree(parent, SWT.SINGLE | SWT.FULL_SELECTION);
        accountTree.setHeaderVisible(false);
        SwtHackUtils.setDefaultTreeStyle(accountTree);
        accountTree.setFont(FontManager.getTableFont());
        TreeColumn column0 = new TreeColumn(accountTree, SWT.LEFT);
        TreeColumn column1 = new TreeColumn(accountTree, SWT.LEFT);

        // One image from the shared JFace resource registry is used for every item.
        Image image = JFaceResources.getResources(accountTree.getDisplay()).createImageWithDefault(
                MessageDialogs.getImageDescriptor(ImageKey.REPORTS));
        Map<ReportCategory, TreeItem> map = new HashMap<ReportCategory, TreeItem>();
        for (ReportCategory category : ReportCategory.copyValues()) {
            TreeItem item = new TreeItem(accountTree, SWT.NONE);
            item.setText(category.label);
            item.setImage(image);
            map.put(category, item);
        }

        // Each node's category must appear among ReportCategory.copyValues(); otherwise the lookup
        // yields a null parent item.
        for (ReportNode node : model.getReportNodes()) {
            TreeItem item = map.get(node.category);
            TreeItem child = new TreeItem(item, SWT.NONE);
            child.setData(node);
            child.setText(new String[] { node.name, node.description });
            child.setImage(image);
        }

        // All categories are expanded before packing, so the columns fit the child texts.
        for (TreeItem item : accountTree.getItems()) {
            item.setExpanded(true);
        }
        column0.pack();
        column1.pack();

        accountTree.addSelectionListener(new AccountTreeSelectionListener(this));
    }
}
