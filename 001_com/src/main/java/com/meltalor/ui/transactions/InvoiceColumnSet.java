/*
 * Defines the columns of an invoice list and makes the view that fills it, with the reference,
 * party, phone, email and address columns chosen by contact type. The type is checked and kept so
 * that createView can hand it, with the store and the current sort comparator, to each new
 * InvoiceSummary.
 */
package com.meltalor.ui.transactions;

import static com.meltalor.business.ContactType.CUSTOMER;

import com.meltalor.business.ContactType;
import com.meltalor.business.history.Workspace;
import com.meltalor.h.keys.ColumnList;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class InvoiceColumnSet extends TransactionSelection {

	private final ContactType type;

	InvoiceColumnSet( Workspace data, ContactType type ) {
		// buildColumnSet runs inside the super call, before Validate, so a null type is first laid
		// out as the supplier case and only then rejected.
		super( data, buildColumnSet( type ), Column.DATE );
		Validate.notNull( type );
		this.type = type;
	}

	private static ColumnList buildColumnSet( ContactType type ) {
		final List<Column> columns = new ArrayList<Column>();
		columns.add( Column.DATE );
		columns.add( Column.ID );
		// Any type other than CUSTOMER takes the supplier columns here and below, so a customer
		// list has 27 columns and any other type 26.
		final boolean isCustomer = type == CUSTOMER;
		if ( isCustomer ) {
			columns.add( Column.CUSTOMER_REF );
			columns.add( Column.CUSTOMER );
		}
		else {
			columns.add( Column.SUPPLIER_REF );
			columns.add( Column.SUPPLIER );
		}
		columns.add( Column.TOTAL );
		columns.add( Column.BALANCE_DUE );
		columns.add( Column.TOTAL_EX_VAT );
		columns.add( Column.DUE_DATE );
		columns.add( Column.DESCRIPTION );
		columns.add( Column.COMMENT );
		columns.add( Column.FREE_TEXT );
		columns.add( Column.TERMS );
		columns.add( Column.MEMO );
		columns.add( Column.NOTES );
		columns.add( Column.VAT_RATE );
		columns.add( Column.VAT_AMOUNT );
		columns.add( Column.VAT_TREATMENT );
		columns.add( Column.VAT_FLAT_RATE );
		columns.add( Column.FOREIGN_CURRENCY );
		columns.add( Column.CIS_DEDUCTION );
		columns.add( Column.JOB_OR_DEPARTMENT );
		columns.add( Column.REPEAT );
		columns.add( Column.REPEAT_DUE );

		if ( isCustomer ) {
			columns.add( Column.CUSTOMER_PHONE );
			columns.add( Column.CUSTOMER_EMAIL );
			columns.add( Column.BILL_TO_ADDRESS );
			columns.add( Column.SHIP_TO_ADDRESS );
		}
		else {
			columns.add( Column.SUPPLIER_PHONE );
			columns.add( Column.SUPPLIER_EMAIL );
			columns.add( Column.SUPPLIER_ADDRESS );
		}
		return new ColumnList( columns, 6 );
	}

	@Override
	protected AbstractTransactionList createView( TransactionCriteria base ) {
		// The comparator is read when the view is made, so the view sorts by whatever column state
		// is current at that moment.
		return new InvoiceSummary( getStore(), base, type, getColumnState().comparator );
	}

	public ContactType getType() {
		return type;
	}
}
