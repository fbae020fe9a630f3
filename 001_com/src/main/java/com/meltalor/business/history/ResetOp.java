/*
 * Operation that clears the company's listener by passing null; the cast fixes which setListener
 * signature the null argument matches.
 */
package com.meltalor.business.history;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Node;
import com.meltalor.util.io.Callback;

public class ResetOp implements Callback {

	public Object apply(BusinessFile business) {
		business.setListener((Node) null);
		return null;
	}

	@Override
	public Object apply(Object object) {
		return apply((BusinessFile) object);
	}
}
