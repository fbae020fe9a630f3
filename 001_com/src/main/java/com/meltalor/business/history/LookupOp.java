/*
 * Operation that runs its Action2 through the company's execute and returns that result from apply
 * instead of null; getLookup exposes the action.
 */
package com.meltalor.business.history;

import com.meltalor.business.Action2;
import com.meltalor.business.BusinessFile;
import com.meltalor.util.io.Callback;

public class LookupOp implements Callback {

	final Action2 lookup;

	public LookupOp(Action2 lookup) {
		this.lookup = lookup;
	}

	public Object apply(BusinessFile business) {
		return business.execute(lookup);
	}

	public Action2 getLookup() {
		return lookup;
	}

	@Override
	public Object apply(Object object) {
		return apply((BusinessFile) object);
	}
}
