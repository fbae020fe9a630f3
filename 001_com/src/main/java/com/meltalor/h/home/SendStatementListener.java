/*
 * Turns a state-change event into a statement send; the event argument is cast to ReportBase, so
 * an argument of any other type throws ClassCastException.
 */
package com.meltalor.h.home;

import com.meltalor.h.receipt.ReportBase;
import com.meltalor.util.StateListener;

/**
 * Sends the statement report the user picked.
 */
class SendStatementListener implements StateListener {
	final StatementsAction action;

	SendStatementListener(StatementsAction action) {
		this.action = action;
	}

	@Override
	public void stateChanged(Object report) {
		action.sendStatement((ReportBase) report);
	}
}
