/*
 * Collects font family names during PDF export and builds the message that names them.
 */
package com.meltalor.h.receipt;

import com.meltalor.AppConstants;
import com.meltalor.util.io.LineBreakConstants;

import java.util.Set;
import java.util.TreeSet;

/**
 * Collects, while a PDF is written, the fonts that could not be embedded, so the user can be told
 * once the file is saved.
 */
public class ExportStatus {
	/**
	 * A TreeSet, so each name appears once and the names come out in natural string order.
	 */
	private final Set fonts = new TreeSet();

	public void addFont(String familyName) {
		fonts.add(familyName);
	}

	public boolean hasFontInfo() {
		return !fonts.isEmpty();
	}

	public String getFontInfo() {
		// The set's own toString gives the bracketed, comma-separated list after the line break,
		// for example [Arial, Calibri].
		return AppConstants.APP_NAME + " could not find these fonts, so a standard font was used instead:"
				+ LineBreakConstants.SYSTEM_LINE_BREAK + fonts;
	}
}
