/*
 * Keeps two lists for the email status window: sentEmails, reloaded in the background for the
 * range chosen in periodModel, and filteredEmails, rebuilt by resort. resort sorts sentEmails in
 * place by the current SortOption, keeps the rows whose recipient, subject and status contain the
 * search text, and fires the change source. Changing the sort order or the search text calls
 * resort; changing the range starts a new load.
 */
package com.meltalor.allocation;

import com.meltalor.email.DateRange;
import com.meltalor.email.EmailRecord;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The emails sent from the open business and their delivery status, as the email status window
 * shows them: loaded from the server for the chosen range, then searched and sorted here.
 */
public class SentEmailsModel implements ContextOwner {

	public static final Comparator<EmailRecord> DATE_COMPARATOR = new DateComparator();
	public static final Comparator<EmailRecord> RECIPIENT_COMPARATOR = new NameComparator();
	public static final Comparator<EmailRecord> STATUS_COMPARATOR = new CodeComparator();
	public static final Comparator<EmailRecord> SUBJECT_COMPARATOR = new DescriptionComparator();

	final DialogContext context;
	final CompanySummary mailService;
	public final EmailRangeList periodModel = new EmailRangeList(this);
	/**
	 * Reordered in place by every resort.
	 */
	final List<EmailRecord> sentEmails = new ArrayList<EmailRecord>();
	/**
	 * Replaced by a new list on every resort, so a list returned earlier by getFilteredEmails does
	 * not change afterwards.
	 */
	private List<EmailRecord> filteredEmails = new ArrayList<EmailRecord>();
	SortOption sortOrder = new SortOption(false, DATE_COMPARATOR);
	/**
	 * Kept trimmed; the empty string matches every row.
	 */
	private String filterText = "";
	private final ListenerList changes = new ListenerList();

	public SentEmailsModel(DialogContext context, CompanySummary company) {
		Validate.notNull(context);
		Validate.notNull(company);
		this.context = context;
		this.mailService = company;
		// Every DateRange value is offered, in declaration order.
		periodModel.setItems(Arrays.asList(DateRange.values()));
		// Set silently: the window loads the list when it opens.
		periodModel.assignItem(DateRange.THIS_MONTH);
	}

	@Override
	public DialogContext getContext() {
		return context;
	}

	/**
	 * Fires whenever the shown list changes.
	 */
	public ChangeSource getTaskRunner() {
		return changes;
	}

	public void loadEmails() {
		BackgroundTask task = context.tasks.newTask(false);
		task.setStatusMessage("Loading Emails");
		task.addListener(new ListReloadCallback(this));
		task.startOperation(new ListLoadTask(this));
	}

	/**
	 * Sorts the loaded list and applies the search text, then tells the window.
	 */
	void resort() {
		Comparator<EmailRecord> order = new TieBreakingComparator(this);
		// reverseOrder flips the whole wrapped comparator, tie-breaks included, when the order is
		// not ascending.
		Collections.sort(sentEmails, sortOrder.ascending ? order : Collections.reverseOrder(order));
		String text = filterText.toLowerCase();
		List<EmailRecord> shown = new ArrayList<EmailRecord>();
		for (EmailRecord record : sentEmails) {
			// Fields are joined with spaces, so a search can also match across the end of one
			// field and the start of the next.
			String row = record.recipient + " " + record.subject + " " + getStatusText(record);
			if (row.toLowerCase().contains(text)) shown.add(record);
		}
		filteredEmails = shown;
		changes.fire();
	}

	public List getFilteredEmails() {
		return filteredEmails;
	}

	public SortOption getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(SortOption sortOrder) {
		// The new order applies at once by re-sorting the loaded list.
		this.sortOrder = sortOrder;
		resort();
	}

	public void setFilterText(String text) {
		// Trimmed before use, so " sent " searches for "sent"; null throws NullPointerException.
		filterText = text.trim();
		resort();
	}

	/**
	 * The status the server reports for the recipient, e.g. "Sent".
	 */
	public String getStatusText(EmailRecord record) {
		// The same text that resort matches the search against.
		return record.code;
	}

	/**
	 * The line under the list, e.g. "Showing 2 of 5 emails."
	 */
	public String getDisclaimer() {
		return "Showing " + filteredEmails.size() + " of " + sentEmails.size() + " emails. "
				+ "The status of an email can take a few minutes to change.";
	}
}
