/*
 * Builds a panel frame laid out as a single column: a locked header bar with a bold title and a
 * toolbar, an optional separator, a body area, a second optional separator, and a content area
 * that takes the remaining space. The header toolbar's height is measured from a temporary item so
 * it keeps its size before real items are added. Platform flags choose the background, spacing and
 * separators.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.swt.FontManager;
import com.meltalor.swt.ui.ActionContext;
import com.meltalor.swt.ui.ActionItem;
import com.meltalor.swt.ui.MessageDialogs;
import com.meltalor.ui.ImageKey;
import com.meltalor.ui.action.ColumnChooser;
import com.meltalor.ui.action.Worker;

import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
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

public class ToolbarPanel {
	protected final Composite root;
	protected final Composite content;
	protected final Composite body;
	protected final ToolBar toolBar;

	public ToolbarPanel(Composite aParent, String aTitle,
			boolean includeSeparator, boolean isDetailPane) {
		// No margins or spacing, so the header, separators and areas touch one another.
		root = new Composite(aParent, SWT.NONE);

		GridLayout layout = new GridLayout(1, false);
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		root.setLayout(layout);

		CoolBar coolBar = new CoolBar(root, SWT.HORIZONTAL);
		// On Mac the header composite does not paint its background.
		Composite composite = new Composite(coolBar, SwtHackUtils.isMac ? SWT.NO_BACKGROUND : SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		GridLayout layoutb = new GridLayout(2, false);
		layoutb.marginHeight = 0;
		layoutb.marginWidth = 3;
		// Two columns: the title label and the toolbar.
		layoutb.horizontalSpacing = SwtHackUtils.isMac ? 15 : 5;
		composite.setLayout(layoutb);

		Label headerText = new Label(composite, SWT.LEFT);
		FontData boldFontData = headerText.getFont().getFontData()[0];
		boldFontData.setStyle(SWT.BOLD);
		headerText.setText(aTitle);
		headerText.setFont(FontManager.getHeaderFont());

		GridData gridData = new GridData();
		gridData.horizontalIndent = 5;
		gridData.verticalIndent = SwtHackUtils.isMac ? -1 : 0;
		headerText.setLayoutData(gridData);

		toolBar = SwtHackUtils.createGradientToolbar(composite);
		toolBar.setFont(FontManager.getMessageFont());
		// Must run before the cool item is sized below, because the header's preferred size
		// depends on the toolbar's height hint.
		configureToolBar();

		CoolItem item = new CoolItem(coolBar, SWT.NONE);
		coolBar.setLocked(true);

		SwtHackUtils.setPanelToolbarTheme(coolBar, false);

		// The cool item is sized from the header composite's preferred size and locked, so it can
		// be neither dragged nor resized.
		Point outerSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point itemSize = item.computeSize(outerSize.x, outerSize.y);
		item.setMinimumSize(itemSize);
		item.setPreferredSize(itemSize);
		item.setSize(itemSize);
		item.setControl(composite);
		coolBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// The top separator appears only before Vista, and only when asked for.
		if (includeSeparator && !SwtHackUtils.isAtLeastVista) {
			Label separator1 = new Label(root, SWT.HORIZONTAL | SWT.SEPARATOR);
			separator1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}

		// Fills the width and takes only the height its children need; content is the area that
		// grows.
		body = new ChildAwareComposite(root, SWT.NONE);
		body.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		body.setLayout(new FillLayout());

		if (needsSeparator(includeSeparator, isDetailPane)) {
			Label separator2 = new Label(root, SWT.HORIZONTAL | SWT.SEPARATOR);
			separator2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}

		content = new Composite(root, SWT.NONE);
		GridData panelData = new GridData(GridData.FILL_BOTH
				| GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		content.setLayoutData(panelData);
		content.setLayout(new FillLayout());
	}

	/**
	 * Gives false for a Mac detail pane, false on Vista or later when no separator was asked for,
	 * and true in every other case, such as a pre-Vista non-Mac pane even when includeSeparator is
	 * false.
	 */
	public boolean needsSeparator(boolean includeSeparator,
			boolean isDetailPane) {
		if (SwtHackUtils.isMac && isDetailPane) {
			return false;
		}
		if (SwtHackUtils.isAtLeastVista && !includeSeparator) {
			return false;
		}
		return true;
	}

	// Measures the toolbar height with a temporary item, then removes it.
	private void configureToolBar() {
		// The drop-down style, text and icon make the measured height match a real toolbar item.
		ToolItem toolItem = SwtHackUtils.createGradientItem(toolBar, SWT.DROP_DOWN);
		toolItem.setText("Hi");
		ImageDescriptor miniImage = MessageDialogs.getImageDescriptor(SwtHackUtils.isMac ? ImageKey.SMALL_ICON_MAC : ImageKey.SMALL_ICON);
		toolItem.setImage(JFaceResources.getResources(toolBar.getDisplay())
				.createImageWithDefault(miniImage));

		Point preferredSize = toolBar.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		toolItem.dispose();

		GridData toolBarData = new GridData();
		// Only the height is fixed, so the toolbar keeps it after the measuring item is disposed.
		toolBarData.heightHint = preferredSize.y;
		toolBar.setLayoutData(toolBarData);
	}

	public Control getControl() {
		return root;
	}

	/**
	 * Adds one entry per column group, then a separator, then the show-all and default-columns
	 * actions, in that order.
	 */
	protected MenuManager createColumnMenu(ColumnChooser button) {
		List<Worker> groups = button.getColumns();
		MenuManager mgr = new MenuManager("Show Columns");
		for (Worker group : groups) {
			mgr.add(new ActionItem(group, ActionContext.CONTEXT_MENU));
		}
		mgr.add(new Separator());
		mgr.add(new ActionItem(button.getShowAllAction()));
		mgr.add(new ActionItem(button.getDefaultColumnsAction()));
		return mgr;
	}
}
