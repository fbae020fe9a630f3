/*
 * Builds a titled panel. A one-column grid on root stacks a locked cool bar holding a bold title
 * and a toolbar, optional separators, a content host that takes its preferred height, and a body
 * that fills the rest. Subclasses add controls to contentHost and body and use the menu helpers to
 * build column show/hide menus. Callers place getRoot into their own layout.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.ActionContext;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.actions.ColumnActions;

import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class HeaderPanel {
	protected final Composite root;
	protected final Composite body;
	protected final Composite contentHost;
	protected final Label titleLabel;
	protected final ToolBar toolBar;

	public HeaderPanel(final Composite parent, final String title, final boolean hideSeparatorAbove, final boolean hideSeparatorBelow) {
		// Zero margins and spacing let the sections touch each other and the edges of the parent.
		root = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout(1, false);
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		root.setLayout(layout);

		CoolBar coolBar = new CoolBar(root, SWT.HORIZONTAL);
		// This host has two columns, title then toolbar, with wider spacing on macOS, 15 against
		// 5.
		Composite layoutHost = new Composite(coolBar, SwtHackUtils.isMac ? SWT.NO_BACKGROUND : SWT.NULL);
		layoutHost.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 3;
		layout.horizontalSpacing = SwtHackUtils.isMac ? 15 : 5;
		layoutHost.setLayout(layout);
		this.titleLabel = new Label(layoutHost, SWT.LEFT);
		this.titleLabel.getFont().getFontData()[0].setStyle(SWT.BOLD);
		titleLabel.setText(title);
		titleLabel.setFont(Fonts.getTitleFont());
		GridData data = new GridData();
		data.horizontalIndent = 5;
		// On macOS the title moves up one pixel.
		data.verticalIndent = SwtHackUtils.isMac ? -1 : 0;
		titleLabel.setLayoutData(data);

		this.toolBar = SwtHackUtils.createGradientToolbar(layoutHost);
		toolBar.setFont(Fonts.getToolbarFont());

		// Must run after toolBar is assigned, because configureToolBar reads that field.
		configureToolBar();

		CoolItem coolItem = new CoolItem(coolBar, SWT.NULL);
		coolBar.setLocked(true);
		SwtHackUtils.setPanelToolbarTheme(coolBar, false);
		// The host's preferred size is turned into an item size, and the minimum, preferred and
		// actual sizes all use it, so the locked bar keeps the bar's contents at that size.
		Point c = layoutHost.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point s = coolItem.computeSize(c.x, c.y);
		coolItem.setMinimumSize(s);
		coolItem.setPreferredSize(s);
		coolItem.setSize(s);
		coolItem.setControl(layoutHost);
		coolBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// The upper separator appears only when hideSeparatorAbove is true on a system older than
		// Vista.
		if (hideSeparatorAbove && !SwtHackUtils.isAtLeastVista) {
			Label separator = new Label(root, SWT.SEPARATOR | SWT.HORIZONTAL);
			separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		// contentHost fills only horizontally, so its height follows its content, while body below
		// takes the remaining space with FILL_BOTH.
		contentHost = new ColumnHost(root, SWT.NULL);
		contentHost.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		FillLayout fillLayout = new FillLayout();
		contentHost.setLayout(fillLayout);

		if (shouldShowSeparator(hideSeparatorAbove, hideSeparatorBelow)) {
			Label separator = new Label(root, SWT.SEPARATOR | SWT.HORIZONTAL);
			separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}

		body = new Composite(root, SWT.NULL);
		body.setLayoutData(new GridData(GridData.FILL_BOTH));
		fillLayout = new FillLayout();
		body.setLayout(fillLayout);
	}

	/**
	 * Returns false on macOS when hideSeparatorBelow is set, and on Vista or later when
	 * hideSeparatorAbove is clear; in every other case it returns true, so a non-Mac system older
	 * than Vista always shows the separator.
	 */
	public boolean shouldShowSeparator(final boolean hideSeparatorAbove, final boolean hideSeparatorBelow) {
		if (SwtHackUtils.isMac && hideSeparatorBelow)
			return false;
		if (SwtHackUtils.isAtLeastVista && !hideSeparatorAbove)
			return false;

		return true;
	}

	// Measures a toolbar holding a temporary item so the toolbar keeps that height when empty
	private void configureToolBar() {
		ToolItem item = SwtHackUtils.createGradientItem(toolBar, SWT.DROP_DOWN);
		item.setText("Hi");
		// The temporary item carries a platform icon and text so that the measured height includes
		// both.
		ImageDescriptor desc = SwtHackUtils.isMac ? SwtUiUtils.iconDescriptor(IconFile.MAC_NEW) : SwtUiUtils.iconDescriptor(IconFile.TRANSACTIONS);
		item.setImage(JFaceResources.getResources(toolBar.getDisplay()).createImageWithDefault(desc));
		Point c = toolBar.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		item.dispose();

		GridData data = new GridData();
		// Only the height is pinned; the width is still computed from the real items added later.
		data.heightHint = c.y;
		toolBar.setLayoutData(data);
	}

	public Control getRoot() {
		return root;
	}

	/**
	 * The "Show Columns" menu lists one context-menu entry for each column action in list order,
	 * then a separator, then Show All and Hide All; each call builds a new MenuManager.
	 */
	protected MenuManager createColumnMenu(final ColumnActions columnActions) {
		MenuManager actionMenu = new MenuManager("Show Columns");
		for (BaseAction action : (List<BaseAction>) columnActions.getColumnActions()) {
			actionMenu.add(new CommandAction(action, ActionContext.CONTEXT_MENU));
		}
		actionMenu.add(new Separator());
		actionMenu.add(new CommandAction(columnActions.getShowAllAction()));
		actionMenu.add(new CommandAction(columnActions.getHideAllAction()));
		return actionMenu;
	}

	/**
	 * Both hooks return the same column menu by default; subclasses override them to make the
	 * context and selection menus differ.
	 */
	protected MenuManager createContextMenu(final ColumnActions columnActions) {
		return createColumnMenu(columnActions);
	}

	protected MenuManager buildSelectedMenu(final ColumnActions columnActions) {
		return createColumnMenu(columnActions);
	}

}
