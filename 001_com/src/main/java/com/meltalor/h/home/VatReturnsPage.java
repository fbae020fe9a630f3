/*
 * Page listing VAT returns or, in ITSA mode, quarterly obligations. The constructor subscribes
 * callbacks to the VAT client and the obligations service. The first list to arrive builds the
 * table through showReturns, which also sets up the view action and fires the page's change
 * sources. refresh either starts authorisation or registers an ITSA options picker. ITSA mode must
 * be set before the table is shown for the title to match.
 */
package com.meltalor.h.home;

import com.meltalor.business.history.Workspace;
import com.meltalor.business.report.Period;
import com.meltalor.network.hmrc.HmrcClient;
import com.meltalor.network.hmrc.ObligationsService;
import com.meltalor.ui.ActionSetValidator;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.MenuAction;
import com.meltalor.ui.ReportTable;
import com.meltalor.h.actions.DelegatingAction;
import com.meltalor.h.actions.PrepareVatReturnAction;
import com.meltalor.ui.action.SourceAction;
import com.meltalor.allocation.HmrcAuthorisation;
import com.meltalor.allocation.ReportOptions;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

public class VatReturnsPage extends BasePanel {
	private final DelegatingAction viewAction;

	ReportTable returnList;

	final Workspace context;
	/**
	 * pageModel fires when the table is shown; resultModel fires on each row change.
	 */
	private final ListenerList pageModel = new ListenerList();
	private final ListenerList resultModel = new ListenerList();
	final HmrcClient vatClient;
	final ObligationsService obligations;

	boolean itsaMode = false;
	/**
	 * Set by refresh in ITSA mode and read back by fetchObligations, so that method depends on
	 * refresh having run first.
	 */
	private ReportOptions refreshListener;

	public VatReturnsPage(Workspace context, ActionSetValidator marker,
		HmrcClient vatClient) {
		super(marker, "Tax Returns", IconFile.TAX_CODE);
		Validate.notNull(context);
		Validate.notNull(vatClient);
		this.context = context;
		this.vatClient = vatClient;
		this.obligations = new ObligationsService(context);
		viewAction = new DelegatingAction("View Tax Return...", null);
		putAction(MenuAction.EDIT, viewAction);
		putAction(MenuAction.LOAD_MORE, new LoadMoreAction(this, "Load more...", vatClient));
		vatClient.getReturnsListeners().addListener(new ReturnsLoadedCallback(this));
		obligations.getCurrentObligations().addListener(
				new ReturnsSortedCallback(this, marker, context));
		obligations.getAllObligations().addListener(new ReturnsRefreshCallback(this));
		putAction(MenuAction.NEW_VAT_RETURN, new PrepareVatReturnAction(host, 
				context, vatClient));
	}

	void showReturns(ReportTable returnList) {
		this.returnList = returnList;
		setDisplayTitle(itsaMode ? "ITSA Quarterly Updates" : "VAT Returns");
		// Row changes are forwarded, so listeners on the model see updates to the table.
		this.returnList.getRowChanges().addListener(e -> resultModel.fire());
		// The view action gets a new ReturnActionItem tied to this table's selection changes.
		viewAction.setDelegate(createSubmitAction());
		pageModel.fire();
	}

	public boolean hasReturns() {
		// An ITSA list never counts as returns, even when a table exists.
		return !itsaMode && returnList != null;
	}

	public ChangeSource addPrintPreviewAction() {
		return pageModel;
	}

	public ChangeSource getChanges() {
		return pageModel;
	}

	public String getDisplayTitle() {
		return title;
	}

	private SourceAction createSubmitAction() {
		String label = "";
		return new ReturnActionItem(this, label, returnList.getSelectionChanges());
	}
	
	public ReportTable getReturnList() { 
		return returnList;
	}

	@Override
	public String getTitle() {
		// The title is empty until a table exists. After that the choice pattern gives, for
		// example, 0 VAT Returns, 1 VAT Return, or 3 VAT Returns.
		return returnList == null ? "" :
		formatCount(returnList.getRows().size(), 
				"{0,choice,0#0 VAT Returns|1#1 VAT Return|1<{0} VAT Returns}");
	}

	@Override
	public ChangeSource createModel() {
		return resultModel;
	}

	public void refresh() {
		if (itsaMode) {
			// The options picker is given fetchObligations as its action, and it is kept in the
			// field so that method can read its type and scheme.
			refreshListener = new ReportOptions(this::fetchObligations);
			host.dispatcher.registryFor(ReportOptions.class).put(refreshListener);
		}
		else
			HmrcAuthorisation.authoriseThen(
					() -> {}, vatClient, host);
	}

	private void fetchObligations() {
		obligations.createTestBusiness(refreshListener.getType(), refreshListener.getScheme());
	}

	public void fetchReturns() {
		BackgroundTask task = host.settings.createTask(false);
		task.setStatusMessage("Fetching");
		// The fetch is queued on a background task, not run on the calling thread.
		task.enqueueRunnable(vatClient::fetchReturns);
	}

	public void setItsaMode(boolean itsaMode) {
		this.itsaMode = itsaMode;
	}

	static String formatPeriod(Period p) {
		SimpleDate end = p.end;
		// Worked example: a period ending 31 March 2024 is before 6 April, so year becomes 2023
		// and the result is 2023-24. A period ending 30 April 2024 gives 2024-25.
		int year = end.getYear();
		// The tax year starts on 6 April
		if (end.isBefore(new SimpleDate(year, 4, 6)))
			--year;
		// The second year keeps two digits, so 2099 yields 2099-00.
		return year + "-" + String.format("%02d", (year + 1) % 100);		
	}
}
