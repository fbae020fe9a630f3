/*
 * Operation that adds its stored string to the company's footerMessages on each apply and returns
 * null.
 */
package com.meltalor.business.history;

import com.meltalor.business.BusinessFile;
import com.meltalor.util.io.Callback;

public class RenameOp implements Callback {

	private final String name;

	public RenameOp(String string) {
		this.name = string;
	}

	public Object apply(BusinessFile file) {
		file.footerMessages.add(name);
		return null;
	}

	public String getName() {
		return name;
	}

	@Override
	public Object apply(Object object) {
		return apply((BusinessFile) object);
	}
}
