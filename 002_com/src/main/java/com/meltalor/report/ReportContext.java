/*
 * Gives out increasing integer ids and stores a logo for each id, which elements such as
 * PageNumber fetch while rendering. Ids start at 1 unless another start is given.
 */
package com.meltalor.report;

import com.meltalor.business.Band;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReportContext {

	public ReportContext() {
		this(1);
	}

	public ReportContext(int nextId) {
		this(nextId, new HashMap());
	}

	public ReportContext(ReportContext toCopy) {
		// The logos map is copied, so later puts on either context do not affect the other.
		this(toCopy.nextId, toCopy.logos);
	}

	private ReportContext(int nextId, Map logos) {
		this.nextId = nextId;
		this.logos = new HashMap(logos);
	}

	/**
	 * Returns the current id and then advances it, so a fresh context yields 1, then 2. peekNextId
	 * reads the next id without advancing.
	 */
	public int takeNextId() {
		int id = nextId;
		nextId++;
		return id;
	}

	/**
	 * A second logo put under the same id replaces the first.
	 */
	public void putLogo(int markerId, Band logo) {
		logos.put(new Integer(markerId), logo);
	}

	public Band getLogo(int markerId) {
		return (Band) logos.get(new Integer(markerId));
	}

	public Band getBand(int markerId) {
		return getLogo(markerId);
	}

	public int newBandIndex() {
		return takeNextId();
	}

	public int peekNextId() {
		return nextId;
	}

	/**
	 * The returned map is read-only but still reflects later putLogo calls.
	 */
	public Map getLogos() {
		return Collections.unmodifiableMap(logos);
	}

	private int nextId;
	private final Map logos;
}
