/*
 * Turns drill-down requests from the business layer into filtered searches. Each callback builds
 * filter criteria, asks a transaction view to open a search for the date range, and pushes the
 * resulting state onto the open file's navigator, so the search becomes a history entry. Account
 * requests go to the account activity view; contact, invoice and account-with-job requests go to
 * the transactions view.
 */
package com.meltalor.ui;

import app.date.SimpleDate;
import com.meltalor.business.ChangeListener;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Job;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.h.home.PanelHistoryItem;
import com.meltalor.ui.transactions.FilterCriterion2;
import com.meltalor.ui.transactions.FilterType;
import com.meltalor.ui.transactions.TransactionContextMenu;
import com.meltalor.ui.transactions.TransactionCriteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class TransactionPoster implements ChangeListener {
	final OpenFile sessionOwner;

	TransactionPoster(OpenFile owner) {
		this.sessionOwner = owner;
	}

	@Override
	public void onAccountChanged(Account2 account, SimpleDate from, SimpleDate to) {
		// Account drill-downs go to accountActivityView; the others go to transactionsView.
		pushFilter(sessionOwner.accountActivityView, FilterType.ACCOUNT, account.getName(), from, to);
	}

	@Override
	public void onContactChanged(Contact2 contact, SimpleDate from, SimpleDate to) {
		// Customers filter by customer party; every other contact type filters by supplier party.
		FilterType filterType = contact.getType() == ContactType.CUSTOMER ? FilterType.CUSTOMER_PARTY : FilterType.SUPPLIER_PARTY;
		pushFilter(sessionOwner.transactionsView, filterType, contact.getDisplayName(), from, to);
	}

	@Override
	public void onInvoiceChanged(InvoiceTransaction invoice, SimpleDate from, SimpleDate to) {
		pushFilter(sessionOwner.transactionsView, FilterType.INVOICE_ID, invoice.getNumber(), from, to);
	}

	private void pushFilter(TransactionContextMenu view, FilterType filterType, String value, SimpleDate from, SimpleDate to) {
		// The single criterion is paired with NO_CRITERION, so the view always receives a two-item
		// criteria list.
		pushFilter(view, from, to, Arrays.asList(new FilterCriterion2(filterType, value), FilterCriterion2.NO_CRITERION));
	}

	private void pushFilter(TransactionContextMenu view, SimpleDate from, SimpleDate to, List criteria) {
		// A null bound is passed as an empty string; a non-null one is formatted with
		// Formats.formatDate, so from=null with a set end date sends an empty start.
		final HistoryState state = view.openSearch(from == null ? "" : Formats.formatDate(from), to == null ? "" : Formats.formatDate(to), criteria);
		sessionOwner.navigator.push(new PanelHistoryItem(sessionOwner, view, state));
	}

	@Override
	public void onAccountJobChanged(Account account, Job job, SimpleDate from, SimpleDate to) {
		String acName = account.getName();
		// A null job is filtered by the name of TransactionCriteria.NONE_OPTION instead.
		String jobName = job == null ? TransactionCriteria.NONE_OPTION.getName() : job.getName();

		// Both the account and job criteria apply here, so no NO_CRITERION placeholder is added.
		List criteria = new ArrayList<>();
		criteria.add(new FilterCriterion2(FilterType.ACCOUNT, acName));
		criteria.add(new FilterCriterion2(FilterType.JOB_OR_DEPT, jobName));
		pushFilter(sessionOwner.transactionsView, from, to, criteria);
	}
}
