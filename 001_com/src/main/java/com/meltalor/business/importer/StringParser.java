/*
 * Returns field text unchanged; its default value is an empty string, not null.
 */
package com.meltalor.business.importer;

final class StringParser extends FieldParser {
	@Override
	public String parse(String t) {
		return t;
	}
	
	@Override
    public String getDefaultValue() {
    	return "";
    }	
}
