/*
 * Replayable operation that runs an import batch on the company and then copies every entry of
 * target into business.rounding. Both parts must be non-null at construction, and apply returns
 * null.
 */
package com.meltalor.business.history;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Target;
import com.meltalor.business.transactions.ImportBatch;
import com.meltalor.util.io.Callback;

import org.apache.commons.lang.Validate;

public class Assignment implements Callback {

	final Target target;
	final ImportBatch source;

	public Assignment(Target target, ImportBatch action) {
		Validate.notNull(target);
		Validate.notNull(action);
		this.target = target;
		this.source = action;
	}

	public Object apply(BusinessFile business) {
		// The batch runs before rounding is updated.
		business.execute(source);
		business.rounding.putAll(target);
		return null;
	}

	@Override
	public Object apply(Object object) {
		return apply((BusinessFile) object);
	}
}
