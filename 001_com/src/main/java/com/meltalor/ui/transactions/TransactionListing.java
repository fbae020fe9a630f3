/*
 * Builds the model for the all-transactions list. create loads a date-range filter under one fixed
 * settings key. The constructor builds the five-column set and the starting settings and then
 * registers with the filter. The overrides give the six allowed filters, the criteria for each
 * filter, and a fixed title and icon.
 */
package com.meltalor.ui.transactions;

import static com.meltalor.ui.Formats.formatDateOrEmpty;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.ScreenContext;
import com.meltalor.util.ChangeSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

public class TransactionListing extends ReportModel {

	private static final ListingSettings buildSettings( DateRangeFilter filter ) {
		// Starts on ALL_TRANSACTIONS, the first allowed filter, with both criteria at NONE.
		final TransactionFilter list = TransactionFilter.ALL_TRANSACTIONS;
		final String fromDateText = formatDateOrEmpty( filter.getFromDate() );
		final String toDateText = formatDateOrEmpty( filter.getToDate() );
		return new ListingSettings( fromDateText, toDateText, list, false, Arrays.asList( FilterCriterion2.NONE, FilterCriterion2.NONE ) );
	}

	public static TransactionListing create( ScreenContext context, Workspace data, ChangeSource source, boolean columnSetReadOnly ) {
		// The key does not vary, so all listings over the same settings share one stored range.
		final DateRangeFilter filter = new DateRangeFilter( data.getSettings(), "TRANSACTION_FILTER", columnSetReadOnly );
		return new TransactionListing( context, data, source, filter );
	}

	private TransactionListing(
			ScreenContext context,
			Workspace data,
			ChangeSource source,
			DateRangeFilter filter ) {
		super( new TransactionColumnSet( data ), buildSettings( filter ), source, context );
		// Registration comes last, once the listing is fully built.
		filter.register( this );
	}

	@Override
	public List<TransactionFilter> getAllowedFilters() {
		final List<TransactionFilter> list = new ArrayList<TransactionFilter>();
		list.add( TransactionFilter.ALL_TRANSACTIONS );
		list.add( TransactionFilter.INVOICES );
		list.add( TransactionFilter.MONEY_RECEIVED );
		list.add( TransactionFilter.MONEY_PAID_OUT );
		list.add( TransactionFilter.GENERAL_TRANSACTIONS );
		list.add( TransactionFilter.REPEATING_TRANSACTIONS );
		// Wrapped so callers cannot change the list; set, add and remove all throw.
		return Collections.unmodifiableList( list );
	}

	@Override
	List<FilterType> getCriteriaFor( TransactionFilter filter ) {
		final List<FilterType> types = new ArrayList<FilterType>();
		types.add( FilterType.ANY );
		types.add( FilterType.ACCOUNT );
		// GENERAL_TRANSACTIONS swaps the party, invoice and reference criteria for TRANSACTION_ID;
		// e.g. MONEY_RECEIVED gives ANY, ACCOUNT, both parties, INVOICE_ID, both references,
		// PAYMENT_ID, JOB_OR_DEPT, AMOUNT and MEMO_CONTAINS.
		if ( filter != TransactionFilter.GENERAL_TRANSACTIONS ) {
			types.add( FilterType.CUSTOMER_PARTY );
			types.add( FilterType.SUPPLIER_PARTY );
			types.add( FilterType.INVOICE_ID );
			types.add( FilterType.CUSTOMER_REF );
			types.add( FilterType.SUPPLIER_REF );
		}
		else {
			types.add( FilterType.TRANSACTION_ID );
		}
		if ( filter == TransactionFilter.MONEY_RECEIVED || filter == TransactionFilter.MONEY_PAID_OUT ) {
			types.add( FilterType.PAYMENT_ID );
		}
		types.add( FilterType.JOB_OR_DEPT );
		types.add( FilterType.AMOUNT );
		types.add( FilterType.MEMO_CONTAINS );
		return types;
	}

	@Override
	public String getTitle() {
		return "Transactions";
	}

	@Override
	public IconFile getReportKind() {
		return IconFile.TRANSACTIONS;
	}
}
