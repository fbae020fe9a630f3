/*
 * Turns a map from MenuAction keys to BaseAction objects into JFace menu entries, wrapping each
 * one in a CommandAction with the context-menu context. Keys absent from the map are silently
 * skipped, so one builder can serve listings that support different actions. Linked entries use
 * ActionVisibilityItem, and the rest use a plain ActionContributionItem. bindEditSelection, which
 * wires the EDIT action to table selection, is the only method that requires an entry to exist.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.swt.ui.ActionContext;
import com.meltalor.swt.ui.ActionVisibilityItem;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.ui.MenuAction;
import com.meltalor.h.actions.BaseAction;

import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Table;

/**
 * Builds menus from a map of {@link MenuAction} to {@link BaseAction}; actions missing from the map are skipped.
 */
public class ContextMenuBuilder {
	/**
	 * A raw map; values are cast to BaseAction on lookup, so a value of another type throws
	 * ClassCastException while a menu is being built.
	 */
	private final Map actions;

	public ContextMenuBuilder( Map actions ) {
		this.actions = actions;
	}

	public void addNewMenu( MenuManager manager ) {
		MenuManager newMenu = new MenuManager("New");
		// The submenu is attached before it is filled, so it still appears, empty, when none of
		// the six actions is in the map.
		manager.add(newMenu);
		addItem(newMenu, MenuAction.NEW_INVOICE);
		addItem(newMenu, MenuAction.NEW_MONEY_IN);
		addItem(newMenu, MenuAction.NEW_MONEY_OUT);
		addItem(newMenu, MenuAction.NEW_GENERAL_TRANSACTION);
		addItem(newMenu, MenuAction.NEW_QUOTE);
		addItem(newMenu, MenuAction.NEW_CREDIT_NOTE);
	}

	public void addContextMenuItems( MenuManager menuManager ) {
		// The selection-dependent actions go through addLinkedItem and so get ActionVisibilityItem
		// entries.
		addLinkedItem(menuManager, MenuAction.INVOICE_FOR_SELECTED_QUOTE);
		addLinkedItem(menuManager, MenuAction.PAYMENT_FOR_SELECTED_INVOICE);
		addLinkedItem(menuManager, MenuAction.REFUND_FOR_SELECTED_CREDIT);
		addLinkedItem(menuManager, MenuAction.ALLOCATE_SELECTED_CREDIT);
		// Separators are added unconditionally, even when every action in the group around them
		// was skipped.
		menuManager.add(new Separator());

		addItem(menuManager, MenuAction.PRINT);
		addItem(menuManager, MenuAction.EMAIL_AS_PDF);
		addLinkedItem(menuManager, MenuAction.SHOW_RELATED);
		menuManager.add(new Separator());

		addItem(menuManager, MenuAction.EDIT);
		addItem(menuManager, MenuAction.CLONE);
		// DELETE uses addAction with linked set to false, which is the same as addItem.
		addAction(menuManager, MenuAction.DELETE, false);
	}
	
	private void addItem(MenuManager manager, MenuAction menuAction) {
		addAction(manager, menuAction, false);
	}

	private void addLinkedItem(MenuManager manager, MenuAction menuAction) {
		addAction(manager, menuAction, true);
	}



	private void addAction(MenuManager manager, MenuAction menuAction, boolean linked) {
		BaseAction action = (BaseAction) actions.get(menuAction);
		if( action == null )
			return;
		CommandAction commandAction = new CommandAction( action, ActionContext.CONTEXT_MENU );
		// The linked flag only picks the contribution item type; both types wrap the same
		// CommandAction.
		manager.add( linked ? new ActionVisibilityItem(commandAction) : new ActionContributionItem(commandAction) );
	}

	public void bindEditSelection( Table table ) {
		BaseAction defaultAction = (BaseAction) actions.get( MenuAction.EDIT );
		// Unlike menu building, a missing EDIT action fails fast here with
		// IllegalArgumentException instead of being skipped.
		Validate.notNull(defaultAction);
		table.addSelectionListener(new ActionSelectionListener(this, defaultAction));
	}
}
