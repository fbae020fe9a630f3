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
}
