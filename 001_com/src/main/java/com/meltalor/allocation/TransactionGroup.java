/*
 * A tree node of import rows that share one posting strategy and transaction type; a node with no
 * right child is a leaf. Every match write goes through assignMatch, which sets the same strategy
 * on all rows and then validates that type and strategy agree.
 */
package com.meltalor.allocation;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class TransactionGroup {

	final List rows;

	TransactionGroup parent;

	TransactionGroup left;

	TransactionGroup right;

	TransactionType matchType;

	public TransactionGroup(List rows, TransactionGroup parent, TransactionGroup left, TransactionGroup right) {
		// Rows must be non-empty because getMatch, getKey and isNegative read row 0; a node with a
		// right child holds exactly one row.
		Validate.isTrue(!rows.isEmpty());
		if (right != null) {
			Validate.isTrue(rows.size() == 1);
		}
		this.rows = rows;
		this.parent = parent;
		this.left = left;
		this.right = right;
	}

	public void setStatus(ImportStatus status) {
		for (Iterator it = rows.iterator(); it.hasNext();)
			((ImportRow) it.next()).status = status;
	}

	public boolean isLeaf() {
		return this.right == null;
	}

	public PostingStrategy getMatch() {
		return ((ImportRow) rows.get(0)).match;
	}

	public void setMatch(PostingStrategy match) {
		assignMatch(this.matchType, match);
	}

	final void assignMatch(TransactionType newType, PostingStrategy newMatch) {
		this.matchType = newType;
		for (Iterator it = rows.iterator(); it.hasNext();)
			((ImportRow) it.next()).match = newMatch;
		checkConsistency();
	}

	/**
	 * The {@link TransactionType} of this group's match, or {@code null} if
	 * none has been chosen.
	 */
	public TransactionType getMatchType() {
		return matchType;
	}

	/**
	 * With no type the match must be null; otherwise the match's class must equal formClass
	 * exactly, so a subclass fails.
	 */
	public void checkConsistency() {
		PostingStrategy match = getMatch();
		if (this.matchType == null)
			Validate.isTrue(match == null);
		else
			Validate.isTrue(this.matchType.formClass == match.getClass());
		for (Iterator it = rows.iterator(); it.hasNext();)
			Validate.isTrue(((ImportRow) it.next()).match == match);
	}

	public boolean isNegative() {
		return ((ImportRow) rows.get(0)).isNegative();
	}

	public boolean isGroup() {
		// True for a branch node, or for a leaf holding more than one row.
		return !(isLeaf()) || rows.size() > 1;
	}

	public String getKey() {
		return ((ImportRow) rows.get(0)).getMatchKey();
	}

}
