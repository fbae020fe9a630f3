package com.meltalor.report;

import com.meltalor.business.Band;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReportContext {

	public ReportContext() {
		// Ids start at 1 by default.
		this(1);
	}

	public ReportContext(int nextId) {
		this(nextId, new HashMap());
	}

	public ReportContext(ReportContext toCopy) {
		// The accounts map is copied, so later puts on either context do not affect the other.
		this(toCopy.nextId, toCopy.accounts);
	}

	private ReportContext(int nextId, Map accounts) {
		this.nextId = nextId;
		this.accounts = new HashMap(accounts);
	}

	/**
	 * Returns the current id, then advances, so a new context gives 1 and then 2.
	 */
	public int takeNextId() {
		int id = nextId;
		nextId++;
		return id;
	}

	public void putAccount(int markerId, Band account) {
		accounts.put(new Integer(markerId), account);
	}

	public Band getAccount(int markerId) {
		return (Band) accounts.get(new Integer(markerId));
	}

	public Band getBand(int markerId) {
		return getAccount(markerId);
	}

	public int newBandIndex() {
		return takeNextId();
	}

	public int peekNextId() {
		return nextId;
	}

	public Map getAccounts() {
		// This is a read-only view, so later puts show through it.
		return Collections.unmodifiableMap(accounts);
	}

	private int nextId;
	private final Map accounts;
}
