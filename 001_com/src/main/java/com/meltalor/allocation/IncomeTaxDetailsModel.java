/*
 * Holds the editable state of an income tax details dialog: an HMRC code chosen through a
 * TypeSelector, a disallowable portion as percent text, and a cash date as text. The constructor
 * fills these from an existing TaxTreatment, and choosing an out-of-scope code clears both text
 * fields. validate turns the state into a TaxTreatment and hands it to the listener list from
 * getValueHolder. If a check fails, it records a message for getError and returns false instead.
 */
package com.meltalor.allocation;

import com.meltalor.business.TaxTreatment;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.hmrc.BusinessType;
import com.meltalor.network.hmrc.HmrcCategory;
import com.meltalor.ui.Formats;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import app.date.SimpleDate;

public class IncomeTaxDetailsModel
{
	/**
	 * Preset choices for the disallowable portion.
	 */
	private static final List percentageLabels = Arrays.asList ("0%", "25%", "50%", "75%", "100%");
	
	/**
	 * Its items mix HmrcCodeOption entries with null separators, so its selection may be null.
	 */
	private final TypeSelector codeModel;
	private final boolean cashBasis;
	
	private String disallowablePortion;
	private String cashDate;
	private String error;
	private final ListenerList listeners = new ListenerList ();

	public IncomeTaxDetailsModel ()
	{
		// Starts with no treatment, cash basis on, and self-employment codes.
		this (null, true, BusinessType.SELF_EMPLOYMENT);
	}
	
	public IncomeTaxDetailsModel (TaxTreatment initialValue, boolean cashBasis, BusinessType businessType)
	{
		this.cashBasis = cashBasis;
		codeModel = createModel (buildCodeList (businessType));
		
		if (initialValue == null) {
			// Index 0 is HmrcCodeOption.NORMAL, because buildCodeList adds it first.
			codeModel.assignIndex (0);		// normal case
			disallowablePortion = "0%";
			cashDate = "";
			return;
		}
		
		HmrcCategory code = initialValue.getCategoryFor (businessType);
		// This new option equals the list entry that has the same flag and category under
		// HmrcCodeOption.equals.
		codeModel.assignItem (new HmrcCodeOption (initialValue.outOfScope, code));
		
		if (initialValue.outOfScope) {
			// Out-of-scope treatments leave both text fields blank, as resetIfOutOfScope does.
			disallowablePortion = "";
			cashDate = "";
			return;
		}
		
		disallowablePortion = Formats.formatPercent (initialValue.disallowablePortion);
		cashDate = (initialValue.cashDate == null) ? "" : Formats.formatDate (initialValue.cashDate);
	}
	
	/** Menu entries: normal, out of scope, then income and expense codes, with null separators. */
	private static List buildCodeList (BusinessType businessType)
	{
		List result = new ArrayList ();
		result.add (HmrcCodeOption.NORMAL);
		result.add (HmrcCodeOption.OUT_OF_SCOPE);
		result.add (null);
		// Each section holds only the codes for this business type.
		result.addAll (buildCodeSection (AccountType.IncomeType, businessType));
		result.add (null);
		result.addAll (buildCodeSection (AccountType.ExpenseType, businessType));
		return result;
	}
	
	private static List buildCodeSection (AccountType type, BusinessType businessType)
	{
		// Sorting by display name keeps the menu order independent of the order
		// HmrcCategory.getAll returns.
		return Arrays.stream (HmrcCategory.getAll ())
			.filter (c -> c.getCategory () == type && c.getBusinessType () == businessType)
			.sorted (Comparator.comparing (HmrcCategory::getDisplayName))
			.map (c -> new HmrcCodeOption (false, c))
			.collect (Collectors.toList ());
	}
	
	private TypeSelector createModel (List codeList)
	{
		TypeSelector codeModel = new HmrcCodeListModel (this);
		codeModel.setItems (codeList);
		return codeModel;
	}

	public TypeSelector getCodeModel ()
	{
		return codeModel;
	}

	public List<String> getPercentageLabels ()
	{
		return percentageLabels;
	}

	public String getDisallowablePortion ()
	{
		return disallowablePortion;
	}
	
	public void setDisallowablePortion (String disallowablePortion)
	{
		// Null is stored as blank text, which parsePercentage reads as 0.
		this.disallowablePortion = (disallowablePortion == null) ? "" : disallowablePortion;
	}

	public String getCashDate ()
	{
		return cashDate;
	}
	
	public boolean isCashBasis ()
	{
		return cashBasis;
	}
	
	public String cashDateHelpText ()
	{
		if (isCashBasis ()) {
			return "Brightledger will normally use the date of the transaction to determine the income tax period for this transaction.  To use an alternative date for cash basis reporting, enter it here.";
		}
		
		return "For invoices and credit notes, the cash-basis ITSA quarterly update will use the date of the associated payments to determine if it should affect the update figures.";
	}

	public void setCashDate (String cashDate)
	{
		this.cashDate = (cashDate == null) ? "" : cashDate;
	}

	public boolean isOutOfScope ()
	{
		HmrcCodeOption code = (HmrcCodeOption) codeModel.getSelectedItem ();
		return code != null && code.outOfScope;
	}
	
	public void resetIfOutOfScope ()
	{
		// Only an out-of-scope selection clears the fields; any other selection keeps them.
		if (isOutOfScope ()) {
			disallowablePortion = "";
			cashDate = "";
		}
	}
	
	public String getError ()
	{
		return error;
	}

	public String getTitle ()
	{
		return "Income Tax Details";
	}

	public boolean validate ()
	{
		// Cleared first so that a successful run leaves no stale message.
		error = null;
		
		HmrcCodeOption code = (HmrcCodeOption) codeModel.getSelectedItem ();
		// Null here means a separator or nothing is selected.
		if (code == null) {
			error = "Please select an HMRC Code.";
			return false;
		}
		
		if (code.outOfScope) {
			// Out of scope skips the portion and date entirely, so bad text in those fields never
			// blocks it.
			listeners.set (new TaxTreatment (true, 0.0, null));
			return true;
		}
		
		Double portion = parsePercentage (disallowablePortion);
		if (portion == null) {
			error = "Invalid Disallowable Portion.";
			return false;
		}
		
		SimpleDate cashDate = null;
		if (isCashBasis ()) {			// cash-date ignored if not cash-basis
			String cashDateText = this.cashDate.trim ();
			if (! cashDateText.isEmpty ()) {
				try {
					cashDate = Formats.parseDate (cashDateText);
				} catch (ParseException e) {
					error = "Invalid Cash Date.";
					return false;
				}
			}
		}
		
		HmrcCategory category = code.code;
		TaxTreatment value = null;
		// Normal with a blank or 0% portion and no cash date publishes null rather than a
		// TaxTreatment.
		if (category != null || portion != 0.0 || cashDate != null) {
			value = new TaxTreatment (false, portion, cashDate, category);
		}
		
		// Listeners receive the value only after every check has passed.
		listeners.set (value);
		return true;
	}

	public ChangeSource getValueHolder ()
	{
		return listeners;
	}
	
	/** Parses text such as "25%" into a fraction; null if unparseable or outside 0-100%. */
	private static Double parsePercentage (String percent)
	{
		if (percent == null) {
			return null;
		}
		
		percent = percent.trim ();
		// Blank text means a zero portion.
		if (percent.isEmpty ()) {
			return 0.0;
		}
		
		// Example: " 25 % " trims to "25 %", loses the sign to become "25", parses to 25.0, and
		// after rounding and dividing gives 0.25. "150" gives 1.5 and "-5" gives -0.05, and both
		// are rejected.
		if (percent.endsWith ("%")) {
			percent = percent.substring (0, percent.length () - 1).trim ();
		}
		
		double result;
		try {
			result = Double.parseDouble (percent);
		} catch (NumberFormatException e) {
			return null;
		}
		
		// The five-place rounding applies to the percent before the division, not to the resulting
		// fraction.
		result = BigDecimal.valueOf (result).setScale (5, RoundingMode.HALF_UP).doubleValue () / 100;
		if (result < 0.0 || result > 1.0) {
			return null;
		}
		
		return result;
	}
}
