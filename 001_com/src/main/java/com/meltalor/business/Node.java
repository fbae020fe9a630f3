/*
 * An undoable action holding ReportLines. execute writes each matched contact's new balance (the
 * credit field) and registers this node on the file through setListener. undo writes the old
 * balance (the debit field) and clears the file's listener with null. Contacts are found by name
 * and type, and lines with no matching contact are skipped. After each pass the contact registry
 * reports its changes to the given ChangeListener. getProperties turns each line into a
 * FormattedPair for history display.
 */
package com.meltalor.business;

import com.meltalor.business.history.FormatKey;
import com.meltalor.business.history.FormattedPair;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.Clock;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The contact balances that the upgrade of an old file put right, as one undoable action. Applying
 * it sets each contact to its new balance and keeps it as the file's pending report, which the
 * screens show once and then clear; undoing it puts the old balances back.
 */
public class Node implements Action2 {
	public final List entries;
	private final Date date;

	/**
	 * Keeps the given list of ReportLines without copying it.
	 */
	public Node(final List entries) {
		Validate.notNull(entries);
		// Later changes to the caller's list change what execute and undo apply.
		this.entries = entries;
		// Time of construction, not of execution or undo.
		this.date = Clock.now();
	}

	public Object execute(BusinessFile file, ChangeListener changes) {
		setBalances(file, changes, false);
		file.setListener(this);
		return null;
	}

	public void undo(BusinessFile file, ChangeListener changes) {
		setBalances(file, changes, true);
		file.setListener((Node) null);
	}

	private void setBalances(BusinessFile file, ChangeListener changes, boolean before) {
		for (Iterator i = entries.iterator(); i.hasNext();) {
			ReportLine line = (ReportLine) i.next();
			Contact2 contact = findContact(file.contactRegistry, line);
			// A line whose contact no longer exists is skipped silently, so undo may restore fewer
			// balances than the lines list.
			if (contact != null)
				contact.setBalance(before ? line.debit : line.credit);
		}
		// Runs even when no contact matched.
		file.contactRegistry.recordChanges(changes);
	}

	private static Contact2 findContact(ContactRegistry contacts, ReportLine line) {
		for (Iterator i = contacts.getContacts().iterator(); i.hasNext();) {
			Contact2 contact = (Contact2) i.next();
			// Names are compared case-sensitively and types by identity. When several contacts
			// share a name and type, only the first in the registry's order is changed.
			if (contact.getName().equals(line.name) && contact.getType() == line.type)
				return contact;
		}
		return null;
	}

	/**
	 * An action with no lines reports itself as unchanged.
	 */
	public boolean isUnchanged() {
		return entries.isEmpty();
	}

	public Date getDate() {
		return date;
	}

	public String getName() {
		return "";
	}

	public String getTitle() {
		return "Correct Contact Balances";
	}

	public String getLogMessage() {
		return "Corrected " + entries.size() + " contact balances";
	}

	public List getProperties() {
		List result = new ArrayList();
		for (Iterator i = entries.iterator(); i.hasNext();) {
			ReportLine line = (ReportLine) i.next();
			// The key combines the contact name with its type's payable flag, followed by old then
			// new balance.
			result.add(new FormattedPair(FormatKey.forFlag(line.name, line.type.payable), line.debit, line.credit));
		}
		return result;
	}
}
