package com.meltalor.business;

/**
 * Font style, with a numeric code in which bold is 1 and italic is 2.
 */
public enum FontStyle {
	/** Non-bold, non-italic */
	NORMAL(0),
	/** Bold, non-italic */
	BOLD(1),
	/** Non-bold, italic */
	ITALIC(2),
	/** Bold italic */
	BOLD_ITALIC(3);
	
	/**
	 * Bold adds 1 and italic adds 2, so BOLD_ITALIC is 1 + 2 = 3.
	 */
	public final int code;
	private FontStyle(int code) {
		this.code = code;
	}
}
