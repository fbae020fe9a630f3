/*
 * Subclass of the receipt package's user activity report that builds its data from the owner
 * panel's session and that session's event items.
 */
package com.meltalor.h.home;

import com.meltalor.h.receipt.NoticeData;

/**
 * The user activity report of the owning panel's rows.
 */
class UserActivityReport extends com.meltalor.h.receipt.UserActivityReport {
	final UserActivityPanel owner;

	UserActivityReport(UserActivityPanel owner) {
		this.owner = owner;
	}

	@Override
	public NoticeData createData(boolean standardLayout, boolean single) {
		// Both flags are ignored, so the same data results whatever layout or single setting is
		// asked for.
		return buildReport(owner.userSession, owner.userSession.getEvents().getItems());
	}
}
