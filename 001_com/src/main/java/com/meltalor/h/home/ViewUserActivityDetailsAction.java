/*
 * Action that shows a transaction summary for the user activity row selected in the owning panel.
 */
package com.meltalor.h.home;

import com.meltalor.allocation.TransactionSummary;
import com.meltalor.business.Action2;
import com.meltalor.ui.action.SingleSelectionAction;
import com.meltalor.util.ChangeSource;

class ViewUserActivityDetailsAction extends SingleSelectionAction {
	
	final UserActivityPanel owner;

	ViewUserActivityDetailsAction(UserActivityPanel owner, String name, ChangeSource selectionChanges) {
		super(name, selectionChanges);
		this.owner = owner;
	}

	public void showDetails(Action2 selectedAction) {
		// Wraps the action in a summary model and opens it through the host's dispatcher.
		TransactionSummary summary = new TransactionSummary(selectedAction);
		owner.host.dispatcher.find(TransactionSummary.class).open(summary);
	}

	@Override
	protected Action2 getSelectedItem() {
		// The selected row value is cast to Action2; a row of any other type fails here.
		return (Action2) owner.userChanges.getSelectedValue();
	}

	@Override
	public void performOn(Object item) {
		showDetails((Action2) item);
	}

}
