/*
 * Keeps the HMRC session state for one workspace and routes every VAT call through callWithRetry,
 * which supplies the stored token. A connection is made through exchangeCode or refreshToken, then
 * loadReturns empties the list, loads the latest twelve months and marks the VAT number connected.
 * After that, fetchReturns pages further back twelve months at a time. Each change to the list is
 * published through returnsListeners as a fresh copy. The token lives in the workspace settings,
 * so it outlasts this object, while connectedVrn does not.
 */
package com.meltalor.network.hmrc;

import com.meltalor.business.VatReturnData;
import com.meltalor.business.hmrc.VatReturn;
import com.meltalor.business.hmrc.VatReturnStatus;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.report.Period;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.Clock;
import com.meltalor.util.ListenerList;
import app.date.SimpleDate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.lang.Validate;

/**
 * The VAT side of a business's link with HMRC: the token stored in the workspace, the obligations
 * loaded so far (newest period first) and the calls that view and submit returns. The network calls
 * run on the caller's thread, so callers run them as background tasks. A refused access token is
 * refreshed and the call made again, once.
 */
public class HmrcClient
{
	public final Workspace workspace;

	/*
	 *	Publishes the whole list of loaded obligations each time it changes.
	 */
	private final ListenerList returnsListeners = new ListenerList();

	/**
	 * Holds the loaded VatReturn items, newest period start first; fetchReturns replaces the list
	 * with a new sorted one rather than adding to it in place.
	 */
	private List returns = new ArrayList();

	/*
	 *	The last day of the next twelve months to load; earlier than any period already loaded.
	 */
	private SimpleDate loadBefore;

	/*
	 *	The VAT number whose token was granted or refreshed in this session; null until then.
	 */
	private String connectedVrn;

	public HmrcClient (final Workspace workspace)
	{
		Validate.notNull (workspace);
		this.workspace = workspace;
	}

	public ChangeSource getReturnsListeners()
	{
		return this.returnsListeners;
	}

	/**
	 * Reads the token from the workspace settings on every call, so a refresh is seen at once; the
	 * result is null when no token is stored.
	 */
	private TokenResult getToken()
	{
		return this.workspace.getSettingsFacade().getReceipt();
	}

	private void storeToken (final TokenResult token)
	{
		this.workspace.getSettingsFacade().submitReturn (token, false);
	}

	public boolean isAuthorised()
	{
		return getToken() != null;
	}

	public boolean isConnected()
	{
		return this.connectedVrn != null;
	}

	/**
	 *	True when the stored token was granted for this VAT number.
	 */
	public boolean hasToken (final String vrn)
	{
		final TokenResult token = getToken();
		// vrn must not be null, since equals is called on it.
		return token != null && vrn.equals (token.vatNumber);
	}

	/**
	 *	True when the token for this VAT number was granted or refreshed in this session.
	 */
	public boolean isTokenFresh (final String vrn)
	{
		return hasToken (vrn) && vrn.equals (this.connectedVrn);
	}

	/**
	 *	Exchanges the code the user pasted for a token, stores it and loads the obligations.
	 */
	public void exchangeCode (final String code, final String vrn)
	{
		Validate.notNull (vrn);
		// The token is stored before loading, because loadReturns reads it back through
		// callWithRetry.
		storeToken (HmrcNetworkService.exchangeAuthorizationCode (code, vrn));
		loadReturns (vrn);
	}

	/**
	 *	Refreshes the stored token and loads the obligations with it.
	 */
	public void refreshToken (final String vrn)
	{
		refresh();
		loadReturns (vrn);
	}

	private void refresh()
	{
		// Needs a stored token, since reading old.refreshToken with none throws; the new token
		// keeps the old VAT number.
		final TokenResult old = getToken();
		storeToken (HmrcNetworkService.refreshAccessToken (old.refreshToken, old.vatNumber));
	}

	/**
	 *	Starts the list again with the twelve months up to today.
	 */
	private void loadReturns (final String vrn)
	{
		// connectedVrn is set only after fetchReturns returns, so a failed load leaves the session
		// unconnected to this number.
		this.returns = new ArrayList();
		this.loadBefore = Clock.today();
		fetchReturns();
		this.connectedVrn = vrn;
	}

	/**
	 *	Loads the obligations of the twelve months before those already loaded, adds those not yet held
	 *	and publishes the list.
	 */
	public void fetchReturns()
	{
		// Copied to a local so the lambda can use it, and so the later step back is taken from the
		// date actually fetched.
		final SimpleDate to = this.loadBefore;
		final List fetched = (List) callWithRetry ((Function<TokenResult, List>) token ->
			HmrcNetworkService.fetchVatObligations (token.accessToken, token.vatNumber, to));

		final List list = new ArrayList (this.returns);
		for (Iterator i = fetched.iterator(); i.hasNext();)
		{
			final VatReturn item = (VatReturn) i.next();
			// Matches on periodKey, so an obligation already held keeps its existing object,
			// including any local submitted mark, and the fetched duplicate is dropped.
			if (findByKey (list, item.periodKey) == null)
				list.add (item);
		}
		// Compares b to a, so later period starts sort first.
		list.sort ((a, b) -> ((VatReturn) b).period.start.compareDates (((VatReturn) a).period.start));
		this.returns = list;
		// Each call steps back a year: the first load ends today, the next call ends twelve months
		// earlier, and the one after that twenty-four months earlier.
		this.loadBefore = to.plusMonths (-12);
		// Listeners get a copy, so they never share the list this class later replaces.
		this.returnsListeners.set (new ArrayList (list));
	}

	private static VatReturn findByKey (final List list, final String periodKey)
	{
		for (Iterator i = list.iterator(); i.hasNext();)
		{
			final VatReturn item = (VatReturn) i.next();
			if (item.periodKey.equals (periodKey))
				return item;
		}
		return null;
	}

	/**
	 *	Drops the obligations loaded so far and reads them again from HMRC, so that statuses changed
	 *	elsewhere show before a return is sent.
	 */
	public void cancelPending()
	{
		final TokenResult token = getToken();
		Validate.notNull (token);
		loadReturns (token.vatNumber);
	}

	/**
	 *	The open obligation of the earliest period, or null when none is open.
	 */
	public VatReturn getOpenObligation()
	{
		VatReturn open = null;
		for (Iterator i = this.returns.iterator(); i.hasNext();)
		{
			final VatReturn item = (VatReturn) i.next();
			// Strict isBefore keeps the earliest open period; when two open periods share a start,
			// the first one met wins.
			if (item.status == VatReturnStatus.OPEN && (open == null || item.period.start.isBefore (open.period.start)))
				open = item;
		}
		return open;
	}

	/**
	 *	The loaded obligation for exactly this period, or null.
	 */
	public VatReturn findReturn (final Period period)
	{
		for (Iterator i = this.returns.iterator(); i.hasNext();)
		{
			final VatReturn item = (VatReturn) i.next();
			// Needs an exact match of the period, not an overlap.
			if (item.period.equals (period))
				return item;
		}
		return null;
	}

	/**
	 *	The nine boxes of the return HMRC holds for this obligation.
	 */
	public Map fetchPeriodStatus (final VatReturn vatReturn)
	{
		return (Map) callWithRetry ((Function<TokenResult, Map>) token ->
			HmrcNetworkService.fetchVatReturn (token.accessToken, token.vatNumber, vatReturn.periodKey));
	}

	/**
	 *	Submits the boxes for the obligation. On success the obligation is marked submitted and the list
	 *	published again, and the return's figures are kept in the workspace under the VAT number.
	 */
	public PaymentInstruction sendReturn (final VatReturn vatReturn, final Map boxes, final VatReturnData data)
	{
		// A failure throws before the obligation is marked, so nothing local changes.
		final PaymentInstruction instruction = (PaymentInstruction) callWithRetry ((Function<TokenResult, PaymentInstruction>) token ->
			HmrcNetworkService.submitVatReturn (vatReturn, token.accessToken, token.vatNumber, boxes));

		vatReturn.markSubmitted (Clock.today());
		// The list object is unchanged, so it is published again to let listeners see the new
		// status.
		this.returnsListeners.set (new ArrayList (this.returns));
		if (data != null)
			this.workspace.getRegistryActions().store (getToken().vatNumber, data);
		return instruction;
	}

	/**
	 *	Runs the call with the stored token; when HMRC refuses the token, refreshes it and runs the call
	 *	once more.
	 */
	private Object callWithRetry (final Function function)
	{
		try
		{
			// The token is read afresh for each attempt, so the retry uses the token that refresh
			// has just stored.
			return function.apply (getToken());
		}
		catch (final HmrcException exception)
		{
			// Any other HMRC error passes through unchanged.
			if (!exception.isInvalidCredentials())
				throw exception;
			refresh();
			// A second refusal is not caught, so each call refreshes at most once.
			return function.apply (getToken());
		}
	}
}
