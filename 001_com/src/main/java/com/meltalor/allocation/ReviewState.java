/*
 * Undo-history snapshot of a review: the selected index, the review-only flag and one ReviewStatus
 * per transaction row, by position. TransactionReview.buildReviewState fills it and pushes it onto
 * the undo history. apply writes the flag and statuses back onto the owner's rows, reselects the
 * stored index so the editors reload, and notifies listeners.
 */
package com.meltalor.allocation;

import com.meltalor.ui.HistoryState;
import java.util.ArrayList;
import java.util.List;

public class ReviewState implements HistoryState {
	private int selectedIndex;
	private List states;
	private boolean reviewOnly;
	private boolean same;
	final TransactionReview owner;
	
	public ReviewState(TransactionReview owner) {
		this.owner = owner;
		states = new ArrayList();
	}

	@Override
	public void apply() {
		owner.setReviewOnly(reviewOnly);
		// states must hold at least as many entries as the owner has rows, or get(i) throws; a
		// null status is rejected by setReviewStatus.
		for (int i = 0; i < owner.transactions.size(); ++i) {
			ReviewStatus status = (ReviewStatus) getStates().get(i);
			((TransactionRow) owner.transactions.get(i)).setReviewStatus(status);
		}
		owner.selectTransaction(selectedIndex);
		owner.eventBus.notifyListeners();
	}

	@Override
	public boolean matches(HistoryState oldState) {
		return same;
	}

	public void setSelectedIndex(int newIndex) {
		this.selectedIndex = newIndex;
	}
	
	public boolean isReviewOnly() {
		return reviewOnly;
	}

	public void setReviewOnly(boolean b) {
		this.reviewOnly = b;
	}

	public List getStates() {
		return states;
	}

	public void setStates(List states) {
		this.states = states;
	}
}
