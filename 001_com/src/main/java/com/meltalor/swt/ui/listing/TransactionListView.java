/*
 * Abstract panel that builds a transaction listing under a header: a subclass-built filter panel,
 * a toolbar and a table with a context menu. The constructor fixes the order: filter panel into
 * the content host, then toolbar items, then the table, then the table's context menu, with
 * pending display events pumped around the toolbar step. The action map from the context menu
 * object feeds the toolbar, the options dropdown and the table menu. Subclasses add entries
 * through empty hooks: the bottom hook runs for both the options dropdown and the table menu, the
 * top hook only for the dropdown.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.ActionContext;
import com.meltalor.swt.ui.panels.HeaderPanel;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.MenuAction;
import com.meltalor.ui.transactions.ReportModel;
import com.meltalor.ui.transactions.TransactionContextMenu;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;

public abstract class TransactionListView extends HeaderPanel {

  private ReportModel viewModel;

  /**
   * Called once from the constructor, with the content host as parent; the constructor does not
   * store the result.
   */
  protected abstract DateRangePanel createItem(Composite parent, ReportModel viewModel);

  protected TransactionListView(Composite parent, TransactionContextMenu contextMenu) {
    super(parent, contextMenu.getTitleKey(), true, true);
    this.viewModel = contextMenu.getContext();
    // viewModel is assigned first because it is passed to createItem here and read again by
    // configureToolBar.
    createItem(contentHost, viewModel);

    SwtUiUtils.pumpEvents(parent.getDisplay());
    buildMenus(contextMenu);
    SwtUiUtils.pumpEvents(parent.getDisplay());

    Table table = configureToolBar();

    // Table menu order is the selection actions, a separator, the new-transaction items, another
    // separator and then the subclass bottom items; bindEditSelection is applied to the same table
    // afterwards.
    ContextMenuBuilder contextMenuBuilder = new ContextMenuBuilder(contextMenu.getActions());
    MenuManager menu = new MenuManager();
    contextMenuBuilder.addContextMenuItems(menu);
    menu.add(new Separator());
    contextMenuBuilder.addNewMenu(menu);
    menu.add(new Separator());
    addBottomMenuItems(contextMenu, menu);
    table.setMenu(menu.createContextMenu(table));
    contextMenuBuilder.bindEditSelection(table);
  }

  /**
   * Creates the DataTable in body with the model's settings holder and returns its SWT table,
   * which receives the context menu in the constructor.
   */
  protected Table configureToolBar() {
    DataTable transactionTable = new DataTable(this.body, viewModel.getSettingsHolder());
    return transactionTable.getTable();
  }

  /**
   * Toolbar order is spacer, New dropdown, Delete, Clone, then More Options. That menu holds print
   * and export, the subclass bottom items, a separator, the Selected Transaction submenu and
   * finally the subclass top items.
   */
  protected void buildMenus(TransactionContextMenu contextMenu) {
    SwtUiUtils.addSpacerItem(toolBar);
    buildNewMenu(contextMenu);
    SwtUiUtils.addGradientToolItem(toolBar, contextMenu.getActions().get(MenuAction.DELETE));
    SwtUiUtils.addGradientToolItem(toolBar, contextMenu.getActions().get(MenuAction.CLONE));

    MenuManager menuManager = new MenuManager();
    menuManager.add(new CommandAction(contextMenu.getActions().get(MenuAction.PRINT_LIST),
        ActionContext.CONTEXT_MENU));
    menuManager.add(new CommandAction(contextMenu.getActions().get(MenuAction.EXPORT_LIST_TO_XLS),
        ActionContext.CONTEXT_MENU));
    addBottomMenuItems(contextMenu, menuManager);

    menuManager.add(new Separator());
    menuManager.add(buildSelectedMenu(contextMenu));
    addTopMenuItems(contextMenu, menuManager);
    SwtUiUtils.addDropdownToolItem(toolBar, null, "More Options", IconFile.OPTIONS,
        IconFile.MAC_OPTIONS_SMALL, menuManager.createContextMenu(toolBar));
  }

  protected void addTopMenuItems(TransactionContextMenu menuBuilder, MenuManager menuManager) {
  }

  protected void addBottomMenuItems(TransactionContextMenu menuBuilder, MenuManager menuManager) {
  }

  /**
   * Uses a fresh ContextMenuBuilder over the same action map, so the submenu repeats the first
   * section of the table's context menu.
   */
  private MenuManager buildSelectedMenu(TransactionContextMenu menuBuilder) {
    MenuManager selectedMenuManager = new MenuManager("Selected Transaction");

    new ContextMenuBuilder(menuBuilder.getActions()).addContextMenuItems(selectedMenuManager);
    return selectedMenuManager;
  }

  protected void buildNewMenu(TransactionContextMenu menuBuilder) {
    // The menu is parented to the toolbar and handed to the dropdown item, which shows it.
    Menu newMenu = new Menu(toolBar);
    fillNewMenu(newMenu, menuBuilder);
    SwtUiUtils.addDropdownToolItem(toolBar, "New", "Create a new transaction", IconFile.TRANSACTIONS, IconFile.MAC_NEW,
        newMenu);
  }

  private void fillNewMenu(Menu newMenu, TransactionContextMenu menuBuilder) {
    // Passing -1 to fill appends each item, so the menu lists invoice, money in, money out,
    // general transaction and credit note in that order.
    new ActionContributionItem(new CommandAction(menuBuilder.getActions().get(MenuAction.NEW_INVOICE)))
        .fill(newMenu, -1);
    new ActionContributionItem(new CommandAction(menuBuilder.getActions().get(MenuAction.NEW_MONEY_IN)))
        .fill(newMenu, -1);
    new ActionContributionItem(new CommandAction(menuBuilder.getActions().get(MenuAction.NEW_MONEY_OUT)))
        .fill(newMenu, -1);
    new ActionContributionItem(new CommandAction(menuBuilder.getActions().get(MenuAction.NEW_GENERAL_TRANSACTION)))
        .fill(newMenu, -1);
    new ActionContributionItem(new CommandAction(menuBuilder.getActions().get(MenuAction.NEW_CREDIT_NOTE)))
        .fill(newMenu, -1);
  }

  public ReportModel getViewModel() {
    return viewModel;
  }

  @Override
  public Control getRoot() {
    return root;
  }
}
