/*
 * Shows a reconcile window whose toolbar, table and context menu are all driven by one
 * ReconcileController. The constructor builds the widgets through create(), then sets the banner
 * text and image, subscribes a listener that copies the controller's title into the shell text,
 * and sizes and persists the window. createMainArea stacks a locked coolbar holding a gradient
 * toolbar above a transaction table fed by the controller's report model, and every toolbar,
 * drop-down and context-menu entry wraps one of the controller's actions. Closing disposes the
 * controller before the dialog itself closes.
 */
package com.meltalor.swt.ui.dialog;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import java.util.Map;
import com.meltalor.allocation.ReconcileController;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.ActionContext;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.DropDownAction;
import com.meltalor.swt.ui.LayoutPersistence;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.ToolbarSeparator;
import com.meltalor.swt.ui.listing.ContextMenuBuilder;
import com.meltalor.swt.ui.listing.TransactionTable;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.MenuAction;
import com.meltalor.h.actions.BaseAction;

public class ReconcileDialog extends BaseTitleDialog {
  /**
   * Assigned only in createMainArea, so it stays null until create() has run.
   */
  private Table table;
  private final ReconcileController controller;
  /**
   * Assigned only in createMainArea; the constructor sets its font once widget creation is done.
   */
  private ToolBar toolBar;

  public ReconcileDialog(Shell shell, ReconcileController controller) {
    super(shell);
    Validate.notNull(controller);
    this.controller = controller;
    // create() must come first: the lines after it read toolBar and table, which only
    // createMainArea assigns.
    create();

    toolBar.setFont(Fonts.labelFont());

    setTitle("Reconcile Bank Statement");
    setMessage("Tick the transactions that appear on your bank statement, then re-order them "
        + "until the 'Bank Balance' column matches your statement.  The date does NOT have to match your statement.");
    ImageDescriptor descr = SwtUiUtils.iconDescriptor(IconFile.RECONCILE_BANNER);
    setTitleImage(JFaceResources.getResources(shell.getDisplay())
        .createImageWithDefault(descr));
    // The listener calls updateTitle on each controller state change; updateTitle is also called
    // once below so the shell shows a title before any change arrives.
    controller.getChangeListeners().addListener(new ReconcileTitleListener(this));
    getShell().setImages(shell.getImages());
    updateTitle();
    SwtHackUtils.packTableToShowFirstRow(table);
    SwtUiUtils.showActionsWindow(getShell(), controller.getActions().values());
    // 720 by 520 are unscaled base sizes handed to the scaling helper; the saved layout is then
    // tracked under the key ReconcileWindow.
    SwtUiUtils.setSizeScaled(getShell(), 720, 520);
    LayoutPersistence.autoSaveShell(getShell(), "ReconcileWindow");
    SwtHackUtils.dummyResizeToShowScrollbar(getShell());
  }
  
  /**
   * Package-private so ReconcileTitleListener can call it, and final so the constructor's call
   * cannot reach an override.
   */
  final void updateTitle() {
    getShell().setText(controller.getTitle());
  }

  @Override
  protected Control createMainArea(Composite parent) {
    Composite rootComposite = new Composite(parent, SWT.NONE);
    // One column with no margins or vertical spacing, so the coolbar, the optional separator and
    // the table sit flush on top of each other.
    GridLayout gridLayout = new GridLayout(1, false);
    gridLayout.marginWidth = 0;
    gridLayout.marginHeight = 0;
    gridLayout.verticalSpacing = 0;
    rootComposite.setLayout(gridLayout);


    // Create toolbar
    CoolBar coolbar = new CoolBar(rootComposite, SWT.HORIZONTAL);
    final CoolItem toolbarItem = new CoolItem(coolbar, SWT.NONE);
    coolbar.setLocked(true);
    // On Mac the composite gets NO_BACKGROUND; other platforms use the default style.
    Composite toolbarComposite = new Composite(coolbar, SwtHackUtils.isMac ? SWT.NO_BACKGROUND : SWT.NONE);
    toolbarComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    GridLayout toolbarLayout = new GridLayout(2, false);
    toolbarLayout.marginHeight = 0;
    toolbarLayout.marginWidth = 0;
    toolbarComposite.setLayout(toolbarLayout);

    // Each drop-down gets one icon per platform and a menu of controller actions looked up by
    // MenuAction id, in the order the ids are listed.
    DropDownAction newDepositAction = createDropDownAction("New Deposit",
        IconFile.MONEY_IN, IconFile.MAC_NEW, MenuAction.NEW_MONEY_IN,
        MenuAction.NEW_BANK_INTEREST, MenuAction.NEW_DEPOSIT_TRANSFER,
        MenuAction.NEW_DEPOSIT_CASH);
    DropDownAction newWithdrawalAction = createDropDownAction("New Withdrawal",
        IconFile.MONEY_OUT, IconFile.MAC_NEW, MenuAction.NEW_MONEY_OUT,
        MenuAction.NEW_BANK_FEES, MenuAction.NEW_WITHDRAWAL_TRANSFER,
        MenuAction.NEW_WITHDRAWAL_CASH);

    toolBar = SwtHackUtils.createGradientToolbar(toolbarComposite);
    ToolBarManager toolBarManager = new ToolBarManager(toolBar);
    toolBarManager.add(SwtUiUtils.createTextItem(newDepositAction));
    toolBarManager.add(SwtUiUtils.createTextItem(newWithdrawalAction));
    // Delete and clone are added as plain CommandActions, while move up, move down and Options are
    // wrapped as text items; the separators split editing, ordering and options into three groups.
    toolBarManager.add(new CommandAction(
        controller.getDeleteAction(), ActionContext.TOOLBAR));
    toolBarManager.add(new CommandAction(
        controller.getCloneAction(), ActionContext.TOOLBAR));
    toolBarManager.add(new ToolbarSeparator());
    toolBarManager.add(SwtUiUtils.createTextItem(new CommandAction(
        controller.getMoveUpAction(), ActionContext.TOOLBAR)));
    toolBarManager.add(SwtUiUtils.createTextItem(new CommandAction(
        controller.getMoveDownAction(), ActionContext.TOOLBAR)));
    toolBarManager.add(new ToolbarSeparator());
    toolBarManager.add(SwtUiUtils.createTextItem(createOptionsMenu()));

    // Forces the manager to create its tool items now, so the composite size computed just below
    // includes them.
    toolBarManager.update(true);

    // The cool item's minimum, preferred and current size are all set to the size computed for the
    // toolbar composite, so the locked coolbar holds the whole toolbar at its natural size.
    Point size = toolbarComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    Point itemSize = toolbarItem.computeSize(size.x, size.y);
    toolbarItem.setMinimumSize(itemSize);
    toolbarItem.setPreferredSize(itemSize);
    toolbarItem.setSize(itemSize);
    toolbarItem.setControl(toolbarComposite);
    coolbar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    SwtHackUtils.setPanelToolbarTheme(coolbar, false);
    
    // A horizontal separator line is added only when the platform is neither Mac nor Vista or
    // later.
    if (!SwtHackUtils.isMac && !SwtHackUtils.isAtLeastVista) {
      new Label(rootComposite, SWT.HORIZONTAL | SWT.SEPARATOR).setLayoutData(new GridData(
          GridData.FILL_HORIZONTAL));
    }

    table = new TransactionTable(rootComposite, controller.getReportModel()).getTable();
    LayoutPersistence.autoSaveTableColumns(table, "ReconcileTable");
    table.setLayoutData(new GridData(GridData.FILL_BOTH));
    // The right-click menu is built from the same action map as the drop-downs and the Options
    // menu, then the builder is handed the table through bindEditSelection.
    ContextMenuBuilder contextMenuBuilder = new ContextMenuBuilder(controller.getActions());
    MenuManager menuMgr = new MenuManager();
    contextMenuBuilder.addContextMenuItems(menuMgr);
    table.setMenu(menuMgr.createContextMenu(table));
    contextMenuBuilder.bindEditSelection(table);
    table.forceFocus();
    return rootComposite;
  }

  /**
   * Menu order is undo and redo from the action map, the controller's last action, then print and
   * print preview, with a separator between each group.
   */
  private DropDownAction createOptionsMenu() {
    DropDownAction optionsAction = new DropDownAction();
    optionsAction.setText("Options");
    optionsAction.setImageDescriptor(SwtUiUtils
        .iconDescriptor(SwtHackUtils.isMac ? IconFile.MAC_OPTIONS_SMALL
            : IconFile.OPTIONS));
    Map<MenuAction, BaseAction> map = controller.getActions();
    MenuManager menuManager = new MenuManager();
    menuManager.add(new CommandAction(map.get(MenuAction.UNDO)));
    menuManager.add(new CommandAction(map.get(MenuAction.REDO)));
    menuManager.add(new Separator());
    menuManager.add(new CommandAction(controller.getLastAction()));
    menuManager.add(new Separator());
    menuManager.add(new CommandAction(map.get(MenuAction.PRINT)));
    menuManager.add(new CommandAction(map.get(MenuAction.PRINT_PREVIEW)));
    optionsAction.setMenuManager(menuManager);
    return optionsAction;
  }

  /**
   * actionIds are added in argument order; passing none gives a drop-down with an empty menu.
   */
  private DropDownAction createDropDownAction(String text, IconFile winIcon,
      IconFile macIcon, MenuAction ... actionIds) {
    DropDownAction action = new DropDownAction();
    action.setText(text);
    action.setImageDescriptor(SwtUiUtils
        .iconDescriptor(SwtHackUtils.isMac ? macIcon : winIcon));
    MenuManager menuManager = new MenuManager();
    for (MenuAction id : actionIds) {
      menuManager.add(new CommandAction(controller
          .getActions().get(id)));
    }
    action.setMenuManager(menuManager);
    return action;
  }

  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    // The button bar holds one button only, with the Cancel id and the Close label, so there is no
    // OK path out of this dialog.
    createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, false);
  }

  @Override
  public boolean close() {
    // The controller is disposed before the superclass closes the window.
    controller.dispose();
    return super.close();
  }

  @Override
  protected boolean isValid() {
    return true;
  }
}
