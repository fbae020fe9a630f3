/*
 * A report cell holding a date, formatted with Formats.formatDate whenever toString is called.
 */
package com.meltalor.business.report;

import com.meltalor.ui.Formats;

final class ObjectCell extends ReportValue {

	final app.date.SimpleDate ref;

	ObjectCell(app.date.SimpleDate ref) {
		this.ref = ref;
	}

	@Override
	public String toString() {
		return Formats.formatDate(ref);
	}
}
