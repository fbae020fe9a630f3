/*
 * Keeps a next number and a format for each report period in a map filled at construction, so
 * every getter and setter finds an entry for a period from ReportPeriod.all(). The copy
 * constructor builds fresh entries and copies values across, so the two objects stay independent.
 * validate checks every period, and equality compares the whole map entry by entry through
 * NumberSetting.equals.
 */
package com.meltalor.business.actions;

import com.meltalor.business.DocumentNumbering;
import com.meltalor.business.ReportPeriod;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class NumberingSettings {

	private Map entries; // DocumentType->NumberSetting
	
	public NumberingSettings() {
		entries = new HashMap();
		// Filling in each period here lets the accessors dereference the entry directly; a period
		// outside ReportPeriod.all() gets null and a NullPointerException.
		for (ReportPeriod t : ReportPeriod.all()) {
			entries.put(t, new NumberSetting());
		}
	}

	// copy constructor
	public NumberingSettings(NumberingSettings copyFrom) {
		// this() creates new NumberSetting objects, so later edits to the copy never reach
		// copyFrom.
		this();
		for (ReportPeriod t : ReportPeriod.all()) {
			NumberSetting copySetting = (NumberSetting)copyFrom.entries.get(t);
			setNextNumber(t, copySetting.nextNumber);
			setFormat(t, copySetting.format);
		}
	}
	
	public void setFormat(ReportPeriod t, String format) {
		NumberSetting s = (NumberSetting)entries.get(t);
		s.format = format;
	}
	
	public void setNextNumber(ReportPeriod t, int nextNumber) {
		NumberSetting s = (NumberSetting)entries.get(t);
		s.nextNumber = nextNumber;
	}
	
	public int getNextNumber(ReportPeriod t) {
		NumberSetting s = (NumberSetting)entries.get(t);
		return s.nextNumber;
	}
	
	public String getFormat(ReportPeriod t) {
		NumberSetting s = (NumberSetting)entries.get(t);
		return s.format;
	}

	/**
	 * The setters and getter under the names that the edit action and the settings form call.
	 */
	public void setNumber(ReportPeriod t, int nextNumber) {
		setNextNumber(t, nextNumber);
	}

	public int getNumber(ReportPeriod t) {
		return getNextNumber(t);
	}

	public void put(ReportPeriod t, int nextNumber) {
		setNextNumber(t, nextNumber);
	}

	public void put(ReportPeriod t, String format) {
		setFormat(t, format);
	}
	
	/**
	 * Throws IllegalArgumentException at the first failing check; a fresh instance fails because
	 * of the -1 and null defaults.
	 */
	public void validate() {
		for (ReportPeriod t : ReportPeriod.all()) {
			Validate.notNull(getFormat(t));
			Validate.isTrue(DocumentNumbering.isValidPattern(getFormat(t)));
			Validate.isTrue(getNextNumber(t)>0);
		}
	}
	
	public boolean equals(Object o) {
		if (o instanceof NumberingSettings) {
			NumberingSettings other = (NumberingSettings)o;
			return entries.equals(other.entries);
		}
		return false;
	}
	
	public int hashCode() {
		return entries.hashCode();
	}
	
}
