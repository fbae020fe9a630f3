package com.meltalor.network.sharing;

import java.text.SimpleDateFormat;

public interface ShareEntry {
	/**
	 * One formatter is shared by every entry. Its output uses the default locale and time zone.
	 */
	static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("d MMM yyyy 'at' HH:mm (z)");

	String getSummary();

	String getExpiryText();

	boolean isReadOnly();

	// What the sharing dialog shows: the summary as the title with the expiry or last access
	// below it, and the full-access icon for entries that are not read-only.
	default String getTitle() {
		return getSummary();
	}

	default String getName() {
		return getSummary();
	}

	default String getSubtitle() {
		return getExpiryText();
	}

	default String getDescription() {
		return getExpiryText();
	}

	default boolean isOwner() {
		return !isReadOnly();
	}
}
