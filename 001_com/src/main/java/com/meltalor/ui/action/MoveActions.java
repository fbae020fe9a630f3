package com.meltalor.ui.action;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.transactions.BalanceList;

import org.apache.commons.lang.Validate;

/**
 * The reconcile list's actions that move the selected transaction up or down the statement order,
 * and the one that hides the reconciled transactions before the last of them.
 */
public class MoveActions {

	final BalanceList view;
	public final BaseAction moveUp;
	public final BaseAction moveDown;
	public final BaseAction last;

	/**
	 * The actions exist before the listener is added, because the listener refreshes them.
	 */
	public MoveActions(BalanceList view) {
		Validate.notNull(view);
		this.view = view;
		moveUp = new MoveUpAction(this, "Up");
		moveDown = new MoveDownAction(this, "Down");
		last = new HideReconciledPeriodAction(this, "Hide First Reconciled Period");
		view.getEvents().addListener(new MoveActionsListener(this));
	}

	public boolean canMoveUp() {
		return hasSelection() && view.getSelectedIndex() != 0;
	}

	public boolean canMoveDown() {
		return hasSelection() && view.getSelectedIndex() != view.getAll().size() - 1;
	}

	/**
	 * Moving is allowed only while the list is editable and one transaction is selected.
	 */
	private boolean hasSelection() {
		return view.isEditable() && view.getSelectedTransaction() != null;
	}

	public void moveUp() {
		if (!canMoveUp()) {
			throw new IllegalStateException();
		}
		view.moveRowTo(view.getSelectedIndex() - 1);
	}

	public void moveDown() {
		if (!canMoveDown()) {
			throw new IllegalStateException();
		}
		view.moveRowTo(view.getSelectedIndex() + 1);
	}
}
