/*
 * Shows the AccountTree's chart of accounts as an SWT tree with name, description and balance
 * columns, and builds a toolbar and a context menu from the model's actions. The constructor
 * builds the toolbar, tree and menus, then hooks refresh to root changes and showSelection to
 * selection changes. refresh rebuilds every item from the root node and then restores the model's
 * selection. Each item carries its tree node as data, which findItem and nodeFor use to map
 * between items and nodes.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.business.accounts.Account;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.home.AccountsMenu;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.ActionContext;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.AccountTree;
import com.meltalor.ui.Formats;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.MenuAction;
import com.meltalor.util.StateListener;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The chart of accounts as a tree of groups and accounts with their balances. The tree selection
 * is the model's selected node; a double-click or Enter edits the account.
 */
public class DetailPanel extends HeaderPanel {

  /**
   * Supplies the panel title and the actions keyed by MenuAction, and owns the AccountTree.
   */
  final AccountsMenu model;
  /**
   * Holds the root node and the selected node; the constructor adds a listener to each of its two
   * listener lists.
   */
  final AccountTree detailModel;
  final Tree tree;

  public DetailPanel(final Composite parent, final AccountsMenu model) {
    super(parent, model.title, false, true);
    // From here on, the constructor builds the toolbar first and the tree second, and runs refresh
    // only after the columns, menu and model listeners are in place.
    Validate.notNull(model);
    this.model = model;
    this.detailModel = model.getModel();

    buildToolbar();

    this.tree = new Tree(this.body, SWT.SINGLE | SWT.FULL_SELECTION);
    this.tree.setHeaderVisible(true);
    SwtHackUtils.setDefaultTreeStyle(this.tree);
    this.tree.setFont(Fonts.getDefaultFont());
    addColumn("Name", SWT.LEFT, 220);
    addColumn("Description", SWT.LEFT, 220);
    addColumn("Balance", SWT.RIGHT, 100);
    this.tree.addSelectionListener(new TreeSelectionListener(this));

    MenuManager menuManager = new MenuManager();
    addCommand(menuManager, MenuAction.EDIT);
    addCommand(menuManager, MenuAction.SHOW_RELATED);
    addCommand(menuManager, MenuAction.DELETE);
    menuManager.add(new Separator());
    addCommand(menuManager, MenuAction.NEW_ACCOUNT);
    addCommand(menuManager, MenuAction.NEW_DETAILED_ACCOUNT);
    this.tree.setMenu(menuManager.createContextMenu(this.tree));
    this.tree.addDisposeListener(new OwnerDisposeListener(this));

    // A rebuild of the chart refills the tree; a selection change only moves the tree selection.
    final StateListener rebuild = e -> refresh();
    final StateListener select = e -> showSelection();
    this.detailModel.getRootListeners().addListener(rebuild);
    this.detailModel.getSelectionListeners().addListener(select);
    // Removing both listeners when the tree is disposed stops the model from calling refresh or
    // showSelection on a disposed tree.
    this.tree.addDisposeListener(e -> {
      this.detailModel.getRootListeners().removeListener(rebuild);
      this.detailModel.getSelectionListeners().removeListener(select);
    });
    refresh();
  }

  private void addColumn(final String text, final int style, final int width) {
    TreeColumn column = new TreeColumn(this.tree, style);
    column.setText(text);
    // Widths are given for a base DPI and scaled by the display's horizontal DPI through scaleX.
    column.setWidth(SwtUiUtils.scaleX(this.tree.getDisplay().getDPI(), width));
  }

  private void addCommand(final MenuManager menuManager, final MenuAction key) {
    // Every menu entry wraps the action the model holds for that key, marked with the context-menu
    // context.
    menuManager.add(new CommandAction(this.model.getActions().get(key), ActionContext.CONTEXT_MENU));
  }

  /**
   * Toolbar order is a spacer, the New drop-down, Delete, a spacer, then More Options.
   */
  private void buildToolbar() {
    SwtUiUtils.addSpacerItem(this.toolBar);
    MenuManager newMenu = new MenuManager();
    addCommand(newMenu, MenuAction.NEW_ACCOUNT);
    addCommand(newMenu, MenuAction.NEW_DETAILED_ACCOUNT);
    SwtUiUtils.addDropdownToolItem(this.toolBar, "New", "Create a new account or account group", IconFile.ACCOUNTS, IconFile.MAC_NEW, newMenu.createContextMenu(this.toolBar));
    SwtUiUtils.addGradientToolItem(this.toolBar, this.model.getActions().get(MenuAction.DELETE));
    SwtUiUtils.addSpacerItem(this.toolBar);
    MenuManager optionsMenu = new MenuManager();
    addCommand(optionsMenu, MenuAction.PRINT);
    addCommand(optionsMenu, MenuAction.EXPORT_TO_XLS);
    optionsMenu.add(new Separator());
    addCommand(optionsMenu, MenuAction.EDIT);
    addCommand(optionsMenu, MenuAction.SHOW_RELATED);
    SwtUiUtils.addDropdownToolItem(this.toolBar, null, "More Options", IconFile.OPTIONS, IconFile.MAC_OPTIONS_SMALL, optionsMenu.createContextMenu(this.toolBar));
  }

  final void refresh() {
    // Redraw is switched off for the rebuild and switched back on in finally, so an exception
    // during the rebuild never leaves the tree frozen.
    this.tree.setRedraw(false);
    try {
      this.tree.removeAll();
      DefaultMutableTreeNode root = this.detailModel.getRoot();
      // The root node itself gets no item; its children become the top-level items.
      for (int i = 0; i < root.getChildCount(); i++) {
        createItem(null, (DefaultMutableTreeNode) root.getChildAt(i));
      }
      // removeAll dropped the tree's selection, so it is set again from the model's selected node.
      showSelection();
    } finally {
      this.tree.setRedraw(true);
    }
  }

  /**
   * Builds the item for one node, storing the node as its data, then builds the node's subtree
   * depth first beneath it.
   */
  private void createItem(final TreeItem parent, final DefaultMutableTreeNode node) {
    Account account = (Account) node.getUserObject();
    TreeItem item = parent == null ? new TreeItem(this.tree, SWT.NONE) : new TreeItem(parent, SWT.NONE);
    item.setData(node);
    // formatAmount gets the account type's credit flag along with the balance.
    boolean credit = account.getType().isCredit();
    item.setText(new String[] {account.getName(), account.getDescription(), Formats.formatAmount(account.getBalance(), credit)});
    item.setImage(JFaceResources.getResources(this.tree.getDisplay()).createImageWithDefault(SwtUiUtils.iconDescriptor(AccountLookups.iconFor(account.getType()))));
    for (int i = 0; i < node.getChildCount(); i++) {
      createItem(item, (DefaultMutableTreeNode) node.getChildAt(i));
    }
    // Only top-level items are expanded, and the call comes after their children have been
    // created.
    item.setExpanded(parent == null);
  }

  private void showSelection() {
    TreeItem item = findItem(this.tree.getItems(), this.detailModel.getSelectedNode());
    if (item == null) {
      this.tree.deselectAll();
    } else {
      this.tree.setSelection(item);
      this.tree.showSelection();
    }
  }

  /**
   * Depth-first search that matches items by identity on their data. A null node gives null, which
   * showSelection turns into deselectAll.
   */
  private TreeItem findItem(final TreeItem[] items, final DefaultMutableTreeNode node) {
    if (node == null) {
      return null;
    }
    for (TreeItem item : items) {
      if (item.getData() == node) {
        return item;
      }
      TreeItem match = findItem(item.getItems(), node);
      if (match != null) {
        return match;
      }
    }
    return null;
  }

  /**
   * Valid only for items made by createItem, whose data is always a DefaultMutableTreeNode.
   */
  final DefaultMutableTreeNode nodeFor(final TreeItem item) {
    return (DefaultMutableTreeNode) item.getData();
  }

  /**
   * Edits the selected account, when the edit action allows it.
   */
  final void open() {
    // The isEnabled check mirrors ActionSelectionListener: perform is called only while the edit
    // action allows it.
    BaseAction edit = this.model.getActions().get(MenuAction.EDIT);
    if (edit.isEnabled()) {
      edit.perform();
    }
  }
}
