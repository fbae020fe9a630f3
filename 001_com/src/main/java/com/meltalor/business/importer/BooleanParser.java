/*
 * Turns field text into a Boolean: true only for "true", in any letter case.
 */
package com.meltalor.business.importer;

final class BooleanParser extends FieldParser {
	@Override	
	public Boolean parse(String t) {
		return new Boolean(t);
	}
}
