/*
 * Lists HMRC income and expense categories, each holding an API name, a display label, an income
 * flag and the business type whose form it belongs to. The constants form three groups
 * (self-employment, UK property with the UKP_ prefix, foreign property with the FP_ prefix) plus
 * CONSOLIDATED_EXPENSES, whose null business type makes appliesTo match every type. Lookups go by
 * display name, by ledger account label through a fixed map, or by business type for the fallback
 * categories. API names and display names repeat across groups, so the business type is needed to
 * tell such constants apart.
 */
package com.meltalor.network.hmrc;

import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.hmrc.BusinessType;

import java.util.HashMap;
import java.util.Map;

/**
 *	Meta-data for an income or expense category supported by HMRC.
 */	

public enum HmrcCategory 
{
	/**
	 * These are the self-employment entries, and the third argument marks income: the first three
	 * map to IncomeType in getCategory and the rest to ExpenseType.
	 */
	TURNOVER ("turnover", "Turnover", true, BusinessType.SELF_EMPLOYMENT),
	OTHER_INCOME ("other", "Other Income", true, BusinessType.SELF_EMPLOYMENT),
	TAX_TAKEN_OFF_TRADING_INCOME ("taxTakenOffTradingIncome", "Tax Taken Off Trading Income", true, BusinessType.SELF_EMPLOYMENT),
	/**
	 * Its null business type lets appliesTo return true for any type, including null; neither
	 * fallback method nor the ledger map returns it.
	 */
	CONSOLIDATED_EXPENSES ("consolidatedExpenses", "Consolidated Expenses", false, null),
	COST_OF_GOODS ("costOfGoods", "Cost of Goods", false, BusinessType.SELF_EMPLOYMENT),
	PAYMENTS_TO_SUBCONTRACTORS ("paymentsToSubcontractors", "Payments to Subcontractors", false, BusinessType.SELF_EMPLOYMENT),
	WAGES_AND_STAFF_COSTS ("wagesAndStaffCosts", "Wages and Staff Costs", false, BusinessType.SELF_EMPLOYMENT),
	CAR_VAN_TRAVEL_EXPENSES ("carVanTravelExpenses", "Car, Van and Travel Expenses", false, BusinessType.SELF_EMPLOYMENT),
	PREMISES_RUNNING_COSTS ("premisesRunningCosts", "Premises Running Costs", false, BusinessType.SELF_EMPLOYMENT),
	MAINTENANCE_COSTS ("maintenanceCosts", "Maintenance Costs", false, BusinessType.SELF_EMPLOYMENT),
	ADMIN_COSTS ("adminCosts", "Admin Costs", false, BusinessType.SELF_EMPLOYMENT),
	BUSINESS_ENTERTAINMENT_COSTS ("businessEntertainmentCosts", "Business Entertainment Costs", false, BusinessType.SELF_EMPLOYMENT),
	ADVERTISING_COSTS ("advertisingCosts", "Advertising Costs", false, BusinessType.SELF_EMPLOYMENT),
	INTEREST_ON_BANK_OTHER_LOANS ("interestOnBankOtherLoans", "Interest on Bank and Other Loans", false, BusinessType.SELF_EMPLOYMENT),
	FINANCE_CHARGES ("financeCharges", "Finance Charges", false, BusinessType.SELF_EMPLOYMENT),
	IRRECOVERABLE_DEBTS ("irrecoverableDebts", "Irrecoverable Debts", false, BusinessType.SELF_EMPLOYMENT),
	PROFESSIONAL_FEES ("professionalFees", "Professional Fees", false, BusinessType.SELF_EMPLOYMENT),
	DEPRECIATION ("depreciation", "Depreciation", false, BusinessType.SELF_EMPLOYMENT),
	OTHER_EXPENSES ("otherExpenses", "Other Expenses", false, BusinessType.SELF_EMPLOYMENT),
	
	/**
	 * The UK property entries reuse several self-employment API names, such as
	 * premisesRunningCosts and professionalFees. They also reuse display names such as Other
	 * Income, so fromDisplayName returns the self-employment constant for those labels.
	 */
	UKP_PREMIUMS_OF_LEASE_GRANT ("premiumsOfLeaseGrant", "Premiums of Lease Grant", true, BusinessType.UK_PROPERTY),
	UKP_REVERSE_PREMIUMS ("reversePremiums", "Reverse Premiums", true, BusinessType.UK_PROPERTY),
	/**
	 * Its API name is periodAmount, unlike its display label.
	 */
	UKP_RENTAL_INCOME ("periodAmount", "Rental Income", true, BusinessType.UK_PROPERTY),
	UKP_TAX_DEDUCTED ("taxDeducted", "Tax Deducted", true, BusinessType.UK_PROPERTY),
	UKP_OTHER_INCOME ("otherIncome", "Other Income", true, BusinessType.UK_PROPERTY),
	UKP_RENT_A_ROOM_INCOME ("rentsReceived", "Rent a Room Income", true, BusinessType.UK_PROPERTY),
	UKP_PREMISES_RUNNING_COSTS ("premisesRunningCosts", "Premises Running Costs", false, BusinessType.UK_PROPERTY),
	UKP_REPAIRS_AND_MAINTENANCE ("repairsAndMaintenance", "Repairs and Maintenance", false, BusinessType.UK_PROPERTY),
	UKP_FINANCIAL_COSTS ("financialCosts", "Financial Costs", false, BusinessType.UK_PROPERTY),
	UKP_PROFESSIONAL_FEES ("professionalFees", "Professional Fees", false, BusinessType.UK_PROPERTY),
	UKP_COST_OF_SERVICES ("costOfServices", "Cost of Services", false, BusinessType.UK_PROPERTY),
	/**
	 * It shares the API name other with OTHER_INCOME and FP_OTHER_EXPENSES, though OTHER_INCOME is
	 * an income entry.
	 */
	UKP_OTHER_EXPENSES ("other", "Other Expenses", false, BusinessType.UK_PROPERTY),
	UKP_RESIDENTIAL_FINANCIAL_COST ("residentialFinancialCost", "Residential Financial Cost", false, BusinessType.UK_PROPERTY),
	UKP_TRAVEL_COSTS ("travelCosts", "Travel Costs", false, BusinessType.UK_PROPERTY),
	UKP_RESIDENTIAL_FINANCIAL_COSTS_CARRIED_FORWARD ("residentialFinancialCostsCarriedForward", "Residential Financial Costs Carried Fwd", false, BusinessType.UK_PROPERTY),
	UKP_RENT_A_ROOM_ALLOWANCE ("amountClaimed", "Rent a Room Allowance", false, BusinessType.UK_PROPERTY), 
	
	/**
	 * These are the foreign property entries. Rental Income is also the display name of
	 * UKP_RENTAL_INCOME, so fromDisplayName("Rental Income") returns the UK constant and never
	 * this one.
	 */
	FP_RENTAL_INCOME ("rentAmount", "Rental Income", true, BusinessType.FOREIGN_PROPERTY),
	FP_PREMIUMS_OF_LEASE_GRANT ("premiumsOfLeaseGrant", "Premiums of Lease Grant", true, BusinessType.FOREIGN_PROPERTY),
	FP_OTHER_PROPERTY_INCOME ("otherPropertyIncome", "Other Property Income", true, BusinessType.FOREIGN_PROPERTY),
	FP_FOREIGN_TAX_PAID ("foreignTaxPaidOrDeducted", "Foreign Tax Paid or Deducted", true, BusinessType.FOREIGN_PROPERTY),
	FP_SPECIAL_WITHHOLDING_TAX ("specialWithholdingTaxOrUkTaxPaid", "Special Withholding Tax or UK Tax Paid", true, BusinessType.FOREIGN_PROPERTY),
	FP_PREMISES_RUNNING_COSTS ("premisesRunningCosts", "Premises Running Costs", false, BusinessType.FOREIGN_PROPERTY),
	FP_REPAIRS_AND_MAINTENANCE ("repairsAndMaintenance", "Repairs and Maintenance", false, BusinessType.FOREIGN_PROPERTY),
	FP_FINANCIAL_COSTS ("financialCosts", "Financial Costs", false, BusinessType.FOREIGN_PROPERTY),
	FP_PROFESSIONAL_FEES ("professionalFees", "Professional Fees", false, BusinessType.FOREIGN_PROPERTY),
	FP_TRAVEL_COSTS ("travelCosts", "Travel Costs", false, BusinessType.FOREIGN_PROPERTY),
	FP_COST_OF_SERVICES ("costOfServices", "Cost of Services", false, BusinessType.FOREIGN_PROPERTY),
	FP_RESIDENTIAL_FINANCIAL_COST ("residentialFinancialCost", "Residential Financial Cost", false, BusinessType.FOREIGN_PROPERTY),
	FP_RESIDENTIAL_FINANCIAL_COSTS_CARRIED_FORWARD ("broughtFwdResidentialFinancialCost", "Residential Financial Cost Brought Fwd", false, BusinessType.FOREIGN_PROPERTY),
	FP_OTHER_EXPENSES ("other", "Other Expenses", false, BusinessType.FOREIGN_PROPERTY);
	
	/**
	 * Maps a ledger account label to its category, and several labels share a target: Electricity,
	 * Gas, Property Insurance, Rent and Water Rates all map to PREMISES_RUNNING_COSTS. It is read
	 * only by fromLedgerLabel, after the static block has filled it.
	 */
	private static final Map<String, HmrcCategory> byLedgerLabel;

	/**
	 * Enum constants are created before this static block runs, so they can be used as map values
	 * here.
	 */
	static
	{
		byLedgerLabel = new HashMap<>();
		// Keys must match exactly, including case and punctuation. Every target is a
		// self-employment constant, so a ledger label never resolves to a UKP_ or FP_ category.
		byLedgerLabel.put ("Sales Income", TURNOVER);
		byLedgerLabel.put ("Other Income", OTHER_INCOME);
		byLedgerLabel.put ("Interest Received", OTHER_INCOME);
		byLedgerLabel.put ("Discount Received", OTHER_INCOME);
		byLedgerLabel.put ("Gain (or Loss) due to Flat Rate VAT", OTHER_INCOME);
		byLedgerLabel.put ("Cost of Goods Sold", COST_OF_GOODS);
		byLedgerLabel.put ("Subcontractor Costs", PAYMENTS_TO_SUBCONTRACTORS);
		byLedgerLabel.put ("Accounting, Legal and Professional Services", PROFESSIONAL_FEES);
		byLedgerLabel.put ("Advertising and Entertainment", ADVERTISING_COSTS);
		byLedgerLabel.put ("Bad Debts Expense", IRRECOVERABLE_DEBTS);
		byLedgerLabel.put ("Depreciation and Loss on Sale", DEPRECIATION);
		byLedgerLabel.put ("Employee Costs", WAGES_AND_STAFF_COSTS);
		byLedgerLabel.put ("Bank Fees", FINANCE_CHARGES);
		byLedgerLabel.put ("Interest Charges", INTEREST_ON_BANK_OTHER_LOANS);
		byLedgerLabel.put ("General Office Costs", ADMIN_COSTS);
		byLedgerLabel.put ("Postage and Stationery", ADMIN_COSTS);
		byLedgerLabel.put ("Telephone and Internet", ADMIN_COSTS);
		byLedgerLabel.put ("Motor Expenses", CAR_VAN_TRAVEL_EXPENSES);
		byLedgerLabel.put ("Electricity", PREMISES_RUNNING_COSTS);
		byLedgerLabel.put ("Gas", PREMISES_RUNNING_COSTS);
		byLedgerLabel.put ("Property Insurance", PREMISES_RUNNING_COSTS);
		byLedgerLabel.put ("Rent", PREMISES_RUNNING_COSTS);
		byLedgerLabel.put ("Water Rates", PREMISES_RUNNING_COSTS);
		byLedgerLabel.put ("Repairs", MAINTENANCE_COSTS);
		byLedgerLabel.put ("Travel", CAR_VAN_TRAVEL_EXPENSES);
		byLedgerLabel.put ("Uncategorised Expenses", OTHER_EXPENSES);
	}

	
	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//								-------------- getAll --------------											
	//---------------------------------------------------------------------------------------------
	
	public static HmrcCategory[] getAll()
	{
		// The array is copied, so a caller can change the returned array without affecting later
		// calls.
		return values().clone();
	}

	
	/**
	 * The same value can appear on several constants, for example travelCosts on UKP_TRAVEL_COSTS
	 * and FP_TRAVEL_COSTS, so it is not a lookup key by itself.
	 */
	private final String apiName;
	private final String displayName;
	/**
	 * Decides getCategory: true gives IncomeType and false gives ExpenseType.
	 */
	private final boolean income;
	/**
	 * Null only for CONSOLIDATED_EXPENSES, which appliesTo treats as matching every type.
	 */
	private final BusinessType businessType;
				
	HmrcCategory (final String apiName, final String displayName, final boolean income, final BusinessType businessType)
	{
		this.apiName = apiName;
		this.displayName = displayName;
		this.income = income;
		this.businessType = businessType;
	}
	
	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//								-------------- getApiName --------------										
	//---------------------------------------------------------------------------------------------
	
	public String getApiName()
	{
		return apiName;
	}
	
	
	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//								-------------- getDisplayName --------------									
	//---------------------------------------------------------------------------------------------
	
	public String getDisplayName()
	{
		return displayName;
	}
	

	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//								-------------- getBusinessType --------------									
	//---------------------------------------------------------------------------------------------
	
	public BusinessType getBusinessType()
	{
		return businessType;
	}
	
	
	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//								-------------- getCategory --------------										
	//---------------------------------------------------------------------------------------------
	
	public AccountType getCategory()
	{
		// Tax figures are flagged as income too, so UKP_TAX_DEDUCTED and FP_FOREIGN_TAX_PAID both
		// return IncomeType.
		return income ? AccountType.IncomeType : AccountType.ExpenseType;
	}
	

	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//								-------------- fromDisplayName --------------									
	//---------------------------------------------------------------------------------------------
	
	public static HmrcCategory fromDisplayName (final String displayName)
	{
		// Scans in declaration order and returns the first match, so for a shared label such as
		// Premises Running Costs the self-employment constant wins over the UKP_ and FP_ ones.
		for (final HmrcCategory category: getAll())
		{
			// The comparison is exact and case-sensitive against the stored label; a null argument
			// never matches, so the method returns null.
			if (category.displayName.equals (displayName))
				return category;
		}
		
		return null;
	}
	
	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//								-------------- fromLedgerLabel --------------									
	//---------------------------------------------------------------------------------------------
	
	/**
	 *	Returns the HMRC category matching the given ledger account label, or {@code null} if no
	 *	existing categories match. 
	 */
	
	public static HmrcCategory fromLedgerLabel (final String ledgerLabel)
	{
		// This is a HashMap lookup, so an unmapped or null label returns null rather than
		// throwing.
		return byLedgerLabel.get (ledgerLabel);
	}
	
	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//								-------------- appliesTo --------------										
	//---------------------------------------------------------------------------------------------
	
	/**
	 *	Returns {@code true} if this category exists on the HMRC form for the given 
	 *	{@link BusinessType}. Categories with a {@code null} business type are not tied to any
	 *	specific type and always apply.
	 */
	
	public boolean appliesTo (final BusinessType type)
	{
		// A typed category matches only its own type, so TURNOVER.appliesTo(UK_PROPERTY) and
		// TURNOVER.appliesTo(null) are both false.
		return businessType == null || businessType == type;
	}
	
	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//							-------------- defaultIncomeFor --------------								
	//---------------------------------------------------------------------------------------------
	
	/**
	 *	The fallback income category for the given business type.
	 *	<p>
	 *	Returns the <em>prefixed</em> UKP_/FP_ variant for property types (the generic
	 *	{@code OTHER_INCOME} is self-employment only and does not exist in the property buckets),
	 *	and the unprefixed {@code OTHER_INCOME} for self-employment.
	 */
	
	public static HmrcCategory defaultIncomeFor (final BusinessType type)
	{
		// A null type makes the switch throw NullPointerException. Every type other than the two
		// property ones, not only SELF_EMPLOYMENT, falls to the default.
		switch (type)
		{
			// For UK_PROPERTY this yields the API name otherIncome rather than other, which the
			// self-employment OTHER_INCOME uses.
			case UK_PROPERTY:		return UKP_OTHER_INCOME;
			// Yields the constant whose API name is otherPropertyIncome.
			case FOREIGN_PROPERTY:	return FP_OTHER_PROPERTY_INCOME;
			default:				return OTHER_INCOME;
		}
	}
	
	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//							-------------- defaultExpenseFor --------------								
	//---------------------------------------------------------------------------------------------
	
	/**
	 *	The fallback expense category for the given business type.
	 *	<p>
	 *	Returns the <em>prefixed</em> UKP_/FP_ variant for property types (the generic
	 *	{@code OTHER_EXPENSES} is self-employment only and does not exist in the property buckets),
	 *	and the unprefixed {@code OTHER_EXPENSES} for self-employment.
	 */
	
	public static HmrcCategory defaultExpenseFor (final BusinessType type)
	{
		// Works like defaultIncomeFor: a null type throws NullPointerException and non-property
		// types fall to OTHER_EXPENSES.
		switch (type)
		{
			// Both property fallbacks here carry the API name other, while OTHER_EXPENSES uses
			// otherExpenses, so the API name sent depends on the type chosen.
			case UK_PROPERTY:		return UKP_OTHER_EXPENSES;
			case FOREIGN_PROPERTY:	return FP_OTHER_EXPENSES;
			default:				return OTHER_EXPENSES;
		}
	}
}
