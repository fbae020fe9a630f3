package com.meltalor.network.hmrc;

import app.date.SimpleDate;
import com.meltalor.business.AccountingBasis;
import com.meltalor.business.hmrc.BusinessId;
import com.meltalor.business.hmrc.BusinessType;
import com.meltalor.business.hmrc.ItsaObligation;
import com.meltalor.business.hmrc.ItsaStatus;
import com.meltalor.business.hmrc.QuarterScheme;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.report.Period;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.lang.Validate;

public class ObligationsService
{
	//-------------------------------------------------------------------------------------------------------------------
	//	instance variables
	//-------------------------------------------------------------------------------------------------------------------
	
	/*
	 *	Workspace whose storage holds the HMRC token.
	 */
	public final Workspace businessStore;

	/*
	 *	A ListenerList which publishes the business list fetched from HMRC after authorisation.
	 */
	
	private final ListenerList currentObligations = new ListenerList();
	
	/*
	 *	A ListenerList which publishes the obligations list of the current business.
	 */
	
	private final ListenerList allObligations = new ListenerList();

	/*
	 *	The obligations of the current business, fetched from HMRC or created for the test business. Empty until
	 *	obligations have been fetched.
	 */

	private List obligationList = new ArrayList();
	
	/*
	 *	The business whose obligations are currently held. Set by createTestBusiness() / fetchObligationsForBusiness().
	 *	Its type selects the calls made by fetchPeriodData(). Null until a business is current.
	 */

	private BusinessId currentBusiness;
	
	//-------------------------------------------------------------------------------------------------------------------
	//	Method
	//
	//								-------------- ObligationsService --------------
	//-------------------------------------------------------------------------------------------------------------------
	
	public ObligationsService (final Workspace businessStore)
	{
		Validate.notNull (businessStore);
		
		this.businessStore = businessStore;
	}

	
	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//							-------------- getCurrentObligations --------------							
	//---------------------------------------------------------------------------------------------
	
	public ChangeSource getCurrentObligations()
	{
		return this.currentObligations;
	}

	
	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//							-------------- getAllObligations --------------								
	//---------------------------------------------------------------------------------------------
	
	public ChangeSource getAllObligations()
	{
		return this.allObligations;
	}
	
	
	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//								-------------- addEntry --------------										
	//---------------------------------------------------------------------------------------------
	
	/**
	 *	Exchanges the given authorisation code and redirect URI for a token, stores the token and fetches the
	 *	business list.
	 */
	
	public void addEntry (final String code, final String redirectUri)
	{
		// Only the redirect URI is checked here. The code is passed on as given.
		Validate.notNull (redirectUri);
		
		final TokenResult token = HmrcNetworkService.exchangeAuthorizationCode (code, redirectUri);
		
		// The token must be stored before fetching, because callWithRetry reads the token back
		// from storage rather than using this value.
		storeToken (token);
		fetchObligations();
	}
	
	
	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//								-------------- getRequestContext --------------									
	//---------------------------------------------------------------------------------------------
	
	private TokenResult getRequestContext()
	{		
		return this.businessStore.getSettingsFacade().getPendingReturn();
	}


	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//								-------------- fetchObligations --------------									
	//---------------------------------------------------------------------------------------------
	
	/**
	 *	Fetches the business list from HMRC, and informs the registered listeners.
	 */
	
	public void fetchObligations()
	{
		// If the token has expired, the call runs a second time after a refresh. Listeners are
		// only told when a list comes back.
		final List list = (List) callWithRetry ((Function<TokenResult, List>) context -> HmrcNetworkService.fetchBusinessList (context.accessToken, context.clientId));
		
		this.currentObligations.set (list);
	}


	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//							-------------- createTestBusiness --------------								
	//---------------------------------------------------------------------------------------------
	
	/**
	 *	Seeds a local obligations list for a test business of the given type, with four open quarterly
	 *	obligations on the cash basis following the given {@link QuarterScheme}, without calling HMRC.
	 */

	public void createTestBusiness (final BusinessType businessType, final QuarterScheme scheme)
	{
		Validate.notNull (businessType);
		Validate.notNull (scheme);
		
		// The business is fixed and local. Nothing is sent to HMRC for it.
		final BusinessId business = new BusinessId ("Beta Test Business", "XBIS00000000001", businessType);
		
		this.currentBusiness = business;
		
		final List list = new ArrayList();
		// Each row holds nine ints: start, end and due date, each as year, month and day, in that
		// order.
		final int[][] dates = getPeriodDates (scheme);
		
		for (int[] row: dates)
		{
			final Period period = new Period (new SimpleDate (row[0], row[1], row[2]),
											  new SimpleDate (row[3], row[4], row[5]));
			
			final SimpleDate dueDate = new SimpleDate (row[6], row[7], row[8]);
			
			final ItsaObligation obligation = new ItsaObligation (business, period, dueDate, ItsaStatus.OPEN);
			
			// Test obligations always use the cash basis, whatever the scheme.
			obligation.setSubmission (AccountingBasis.CASH_BASIS);
			
			list.add (obligation);
		}
		
		this.obligationList = list;
		
		this.allObligations.set (this.obligationList);
	}


	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//							-------------- getPeriodDates --------------									
	//---------------------------------------------------------------------------------------------
	
	/**
	 *	Test-business period dates for the given {@link QuarterScheme}, as rows of:
	 *	startY, startM, startD, endY, endM, endD, dueY, dueM, dueD.
	 */
	
	private static int[][] getPeriodDates (final QuarterScheme scheme)
	{
		// Only CALENDAR gets calendar quarters; every other scheme uses the 6th-to-5th quarters
		// below. The first calendar quarter still starts on 6 April, so the set covers one whole
		// tax year.
		if (scheme == QuarterScheme.CALENDAR)
		{
			return new int[][] { { 2026,  4, 6, 2026,  6, 30, 2026,  8,  5 },
								 { 2026,  7, 1, 2026,  9, 30, 2026, 11,  5 },
								 { 2026, 10, 1, 2026, 12, 31, 2027,  2,  5 },
								 { 2027,  1, 1, 2027,  3, 31, 2027,  5,  5 } };
		}
		
		// Both schemes share the same four due dates.
		return new int[][] { { 2026,  4, 6, 2026,  7,  5, 2026,  8,  5 },
							 { 2026,  7, 6, 2026, 10,  5, 2026, 11,  5 },
							 { 2026, 10, 6, 2027,  1,  5, 2027,  2,  5 },
							 { 2027,  1, 6, 2027,  4,  5, 2027,  5,  5 } };
	}


	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//							-------------- fetchObligationsForBusiness --------------						
	//---------------------------------------------------------------------------------------------
	
	/**
	 *	Fetches the income obligations for a single business from HMRC, records which business is
	 *	current, and sets each obligation's {@link AccountingBasis} as fetched from HMRC for its tax
	 *	year. The basis is fetched once per tax year and cached. Publishes the list to
	 *	{@link #allObligations}.
	 */
	
	public void fetchObligationsForBusiness (final BusinessId business)
	{
		// The current business is recorded before the fetch. A failed fetch or check still leaves
		// it changed.
		this.currentBusiness = business;
		
		// The result is copied into a new list so later changes here don't touch the service's
		// list.
		this.obligationList = new ArrayList ((Collection) callWithRetry
		(
			(Function<TokenResult, List>) context -> HmrcNetworkService.fetchIncomeObligations (context.accessToken, context.clientId, business)
		));

		final Map basisByYear = new HashMap();
		
		for (ItsaObligation obligation: (List<ItsaObligation>) this.obligationList)
		{
			// An obligation for another business throws IllegalArgumentException. obligationList
			// has already been replaced by then, but nothing is published.
			Validate.isTrue (obligation.businessId.equals (business));
			
			final String taxYear = periodKey (obligation.period);
			// There is one basis call per tax year. For example, four quarters in one year make
			// one call. A failing call throws out of computeIfAbsent and leaves no entry for that
			// year.
			final AccountingBasis basis = (AccountingBasis) basisByYear.computeIfAbsent (taxYear,
				(Function<String, AccountingBasis>) key -> (AccountingBasis) callWithRetry
			(
				(Function<TokenResult, AccountingBasis>) context -> HmrcNetworkService.fetchAccountingBasis (context.accessToken, context.clientId,
																	key, business.mtdReference)
			));
			
			obligation.setSubmission (basis);
		}

		this.allObligations.set (this.obligationList);
	}


	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//							-------------- periodKey --------------										
	//---------------------------------------------------------------------------------------------

	/**
	 *	Returns the {@code {taxYearStart}-{taxYearEndTwoDigit}} key of the tax year (starting 6 April)
	 *	that contains the end of the given period.
	 */

	private static String periodKey (final Period period)
	{
		final SimpleDate end = period.end;
		final int year = end.year();
		// The tax year is chosen by the end date. An end before 6 April of year N belongs to the
		// year starting in N-1. For example, an end year of 2027 before 6 April gives startYear
		// 2026, endTwo 27 and the key "2026-27".
		final int startYear = end.isBefore (new SimpleDate (year, 4, 6)) ? year - 1 : year;
		// The %02d keeps the leading zero at a century change. For example, startYear 2099 gives
		// endTwo 0 and the key "2099-00".
		final int endTwo = (startYear + 1) % 100;
		
		return startYear + "-" + String.format ("%02d", endTwo);
	}


	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//								-------------- callWithRetry --------------										
	//---------------------------------------------------------------------------------------------
	
	/**
	 *	Executes the given request, and if an invalid credentials exception is thrown, refreshes the token and
	 *	retries the request once.
	 */
	
	private Object callWithRetry (final Function function) 
	{
		// The token is read from storage on each attempt, so the retry picks up the refreshed
		// token.
		try
		{
			return function.apply (this.getRequestContext());
		}
		catch (final HmrcException exception)
		{
			// There is only one refresh and one retry. A second failure, or any HmrcException not
			// about credentials, reaches the caller. Other exceptions are not caught.
			if (exception.isInvalidCredentials())
			{
				refreshToken();
				return function.apply (this.getRequestContext());
			}
			else
				throw exception;
		}
	}
	
	
	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//								-------------- fetchPeriodData --------------									
	//---------------------------------------------------------------------------------------------
	
	/**
	 *	Fetches the period's cumulative data from HMRC using the stored access token, choosing the call by the
	 *	current business's type.
	 *	<p>
	 *	Transparently re-tries if the access token has expired, but doesn't re-prompt the user if the
	 *	refresh token has also expired; this just fails.
	 */
	
	public ObligationWrapper fetchPeriodData (final String mtdReference, final String taxYear, final Period period)
	{
		// A current business comes from either createTestBusiness or fetchObligationsForBusiness.
		Validate.notNull (this.currentBusiness, "No current business \u2014 fetchObligationsForBusiness must run first");
		
		// The type is read once, before the call, so a retry uses the same branch.
		final BusinessType businessType = this.currentBusiness.getBusinessType();
		
		return (ObligationWrapper) callWithRetry ((Function<TokenResult, ObligationWrapper>) context ->
		{
			switch (businessType)
			{
				// For property types the call's result is not used. The caller only gets the
				// period with empty maps.
				case UK_PROPERTY:
					HmrcNetworkService.fetchUkPropertyCumulative (context.accessToken, context.clientId, taxYear, mtdReference);
					return ObligationWrapper.ofPeriod (period);
												
				case FOREIGN_PROPERTY:
					HmrcNetworkService.fetchForeignPropertyCumulative (context.accessToken, context.clientId, taxYear, mtdReference);
					return ObligationWrapper.ofPeriod (period);
				
				default:
					// Any type other than the two property types is treated as self-employment,
					// and the wrapper comes from the call itself.
					return HmrcNetworkService.fetchSelfEmploymentCumulative (context.accessToken, context.clientId, taxYear, mtdReference);
			}
		});
	}
	
	
	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//								-------------- refreshToken --------------								
	//---------------------------------------------------------------------------------------------
	
	/**
	 *	Attempts to refresh the access and refresh tokens with the HMRC API, and stores the result.
	 */
	
	private void refreshToken()
	{
		// If no token has been stored yet, this holds null and the next line throws
		// NullPointerException.
		final TokenResult old = getRequestContext();
		// The client id is taken from the old token, not from HmrcConfig.
		final TokenResult token = HmrcNetworkService.refreshAccessToken (old.refreshToken, old.clientId);
		
		storeToken (token);
	}

	private void storeToken (final TokenResult token)
	{
		this.businessStore.getSettingsFacade().submitReturn (token, true);
	}
}
