/*
 * Base for one view of the main window. It holds the host, the list title and the icon, plus a map
 * from menu action to action. The constructor always adds the print, preview, spreadsheet export,
 * PDF export and email actions. Those output actions are also kept in a second map so that
 * applySettings can point all of them at one print selection. Subclasses add their own actions
 * through putAction, report a count title through getTitle, and announce title changes through one
 * of createModel or getChangeSource.
 */
package com.meltalor.h.home;

import com.meltalor.business.history.Workspace;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.PrintSelection;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.ui.ActionSetValidator;
import com.meltalor.ui.HistoryState;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.MenuAction;
import com.meltalor.util.ChangeSource;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * One view of the main window: its list name and icon, a count title, and the actions it offers
 * keyed by menu action. Every view has the print, preview, export and email actions; they work on
 * the print selection the view sets.
 */
public abstract class BasePanel {
	public final ActionSetValidator host;
	/**
	 * The same as host.
	 */
	public final ActionSetValidator context;
	/**
	 * The name shown in the list of views.
	 */
	public String title;
	public final IconFile descriptor;
	/**
	 * Holds every action of the view, the output actions included.
	 */
	private final Map<MenuAction, BaseAction> actions = new HashMap<MenuAction, BaseAction>();
	/**
	 * Holds only the five output actions and is filled only in the constructor; applySettings
	 * iterates this map.
	 */
	private final Map<MenuAction, ReconcileAction> outputActions = new HashMap<MenuAction, ReconcileAction>();

	public BasePanel(ActionSetValidator host, String title, IconFile descriptor) {
		Validate.notNull(host);
		Validate.notNull(title);
		this.host = host;
		this.context = host;
		this.title = title;
		this.descriptor = descriptor;
		// These run before any subclass constructor. A subclass that calls putAction with one of
		// these keys replaces the entry in actions, but the old entry stays in outputActions and
		// applySettings still updates it.
		putOutputAction(MenuAction.PRINT, OutputFormat.PRINT);
		putOutputAction(MenuAction.PRINT_PREVIEW, OutputFormat.PRINT_PREVIEW);
		putOutputAction(MenuAction.EXPORT_TO_XLS, OutputFormat.EXPORT_TO_XLS);
		putOutputAction(MenuAction.EXPORT_TO_PDF, OutputFormat.EXPORT_TO_PDF);
		putOutputAction(MenuAction.EMAIL_AS_PDF, OutputFormat.EMAIL);
	}

	private void putOutputAction(MenuAction key, OutputFormat format) {
		ReconcileAction action = new ReconcileAction(format, host);
		outputActions.put(key, action);
		// The same instance goes into both maps, so a selection set through applySettings is the
		// one the menu action uses.
		putAction(key, action);
	}

	protected final void putAction(MenuAction key, BaseAction action) {
		Validate.notNull(key);
		Validate.notNull(action);
		// A key that is already present is overwritten without any check.
		actions.put(key, action);
	}

	/**
	 * The map itself is returned, not a copy.
	 */
	public Map<MenuAction, BaseAction> getActions() {
		return actions;
	}

	/**
	 * The count title shown above the view, e.g. "5 Accounts".
	 */
	public abstract String getTitle();

	protected final String formatCount(int count, String pattern) {
		// For example, formatCount(5, "{0} Accounts") gives "5 Accounts". MessageFormat applies
		// locale number formatting, so in an English locale 1234 gives "1,234 Accounts".
		return MessageFormat.format(pattern, new Object[] {new Integer(count)});
	}

	protected final void setDisplayTitle(String title) {
		Validate.notNull(title);
		this.title = title;
	}

	/**
	 * Fires whenever getTitle may have changed. Subclasses override one of createModel and
	 * getChangeSource.
	 */
	public ChangeSource createModel() {
		// The two defaults call each other. A subclass that overrides neither will recurse until
		// the stack overflows.
		return getChangeSource();
	}

	public ChangeSource getChangeSource() {
		return createModel();
	}

	/**
	 * Called when the window moves to this view from another.
	 */
	public void onActivate() {
	}

	/**
	 * The state to come back to when the history returns to this view; null when the view has
	 * none.
	 */
	public HistoryState createState() {
		return null;
	}

	/**
	 * True while the view's list can fetch more rows through its LOAD_MORE action.
	 */
	public boolean canLoadMore() {
		BaseAction loadMore = actions.get(MenuAction.LOAD_MORE);
		// Returns false when no LOAD_MORE action was added, and otherwise defers to that action's
		// isEnabled.
		return loadMore != null && loadMore.isEnabled();
	}

	protected final void setPreviewSettings(Workspace session, ReportBase report) {
		// Wraps a single report in a print selection and hands it to every output action.
		applySettings(PrintSelection.ofSingle(session, report));
	}

	/**
	 * The print, preview, export and email actions work on selection from now on.
	 */
	public final void applySettings(PrintSelection selection) {
		// The raw iterator needs a cast; every value in outputActions is a ReconcileAction.
		for (Iterator i = outputActions.values().iterator(); i.hasNext();) {
			((ReconcileAction) i.next()).setSelection(selection);
		}
	}
}
