package com.meltalor.report;

import com.meltalor.business.Band;

import org.apache.commons.lang.Validate;

/**
 * Pairs a logo image with its rectangle. Neither may be null.
 */
public class AccountBounds {
	public AccountBounds(Band logo, Rect bounds) {
		Validate.notNull(logo);
		Validate.notNull(bounds);
		this.logo = logo;
		this.bounds = bounds;
	}

	public final Rect bounds;
	public final Band logo;
}
