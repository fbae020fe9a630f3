/*
 * Operation whose apply resets the company's history through resetHistory and returns null.
 */
package com.meltalor.business.history;

import com.meltalor.business.BusinessFile;
import com.meltalor.util.io.Callback;

public class CommitOp implements Callback {

	public Object apply(BusinessFile business) {
		business.resetHistory();
		return null;
	}

	@Override
	public Object apply(Object object) {
		return apply((BusinessFile) object);
	}
}
