package com.meltalor.business.report;

import com.meltalor.ui.Formats;

final class ObjectCell extends ReportValue {

	final a.a.a.a_2 ref;

	ObjectCell(a.a.a.a_2 ref) {
		this.ref = ref;
	}

	@Override
	public String toString() {
		// The stored reference is rendered through the date formatter.
		return Formats.formatDate(ref);
	}
}
