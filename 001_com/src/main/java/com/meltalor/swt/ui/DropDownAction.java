/*
 * JFace drop-down action whose menus are all built from the one MenuManager given to
 * setMenuManager, which must be set before any menu is asked for. getMenu(Control) gives a context
 * menu for a tool bar, and runWithEvent shows it under the tool item that was pressed.
 * getMenu(Menu) fills a submenu item by item and keeps it in subMenu, so that dispose can free it.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Action that only offers the actions of its menu: on a tool bar both the button and its arrow drop
 * the menu down, and in a menu it is a submenu.
 */
public class DropDownAction extends Action implements IMenuCreator {
    private MenuManager menuManager;
    private Menu subMenu;

    public DropDownAction() {
        // The null text and drop-down style, with this action set as its own menu creator, make
        // JFace ask this object for its menus.
        super(null, IAction.AS_DROP_DOWN_MENU);
        setMenuCreator(this);
    }

    public void setMenuManager(MenuManager menuManager) {
        this.menuManager = menuManager;
    }

    public Menu getMenu(Control parent) {
        return menuManager.createContextMenu(parent);
    }

    /**
     * Hidden items are left out, and so is a separator with nothing above it or right after another.
     */
    public Menu getMenu(Menu parent) {
        // subMenu holds only the latest submenu, which is the one dispose frees.
        Menu menu = subMenu = new Menu(parent);
        IContributionItem[] items = menuManager.getItems();
        for (int i = 0; i < items.length; i++) {
            int count = menu.getItemCount();
            // The check looks at the menu built so far, not at the contribution list, so hidden
            // items count as absent. For example, separator, A, separator, separator, B gives A,
            // separator, B: the first separator has nothing above it, and the fourth follows the
            // third.
            boolean extraSeparator = items[i].isSeparator()
                    && (count == 0 || (menu.getItem(count - 1).getStyle() & SWT.SEPARATOR) != 0);
            if (items[i].isVisible() && !extraSeparator) {
                items[i].fill(menu, -1);
            }
        }
        return menu;
    }

    /**
     * JFace calls this each time a menu rebuilds the submenu, so only the menu made by getMenu goes:
     * the menu manager is filled again next time.
     */
    public void dispose() {
        if (subMenu != null) {
            subMenu.dispose();
        }
    }

    public void runWithEvent(Event event) {
        // Only a tool item opens the menu here; when the action runs from any other widget,
        // nothing happens.
        if (event.widget instanceof ToolItem) {
            ToolItem item = (ToolItem) event.widget;
            Rectangle bounds = item.getBounds();
            // The menu opens at the tool item's bottom-left corner, converted from tool bar
            // coordinates to display coordinates.
            Point location = item.getParent().toDisplay(bounds.x, bounds.y + bounds.height);
            Menu menu = getMenu(item.getParent());
            menu.setLocation(location);
            menu.setVisible(true);
        }
    }
}
