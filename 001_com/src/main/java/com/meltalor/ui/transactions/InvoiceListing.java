/*
 * Builds the model behind the customer and supplier invoice lists. create loads a date-range
 * filter stored under a key made from the contact type. The constructor uses that filter for the
 * starting settings, builds the column set for the type and then registers with the filter. After
 * that the type drives the allowed filters, the criteria offered for each filter, the title and
 * the icon, with CUSTOMER getting the quote and customer variants and any other type the
 * purchase-order and supplier ones.
 */
package com.meltalor.ui.transactions;

import static com.meltalor.business.ContactType.CUSTOMER;
import static com.meltalor.ui.Formats.formatDateOrEmpty;

import com.meltalor.business.ContactType;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.ScreenContext;
import com.meltalor.util.ChangeSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

public class InvoiceListing extends ReportModel {

	private final ContactType type;

	/**
	 * Starts on the combined list for the type, which is also the first entry of
	 * getAllowedFilters, with both filter criteria set to NONE.
	 */
	private static final ListingSettings buildSettings( DateRangeFilter filter, ContactType type ) {
		final TransactionFilter list =
				( type == CUSTOMER ) ? TransactionFilter.INVOICES_QUOTES_CREDIT_NOTES : TransactionFilter.INVOICES_ORDERS_CREDIT_NOTES;
		final String fromDateText = formatDateOrEmpty( filter.getFromDate() );
		final String toDateText = formatDateOrEmpty( filter.getToDate() );
		return new ListingSettings( fromDateText, toDateText, list, false, Arrays.asList( FilterCriterion2.NONE, FilterCriterion2.NONE ) );
	}

	public static InvoiceListing create( ScreenContext context, Workspace data, ContactType type, ChangeSource source, boolean columnSetReadOnly ) {
		// Because the key embeds the upper-cased type label, customer and supplier lists keep
		// separate stored ranges; a label such as supplier gives SUPPLIER_INVOICE_FILTER.
		final DateRangeFilter filter = new DateRangeFilter( data.getSettings(), type.label.toUpperCase() + "_INVOICE_FILTER", columnSetReadOnly );
		return new InvoiceListing( context, data, type, source, filter );
	}

	private InvoiceListing(
			ScreenContext context,
			Workspace data,
			ContactType type,
			ChangeSource source,
			DateRangeFilter filter ) {
		// type is assigned only after super returns, so an override called from the super
		// constructor would see it as null; the Validate in getAllowedFilters turns that into an
		// exception.
		super( new InvoiceColumnSet( data, type ), buildSettings( filter, type ), source, context );
		this.type = type;
		// Registration comes last, once the listing is fully built.
		filter.register( this );
	}

	@Override
	public List<TransactionFilter> getAllowedFilters() {
		Validate.notNull( type );
		if ( isCustomer() ) {
			return Arrays.asList(
				TransactionFilter.INVOICES_QUOTES_CREDIT_NOTES,
				TransactionFilter.QUOTES,
				TransactionFilter.OPEN_CUSTOMER_INVOICES,
				TransactionFilter.CLOSED_CUSTOMER_INVOICES,
				TransactionFilter.CREDIT_NOTES_PLAIN );
		}
		else {
			return Arrays.asList(
				TransactionFilter.INVOICES_ORDERS_CREDIT_NOTES,
				TransactionFilter.PURCHASE_ORDERS,
				TransactionFilter.OPEN_SUPPLIER_INVOICES,
				TransactionFilter.CLOSED_SUPPLIER_INVOICES,
				TransactionFilter.CREDIT_NOTES_FILTERED );
		}
	}

	@Override
	List<FilterType> getCriteriaFor( TransactionFilter filter ) {
		// Party and reference criteria follow the type, id criteria follow the filter; e.g. QUOTES
		// on a customer list gives ANY, CUSTOMER_PARTY, QUOTE_ID, CUSTOMER_REF, JOB_OR_DEPT,
		// AMOUNT, ACCOUNT, MEMO_CONTAINS and DESC_CONTAINS.
		final boolean isCustomer = type == CUSTOMER;
		final List<FilterType> types = new ArrayList<FilterType>();
		types.add( FilterType.ANY );
		types.add( isCustomer ? FilterType.CUSTOMER_PARTY : FilterType.SUPPLIER_PARTY );
		if ( filter == TransactionFilter.QUOTES || filter == TransactionFilter.PURCHASE_ORDERS ) {
			// Don't enable invoice_id criteria
		}
		else {
			types.add( FilterType.INVOICE_ID );
		}
		// Quote and purchase-order numbers are offered only on the combined list and on the list
		// of those documents alone.
		if ( filter == TransactionFilter.INVOICES_QUOTES_CREDIT_NOTES || filter == TransactionFilter.QUOTES ) {
			types.add( FilterType.QUOTE_ID );
		}
		if ( filter == TransactionFilter.INVOICES_ORDERS_CREDIT_NOTES || filter == TransactionFilter.PURCHASE_ORDERS ) {
			types.add( FilterType.PO_NUMBER );
		}
		types.add( isCustomer ? FilterType.CUSTOMER_REF : FilterType.SUPPLIER_REF );
		types.add( FilterType.JOB_OR_DEPT );
		types.add( FilterType.AMOUNT );
		types.add( FilterType.ACCOUNT );
		types.add( FilterType.MEMO_CONTAINS );
		types.add( FilterType.DESC_CONTAINS );
		return types;
	}

	@Override
	public String getTitle() {
		return isCustomer() ? "Invoices" : "Purchase Invoices";
	}

	private boolean isCustomer() {
		return type == CUSTOMER;
	}

	@Override
	public IconFile getReportKind() {
		return isCustomer() ? IconFile.INVOICE : IconFile.PURCHASE_INVOICE;
	}

	public ContactType getType() {
		return type;
	}

	public ContactType getContactType() {
		return type;
	}
}
