/*
 * One imported bank line: its name, date, amount, memo and reference, the ActionEntry chosen for
 * it, and its review status. Each is* predicate compares the single status field, so at most one
 * of selected, weakly selected, reviewed and invalid holds at a time.
 */
package com.meltalor.allocation;

import app.date.SimpleDate;
import com.meltalor.business.accounts.Amount;
import org.apache.commons.lang.Validate;

public class TransactionRow {
	private String name;
	private SimpleDate date;
	public String memo;
	private Amount amount;
	public String reference;
	private ActionEntry entry;
	/**
	 * Null until first set, and while null every is* predicate returns false.
	 */
	private ReviewStatus reviewStatus;

	public ActionEntry getEntry() {
		return entry;
	}

	public void setEntry(ActionEntry entry) {
		this.entry = entry;
	}

	public String getName() {
		return name;
	}

	public SimpleDate getDate() {
		return date;
	}
	
	public Amount getAmount() {
		return amount;
	}

	public boolean isReviewed() {
		return reviewStatus == ReviewStatus.REVIEWED;
	}

	public boolean isWeaklySelected() {
		return reviewStatus == ReviewStatus.WEAKLY_SELECTED;
	}
	
	public ReviewStatus getReviewStatus() {
		return reviewStatus;
	}
	
	public void setReviewStatus(ReviewStatus status) {
		// A null status is rejected, so once a status is set it can never return to null.
		Validate.notNull(status);
		reviewStatus = status;
	}

	public boolean isSelected() {
		return reviewStatus == ReviewStatus.SELECTED;
	}

	public boolean isInvalid() {
		return reviewStatus == ReviewStatus.INVALID;
	}
}
