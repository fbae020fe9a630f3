/*
 * Validated pair of report lists for one print or export, together with their workspace and an
 * optional title override. The constructor checks its invariants once. getPrimary picks by
 * availability at call time, so its answer can change as reports become available or unavailable.
 */
package com.meltalor.h.receipt;

import com.meltalor.business.history.Workspace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The reports offered for one print or export: the preferred ones, and the full list the user may
 * choose from.
 */
public final class PrintSelection {

	public final Workspace context;
	public final List primaries;
	public final List fallbacks;
	/**
	 * Replaces the output's default title when set.
	 */
	public String title = null;

	/**
	 * Both lists are copied. The fallbacks must hold every preferred report, no null, and at least
	 * one report that is available.
	 */
	public PrintSelection(Workspace context, List primaries, ReportBase... fallbacks) {
		// Arrays.asList wraps the varargs array, and the other constructor then copies it.
		this(context, primaries, Arrays.asList(fallbacks));
	}

	public PrintSelection(Workspace context, List primaries, List fallbacks) {
		Validate.notNull(context);
		Validate.notNull(primaries);
		this.context = context;
		this.primaries = new ArrayList(primaries);
		this.fallbacks = new ArrayList(fallbacks);
		// Checked on the copies; an empty full list fails here too, because firstAvailable then
		// returns null.
		Validate.notNull(firstAvailable(this.fallbacks));
		// containsAll compares with equals, so a preferred report matches an equal one in the full
		// list.
		Validate.isTrue(this.fallbacks.containsAll(primaries));
		Validate.isTrue(!this.fallbacks.contains(null));
	}

	public static PrintSelection ofSingle(Workspace context, ReportBase report) {
		// The same report is both the preferred one and the whole list, so isSingle is true.
		return new PrintSelection(context, Arrays.asList(new ReportBase[] { report }), report);
	}

	public static PrintSelection ofList(Workspace context, List primaries, ReportBase... fallbacks) {
		return new PrintSelection(context, primaries, fallbacks);
	}

	public static PrintSelection ofVarargs(Workspace context, ReportBase primary, ReportBase... fallbacks) {
		return new PrintSelection(context, Arrays.asList(new ReportBase[] { primary }), fallbacks);
	}

	public boolean isSingle() {
		// Counts the full list only; for example, one preferred report among three in the full
		// list is not single.
		return fallbacks.size() == 1;
	}

	/**
	 * The first available preferred report, else the first available one of the full list.
	 */
	public ReportBase getPrimary() {
		ReportBase report = firstAvailable(primaries);
		// Falls back only when no preferred report is available; when none is available at all,
		// the result is null.
		return report != null ? report : firstAvailable(fallbacks);
	}

	private static ReportBase firstAvailable(List reports) {
		for (Iterator i = reports.iterator(); i.hasNext();) {
			ReportBase report = (ReportBase) i.next();
			if (report.isAvailable())
				return report;
		}
		return null;
	}
}
