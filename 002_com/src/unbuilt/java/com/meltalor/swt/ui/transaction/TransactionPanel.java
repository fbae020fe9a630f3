package com.meltalor.swt.ui.transaction;

import com.meltalor.swt.ui.ActionItem;
import com.meltalor.swt.ui.ActionStyles;
import com.meltalor.swt.ui.MessageDialogs;
import com.meltalor.swt.ui.panel.ToolbarPanel;
import com.meltalor.ui.ActionId;
import com.meltalor.ui.ImageKey;
import com.meltalor.ui.action.Worker;
import com.meltalor.filter.BaseReport;
import com.meltalor.filter.TransactionFilter;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;

 /**
  * Abstract {@link ToolbarPanel} for browsing transactions.  Holds the filter row supplied
  * by subclasses, the transaction table with its context menu, and the tool bar with the
  * "New" menu listing the transaction-creation actions.
  */
 public abstract class TransactionPanel extends ToolbarPanel {
	
	/**
	 * The report's filter, assigned before any overridable setup method runs.
	 */
	private TransactionFilter transaction;
	
	/**
	 * Creates the panel, its filter row, tool bar and table, and the table's context menu.
	 *
	 * @param parent the SWT composite hosting this panel
	 * @param report the report supplying the title, filter and actions
	 */
	protected TransactionPanel(final Composite parent, final BaseReport report) {
	    super(parent, report.getTitle(), true, true);
        this.transaction = report.getReport();
		// This and the later overridable calls run from the superclass constructor, so subclass
		// overrides can't rely on their own instance fields being initialised yet.
		createRow(this.body, this.transaction);
		MessageDialogs.initialize(parent.getDisplay());
		
        addBaseMenus(report);
		MessageDialogs.initialize(parent.getDisplay());
		
        // Despite its name, configureToolBar builds and returns the table; subclasses override it
        // to supply their own table.
        final Table table = configureToolBar();
		
        // Context menu layout: common actions, then selection actions, then subclass extras, each
        // group separated.
        final ActionMenus actionMenus = new ActionMenus(report.getActions());
        final MenuManager menu = new MenuManager();
        actionMenus.addCommonActions(menu);
		menu.add(new Separator());
		actionMenus.addSelectionActions(menu);
		menu.add(new Separator());
		// addExtraMenus is also called from addBaseMenus, so an override adds entries both here
		// and to the More Options menu.
		addExtraMenus(report, menu);
		table.setMenu(menu.createContextMenu(table));
		actionMenus.attach(table);
	}

    /** Creates the table listing the filter's rows and returns it. */
	protected Table configureToolBar() {
	    // The table's rows come from the filter's owner.
	    final TableBuilder tableBuilder = new TableBuilder(this.content, transaction.getOwner());
        final Table table = tableBuilder.build();
        return table;
    }

    /** Creates the filter row shown above the table. */
	protected abstract FilterPanel createRow(Composite parent, TransactionFilter filter);

	/**
	 * Tool bar order, left to right: the New menu, the Delete and Clone buttons, then the More
	 * Options drop-down.
	 */
	protected void addBaseMenus(final BaseReport report) {
	    MessageDialogs.configureToolBar(toolBar);
        addNewMenu(report);
        
        // Each ActionId looked up in this class must map to a Worker in the report's actions.
        MessageDialogs.addWorkerButton(toolBar, (Worker) report.getActions().get(ActionId.DELETE));
        
        MessageDialogs.addWorkerButton(toolBar, (Worker) report.getActions().get(ActionId.CLONE));
        
        final MenuManager openButtonMenu = new MenuManager();
          openButtonMenu.add(new ActionItem((Worker) report.getActions().get(ActionId.PRINT_LIST),
                ActionStyles.CONTEXT_MENU));
          openButtonMenu.add(new ActionItem(
                (Worker) report.getActions().get(ActionId.EXPORT_LIST_TO_XLS), ActionStyles.CONTEXT_MENU));
          addExtraMenus(report, openButtonMenu);
        openButtonMenu.add(new Separator());
		openButtonMenu.add(createSelectedMenu(report));
		addHookMenus(report, openButtonMenu);
        MessageDialogs.addMenuItem(toolBar, null, "More Options", 
                ImageKey.MORE_OPTIONS, ImageKey.MORE_OPTIONS_HOVER, openButtonMenu.createContextMenu(toolBar));
	}

    /**
     * Subclass hook; the default adds nothing.
     */
    protected void addExtraMenus(final BaseReport report, final MenuManager menuManager) {
    }

    /**
     * Subclass hook for entries at the end of the More Options menu; the default adds nothing.
     */
    protected void addHookMenus(final BaseReport report, final MenuManager openButtonMenu) {
    }
	
    /**
     * Builds a "Selected Transaction" submenu holding the common actions of the given report.
     */
    protected MenuManager createSelectedMenu(final BaseReport actionsProvider) {
        final MenuManager selectedTransaction = new MenuManager("Selected Transaction");
        final ActionMenus actionMenus = new ActionMenus(actionsProvider.getActions());
        actionMenus.addCommonActions(selectedTransaction);
        return selectedTransaction;
    }
    
    /** Adds the "New" drop-down menu listing the transaction-creation actions. */
    protected void addNewMenu(final BaseReport report) {
        // A plain SWT Menu parented to the tool bar, unlike the MenuManager menus used elsewhere.
        final Menu newMenu = new Menu(toolBar);
        fillNewMenu(newMenu, report);
        MessageDialogs.addMenuItem(toolBar, "New", "Create a new transaction", 
                ImageKey.NEW, ImageKey.NEW_HOVER, newMenu);
    }

	/** Adds a menu entry for each of the five transaction-creation actions. */
	private void fillNewMenu(final Menu newMenu, final BaseReport report) {
		// With index -1, fill appends, so entries appear in the order they are filled here.
		new ActionContributionItem(new ActionItem(
		        (Worker) report.getActions().get(ActionId.NEW_INVOICE))).fill(newMenu, -1);
		new ActionContributionItem(new ActionItem(
		        (Worker) report.getActions().get(ActionId.NEW_MONEY_IN))).fill(newMenu, -1);
		new ActionContributionItem(new ActionItem(
		        (Worker) report.getActions().get(ActionId.NEW_MONEY_OUT))).fill(newMenu, -1);
		new ActionContributionItem(new ActionItem(
		        (Worker) report.getActions().get(ActionId.NEW_GENERAL_TRANSACTION))).fill(newMenu, -1);
		new ActionContributionItem(new ActionItem(
		        (Worker) report.getActions().get(ActionId.NEW_CREDIT_NOTE))).fill(newMenu, -1);
	}

	public TransactionFilter getTransaction() {
		return this.transaction;
	}

    @Override
    public Control getControl() {
        return root;
    }
}
