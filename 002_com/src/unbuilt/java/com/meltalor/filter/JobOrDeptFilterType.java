/*
 * Filter type that compares a transaction's budget with the chosen one by identity.
 */
package com.meltalor.filter;

import com.meltalor.business.Budget;
import com.meltalor.business.Transaction2;

final class JobOrDeptFilterType extends FilterType {

	JobOrDeptFilterType(String label) {
		super(label);
	}
	
	public boolean matches(Transaction2 tran, Budget budget) {
		if (budget == null) {
			return false;
		}
		// The NO_ACCOUNT marker selects transactions with no budget, whereas a null value matches
		// nothing.
		if (budget == ReportFilter.NO_ACCOUNT) {
			budget = null;
		}
		return tran.getBudget() == budget;
	}
	
	@Override
	public boolean matches(Transaction2 tran, Object value) {
		return matches(tran, (Budget) value);
	}

}
