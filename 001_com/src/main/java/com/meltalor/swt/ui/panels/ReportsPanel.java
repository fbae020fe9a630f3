/*
 * SWT view for the reports model: a splitter holds a tree of reports grouped by category, then a
 * pane with the selected result's title, a toolbar and a data table. Choosing a tree item asks the
 * model to select that report. The constructor registers a RefreshStateListener on the model's
 * refresh state. refresh reads the selected result back from the model, clears the table or fills
 * the pane, and reselects the matching tree item. Default-selecting a table row opens a
 * drill-down, and the toolbar buttons run the model's actions.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.ui.IconFile;
import com.meltalor.ui.MenuAction;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.home.Report;
import com.meltalor.h.home.ReportCategory;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.business.report.ReportSection;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.ActionContext;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.DataTable;
import com.meltalor.swt.ui.LayoutPersistence;
import com.meltalor.swt.ui.SwtUiUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class ReportsPanel extends HeaderPanel {
   final com.meltalor.h.home.ReportsPanel model;
   Composite container;
   DataTable reportTable;
   private Label reportTitleLabel;
   Tree reportTree;
   private SplitPane splitter;
   /**
    * Created once per panel, so every report that loads adds this same listener instance to the
    * table.
    */
   private final Listener redrawListener = new PanelRedrawListener(this);

   public ReportsPanel(Composite parent, com.meltalor.h.home.ReportsPanel reportsPanel) {
      super(parent, "Reports", false, false);
      this.model = reportsPanel;
      // Validate.notNull throws IllegalArgumentException for a null model before the splitter and
      // its children are built.
      Validate.notNull(model);
      this.splitter = new SplitPane(body, SWT.SMOOTH | SWT.VERTICAL);
      // The tree is built first, so it is the splitter's first child and gets weight 2 against 5
      // for the report pane.
      buildTree(splitter);
      buildLayout(splitter);

      splitter.setWeights(new int[] { 2, 5 });
      model.getRefreshState().addListener(new RefreshStateListener(this));
      refresh();
   }

   final void refresh() {
      PeriodReport result = model.getSelectedResult();
      boolean showResult = result != null;

      // With no result, the table's model is cleared and the splitter's pane visibility is set to
      // false.
      if (!showResult) {
         reportTable.setModel((ReportSection) null);
      }

      splitter.setPaneVisible(showResult);

      // Tree selection follows the model on every refresh; when no report is selected, the tree is
      // deselected.
      selectTreeItem();

      if (showResult) {
         reportTitleLabel.setText(result.title);
         reportTitleLabel.getParent().layout(true, false);
         // Redraw is suspended on the table's parent while the report loads and is restored in
         // finally, so a failing load does not leave painting switched off.
         reportTable.getTable().getParent().setRedraw(false);
         try {
            loadReport();
         } finally {
            reportTable.getTable().getParent().setRedraw(true);
         }
      }
   }

   private void selectTreeItem() {
      TreeItem item = findTreeItem(reportTree.getItems(), model.getSelectedReport());
      if (item == null) {
         reportTree.deselectAll();
      } else {
         reportTree.setSelection(item);
         reportTree.showSelection();
      }
   }

   /**
    * Depth-first search by identity: a category item is tested, then its children, before the next
    * category; a null report matches nothing.
    */
   private TreeItem findTreeItem(TreeItem[] items, Report report) {
      if (report == null) {
         return null;
      }

      for (TreeItem item : items) {
         if (item.getData() == report) {
            return item;
         }

         TreeItem match = findTreeItem(item.getItems(), report);
         if (match != null) {
            return match;
         }
      }

      return null;
   }

   private void loadReport() {
      PeriodReport report = model.getSelectedResult();

      reportTable.setModel(report);
      reportTable.addColumnListener(redrawListener);
      // Column layout is saved per report title: a result titled "X" saves under "ReportX".
      LayoutPersistence.autoSaveTableColumns(reportTable.getTable(), "Report" + report.title);
   }


   private void buildLayout(Composite parent) {
      buildReportPane(parent);
   }

   private void buildReportPane(Composite parent) {
      container = new Composite(parent, SWT.NONE);
      GridLayout containerLayout = new GridLayout(1, true);
      containerLayout.marginWidth = 0;
      containerLayout.marginHeight = 0;
      containerLayout.verticalSpacing = 0;
      container.setLayout(containerLayout);

      // sub header
      Composite subHeader = new Composite(container, SWT.NONE);
      GridLayout subHeaderLayout = new GridLayout(2, false);
      subHeaderLayout.marginHeight = 0;
      subHeaderLayout.marginBottom = 6;
      subHeaderLayout.marginTop = 3;
      subHeaderLayout.marginWidth = 10;
      subHeaderLayout.horizontalSpacing = 20;
      subHeader.setLayout(subHeaderLayout);
      subHeader.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

      reportTitleLabel = new Label(subHeader, SWT.LEFT);
      // refresh overwrites this text with the result title each time it shows a result.
      reportTitleLabel.setText("Balance Sheet Blah");
      SwtUiUtils.setBoldFont(reportTitleLabel);

      ToolBar toolBar = new ToolBar(subHeader, SWT.FLAT | SWT.RIGHT | SWT.HORIZONTAL);
      addToolBarButton(toolBar, MenuAction.EDIT);
      addToolBarButton(toolBar, MenuAction.REFRESH_REPORT);
      addToolBarButton(toolBar, MenuAction.PRINT);
      addToolBarButton(toolBar, MenuAction.EXPORT_TO_XLS);
      toolBar.pack();

      // end header

      reportTable = new DataTable(container, model::canOpen);

      GridData tableGrid = new GridData(GridData.FILL_BOTH);
      reportTable.setLayoutData(tableGrid);

      Table swtTable = reportTable.getTable();
      swtTable.addSelectionListener(new TableOpenListener(this, swtTable));
   }

   private void addToolBarButton(ToolBar toolBar, MenuAction action) {
      BaseAction modelAction = model.getActions().get(action);

      CommandAction swtAction = new CommandAction(modelAction, ActionContext.TOOLBAR);
      ActionContributionItem item = new ActionContributionItem(swtAction);
      // MODE_FORCE_TEXT shows the label even when an image is present, and an index of -1 appends
      // the item at the end of the toolbar.
      item.setMode(ActionContributionItem.MODE_FORCE_TEXT);
      item.fill(toolBar, -1);
   }

   private void buildTree(Composite parent) {
      // Two columns, title and description, with the header hidden; SWT.SINGLE allows at most one
      // selected item.
      this.reportTree = new Tree(parent, SWT.SINGLE | SWT.FULL_SELECTION);
      this.reportTree.setHeaderVisible(false);
      SwtHackUtils.setDefaultTreeStyle(this.reportTree);
      this.reportTree.setFont(Fonts.getDefaultFont());
      TreeColumn column1 = new TreeColumn(this.reportTree, SWT.LEFT);
      TreeColumn column2 = new TreeColumn(this.reportTree, SWT.LEFT);

      ImageDescriptor descriptor = SwtUiUtils.iconDescriptor(IconFile.REPORT);
      Image icon = JFaceResources.getResources(reportTree.getDisplay()).createImageWithDefault(descriptor);

      Map<ReportCategory, TreeItem> categories = new HashMap<>();
      // One top-level item per category, in copyValues order, so the next loop can put each report
      // under its category's item.
      for (ReportCategory category : ReportCategory.copyValues()) {
         TreeItem cat = new TreeItem(reportTree, SWT.NONE);
         cat.setText(category.label);
         cat.setImage(icon);
         categories.put(category, cat);
      }

      for (Report report : model.getReports()) {
         TreeItem cat = categories.get(report.category);
         TreeItem item = new TreeItem(cat, SWT.NONE);
         // The Report is stored as item data; findTreeItem and ReportTreeListener read it back,
         // while category items keep null data.
         item.setData(report);
         item.setText(new String[] { report.title, report.description });
         item.setImage(icon);
      }

      TreeItem[] cats = this.reportTree.getItems();
      for (TreeItem cat : cats) {
         cat.setExpanded(true);
      }

      // Columns are packed after all items exist, so each fits its widest title or description.
      column1.pack();
      column2.pack();
      this.reportTree.addSelectionListener(new ReportTreeListener(this));
   }
}
