/*
 * Lists the three copy modes; copyValues returns them in declaration order.
 */
package com.meltalor.allocation;

enum CopyMode {

	CLONE, CLONE_TO_INVOICE, EDIT;

	public static CopyMode[] copyValues() {
		return values();
	}

}
