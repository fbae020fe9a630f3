package com.meltalor.business.importer;

import java.text.ParseException;

/**
 * Parses the string value of a field into a Java object.
 */
public abstract class FieldParser {

	/**
	 * Shared instances. The parsers keep no state, so one object of each serves every field.
	 */
	public static final FieldParser STRING = new StringParser();
	public static final FieldParser AMOUNT = new AmountParser();
	public static final FieldParser DECIMAL = new DecimalParser();
	public static final FieldParser PERCENT = new PercentParser();
	public static final FieldParser DATE = new DateParser();
	public static final FieldParser BOOLEAN = new BooleanParser();
	public static final FieldParser TAX_RATE = new TaxRateParser();
	public static final FieldParser TIME = new TimeParser();

	/**
	 * Package-private, so every parser lives in this package.
	 */
	FieldParser() {
		// empty
	}
	
	/**
	 * Factory method for producing a Java object from a string.
	 * @param t The string to get a Java object from.
	 * @return A Java object holding the property of the given string, or null.
	 */
	public abstract Object parse(String t)
	throws ParseException;
	
	/**
	 * @return The default value for this parser.  May be null.
	 */
	public Object getDefaultValue() {
		// Null unless a subclass supplies its own default.
		return null;
	}
}
