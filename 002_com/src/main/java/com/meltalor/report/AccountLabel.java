package com.meltalor.report;

import com.meltalor.business.Band;

import org.apache.commons.lang.Validate;

/**
 * A logo image to draw inside bounds with the given alignment. All four arguments are
 * required, otherwise IllegalArgumentException is thrown.
 */
public class AccountLabel {
	public AccountLabel(Band logo, Rect bounds,
			HorizontalAlign horizontalAlign, VerticalAlignment verticalAlign) {
		Validate.notNull(logo);
		Validate.notNull(bounds);
		Validate.notNull(horizontalAlign);
		Validate.notNull(verticalAlign);
		this.logo = logo;
		this.bounds = bounds;
		this.horizontalAlign = horizontalAlign;
		this.verticalAlign = verticalAlign;
	}

	public final Rect bounds;
	public final HorizontalAlign horizontalAlign;
	public final VerticalAlignment verticalAlign;
	public final Band logo;
}
