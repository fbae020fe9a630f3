/*
 * Builds a report that lists every party of the given type, in the order of the calculation
 * context's party list. Each party gets a heading row with its code, four labelled rows laid out
 * as field/value pairs across seven columns, and a blank line. All rows of one contact carry the
 * same contact key as their source.
 */
package com.meltalor.business.report;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.PartyEntry;
import com.meltalor.business.PartyType;
import com.meltalor.ui.AmountFormat;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailsReport
	extends PeriodReport
{
	public ContactDetailsReport( BusinessDocument ledger, PartyType partyType )
	{
		super( partyType.label + " Details", ledger, contactColumns() );
		addBlankLine();
		// Parties of other types are skipped. The unchecked cast assumes the list holds PartyEntry
		// objects.
		for (PartyEntry contact : (List<PartyEntry>) ledger.getCalcContext().getParties())
		{
			if (contact.getPartyType() != partyType)
			{
				continue;
			}

			// Seven cells, matching the seven columns that contactColumns builds.
			Row accountLine = Row.create( RowStyle.HEADING_MAJOR, contact.getCode(), "", "", "", "", "", "" );
			ReportRowKey source = ReportRowKey.forContact( contact );
			accountLine.source = source;
			addLine( accountLine );

			boolean customer = partyType == PartyType.CUSTOMER;

			Row phone1 = new Row();
			phone1.kind = RowStyle.NORMAL;
			// The balance is formatted with the party type's payable flag as the sign-reversal
			// argument.
			phone1.setCells( new String[] { "", "Phone 1:", contact.getDescription(), "Balance:",
					AmountFormat.format( contact.getAmount(), partyType.payable ), "", "" } );
			phone1.source = source;
			addLine( phone1 );

			Row phone2 = new Row();
			phone2.kind = RowStyle.NORMAL;
			phone2.setCells( new String[] { "", "Phone 2:", contact.getNotes(), "Website:", contact.getWebsite(),
					"Salutation:", contact.getBankAccount() } );
			phone2.source = source;
			addLine( phone2 );

			Row fax = new Row();
			fax.kind = RowStyle.NORMAL;
			fax.setCells( new String[] { "", "Fax:", contact.getShortName(), "Email:", contact.getEmail(),
					"Contact:", contact.getSecondaryName() } );
			fax.source = source;
			addLine( fax );

			Row address1 = new Row();
			address1.kind = RowStyle.NORMAL;
			// Customers get Bill To and Ship To labels; every other type gets Address: and a blank
			// pair in columns three and four.
			address1.setCells( new String[] { "", customer ? "Bill To:" : "Address:", contact.getDisplayName(),
					(customer ? "Ship To:" : ""), (customer ? contact.getSortCode() : ""), "Notes:",
					contact.getPostcode() } );
			address1.source = source;
			addLine( address1 );

			addBlankLine();
		}
	}

	/**
	 * Returns seven columns: an emphasized 50-wide name column, then three label/value pairs with
	 * labels 70 wide and values 160 wide.
	 */
	private static List contactColumns()
	{
		List result = new ArrayList();

		result.add( new Column( "Name", false, true, 50 ) );

		result.add( new Column( "Field", false, false, 70 ) );
		result.add( new Column( "Value", false, false, 160 ) );

		result.add( new Column( "Field", false, false, 70 ) );
		result.add( new Column( "Value", false, false, 160 ) );

		result.add( new Column( "Field", false, false, 70 ) );
		result.add( new Column( "Value", false, false, 160 ) );

		return result;
	}
}
