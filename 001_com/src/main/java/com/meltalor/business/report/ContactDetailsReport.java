/*
 * Lists the stored details of every contact of one type, in registry order. Each contact gets a
 * block of a heading row with the name, four field/value rows and a blank line. All rows of a
 * block share one contact RowKey as their source, tying each of them back to that contact.
 * Customers show billing and shipping addresses; other types show a single address.
 */
package com.meltalor.business.report;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactDetailsReport extends PeriodReport {
	public ContactDetailsReport (BusinessFile biz, final ContactType type) {
		super (type.label + " Details", biz, columns());
		addBlankLine();
		List contacts = biz.getContactRegistry().getContacts();
		for (Iterator i = contacts.iterator(); i.hasNext();) {
			Contact2 contact = (Contact2) i.next();
			// Contacts of other types produce no rows at all.
			if (contact.getType() != type)
				continue;
			ReportRow row = ReportRow.rowOf(RowStyle.HEADING_MAJOR, contact.getName(),
				"", "", "", "", "", "");
			// One key shared by the heading and all four detail rows of this contact.
			RowKey nameKey = RowKey.forContact(contact);
			row.source = nameKey;
			addRow(row);
			row = new ReportRow();
			row.rowType = RowStyle.NORMAL;
			row.setTexts(new String[] { "", "Phone 1:", contact.getPhone1 (),
					"Balance:", Formats.formatAmount(contact.getBalance(), type.flipSign), "", "" });
			row.source = nameKey;
			addRow(row);
			row = new ReportRow();
			row.rowType = RowStyle.NORMAL;
			row.setTexts(new String[] { "", "Phone 2:", contact.getPhone2(),
					"Website:", contact.getWebsite(), "Salutation:",
					contact.getSalutation() });
			row.source = nameKey;
			addRow(row);
			row = new ReportRow();
			row.rowType = RowStyle.NORMAL;
			row.setTexts(new String[] { "", "Fax:", contact.getFax(),
					"Email:", contact.getEmail(), "Contact:",
					contact.getContactPerson() });
			row.source = nameKey;
			addRow(row);
			// Customers get "Bill To:" and a "Ship To:" pair; other types get "Address:" and two
			// empty cells, so the row keeps its seven cells.
			final boolean fromCustomer = type == ContactType.CUSTOMER;
			row = new ReportRow();
			row.rowType = RowStyle.NORMAL;
			row.setTexts(
					new String[] {
							"", fromCustomer ? "Bill To:" : "Address:",
							contact.getAddress(), fromCustomer ? "Ship To:" : "",
							fromCustomer ? contact.getShipTo() : "",
							"Notes:", contact.getNotes() });
			row.source = nameKey;
			addRow(row);
			addBlankLine();
		}
	}

	/**
	 * A name column, then three field/value pairs, matching the seven-cell detail rows.
	 */
	private static List columns() {
		List columns = new ArrayList();
		columns.add(new Column("Name", false, true, 50));
		columns.add(new Column("Field", false, false, 70));
		columns.add(new Column("Value", false, false, 160));
		columns.add(new Column("Field", false, false, 70));
		columns.add(new Column("Value", false, false, 160));
		columns.add(new Column("Field", false, false, 70));
		columns.add(new Column("Value", false, false, 160));
		return columns;
	}

}
