/*
 * Exports only the contacts whose type matches the one given at construction, so a single class
 * serves both customers and suppliers. Contacts are visited in registry order, and each match is
 * written through RecordExporter.exportContact.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.importer.CsvTableBuilder;
import com.meltalor.business.importer.RecordExporter;

import java.util.Iterator;

class PartyExporter extends DataExporter {
	private final ContactType partyType;

	public PartyExporter(ContactType type) {
		this.partyType = type;
	}

	@Override
	public void exportTo(CsvTableBuilder table,
			BusinessFile company)
	{
		for (Iterator iter = company.contactRegistry.getContacts().iterator(); iter.hasNext();) {
			Contact2 contact = (Contact2) iter.next();
			// Compared with ==, so a contact matches only when it carries the very instance held
			// in partyType.
			if (contact.getContactType() == partyType) {
				RecordExporter.exportContact(table, contact);
			}
		}
	}
}
