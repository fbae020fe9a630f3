/*
 * Fixed set of EU VAT authorities used by Contact; each constant stores one name and one code, and
 * each is copied into a second field.
 */
package com.meltalor.business;

import java.util.Arrays;
import java.util.List;

/**
 * The VAT authorities of the EU states, each with the country's name and the prefix of its VAT
 * numbers.
 */
public enum Country {
	/**
	 * Declaration order sets ordinal and the order of values() and all(); it is not alphabetical,
	 * with Finland after Sweden and the last three at the end.
	 */
	AUSTRIA("Austria", "AT"),
	BELGIUM("Belgium", "BE"),
	CYPRUS("Cyprus", "CY"),
	CZECH_REPUBLIC("Czech Republic", "CZ"),
	DENMARK("Denmark", "DK"),
	ESTONIA("Estonia", "EE"),
	FRANCE("France", "FR"),
	GERMANY("Germany", "DE"),
	GREECE("Greece", "EL"),
	HUNGARY("Hungary", "HU"),
	IRELAND("Ireland", "IE"),
	ITALY("Italy", "IT"),
	LATVIA("Latvia", "LV"),
	LITHUANIA("Lithuania", "LT"),
	LUXEMBOURG("Luxembourg", "LU"),
	MALTA("Malta", "MT"),
	NETHERLANDS("Netherlands", "NL"),
	POLAND("Poland", "PL"),
	PORTUGAL("Portugal", "PT"),
	SLOVAKIA("Slovakia", "SK"),
	SLOVENIA("Slovenia", "SI"),
	SPAIN("Spain", "ES"),
	SWEDEN("Sweden", "SE"),
	FINLAND("Finland", "FI"),
	UK("United Kingdom", "GB"),
	BULGARIA("Bulgaria", "BG"),
	ROMANIA("Romania", "RO"),
	CROATIA("Croatia", "HR");

	/**
	 * The country's name, which also names its VAT authority.
	 */
	public final String name;
	public final String authorityName;
	/**
	 * The prefix of the country's VAT numbers.
	 */
	public final String code;
	public final String label;

	Country(String name, String code) {
		this.name = name;
		this.authorityName = name;
		this.code = code;
		this.label = code;
	}

	public static List<Country> all() {
		// Fixed-size list over a fresh values() array: add and remove throw, and set changes only
		// that copy.
		return Arrays.asList(values());
	}
}
