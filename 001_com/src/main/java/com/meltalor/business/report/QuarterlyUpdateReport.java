/*
 * Builds ITSA quarterly update reports from a ledger. buildEntries turns each document that falls
 * in the period into ReportLine items, using either accrual or cash-basis rules. A detail or
 * summary factory then lays those items out as rows grouped by HMRC category. On accrual, invoice
 * lines are taken at full value; on cash basis they enter through allocations, scaled by
 * allocation over outstanding total. Each line also carries an apportioned amount derived from a
 * rate, and the layout reports that amount in a separate disallowable expense section. Laying out
 * a report fills totals and disallowableTotals, so read those maps after a factory returns.
 */
package com.meltalor.business.report;

import com.meltalor.business.AccountLineItem;
import com.meltalor.business.AccountingBasis;
import com.meltalor.business.AmountPair;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.ContactType;
import com.meltalor.business.Document;
import com.meltalor.business.EndOfYearAdjustment;
import com.meltalor.business.Invoice;
import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Ledger;
import com.meltalor.business.Posting;
import com.meltalor.business.TaxTreatment;
import com.meltalor.business.Transaction;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.hmrc.BusinessType;
import com.meltalor.network.hmrc.HmrcCategory;
import com.meltalor.ui.Formats;
import app.date.SimpleDate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Stream;

import org.apache.commons.lang.Validate;

public class QuarterlyUpdateReport extends PeriodReport {

	/**
	 * Filled per category by addSection or addSummarySections. LinkedHashMap keeps keys in the
	 * order they were first put.
	 */
	public final Map<HmrcCategory, BigDecimal> totals = new LinkedHashMap<>();
	public final Map<HmrcCategory, BigDecimal> disallowableTotals = new LinkedHashMap<>();
	
	private QuarterlyUpdateReport(String name, BusinessFile file, List<Column> columns) {
		super(name, file, columns);
	}
	
	/*
	 * Calculate report data
	 */
	
	public static List<ReportLine> buildEntries(Ledger ledger, Period period, AccountingBasis basis, BusinessType businessType) {
		// Any basis other than CASH_BASIS, including null, takes the accrual path.
		if (basis == AccountingBasis.CASH_BASIS) {
			return cashBasisEntries(ledger, period, businessType);
		} else {
			return accrualEntries(ledger, period, businessType);
		}
	}

	private static List<ReportLine> accrualEntries(Ledger ledger, Period period, BusinessType businessType) {
		List<ReportLine> entries = new ArrayList<>();
		for (Document tran : ledger.getTransactions()) {
			if (isExcluded(period, tran)) {
				continue;
			}
			// An Invoice2 with an override adds nothing on accrual; the same check appears per
			// allocation on the cash path.
			if (tran instanceof Invoice2 && ((Invoice2) tran).hasOverride()) {
				continue;
			}
			if (tran instanceof Invoice2) {
				// A ratio of 1/1 makes scaleAmount return every line amount exactly, unrounded.
				addSplitEntries(entries, tran, (Invoice2) tran, BigDecimal.ONE, BigDecimal.ONE, businessType);
			} else {
				addEntries(entries, tran, false, businessType);
			}
		}
		return entries;
	}

	private static List<ReportLine> cashBasisEntries(Ledger ledger, Period period, BusinessType businessType) {
		List<ReportLine> entries = new ArrayList<>();
		for (Document tran : ledger.getTransactions()) {
			// Cash-basis inclusion can be decided by an adjustment's cashDate rather than the
			// document date.
			if (isExcludedCashBasis(period, tran)) {
				continue;
			}
			// Invoice2 documents are never read directly here; their lines reach the report only
			// through allocations on InvoiceBase documents.
			if (tran instanceof Invoice2) {
				continue;
			}
			if (tran instanceof InvoiceBase) {
				InvoiceBase inv = (InvoiceBase) tran;
				for (AmountPair allocation : inv.getAllocations()) {
					addAllocatedEntry(entries, inv, allocation, businessType);
				}
				addPropertyAdjustments(entries, inv);
			}
			// InvoiceBase documents also fall through to addEntries, so their own postings are
			// reported alongside the allocated lines.
			addEntries(entries, tran, true, businessType);
		}
		return entries;
	}
	
	private static void addEntries(List<ReportLine> entries, Document doc, boolean forceCash, BusinessType businessType) {
		if (doc instanceof Transaction) {
			addCalculatedEntries(entries, doc, (Transaction) doc, forceCash, businessType);
			
		} else {
			// For non-Transaction documents only income and expense postings are kept, with no
			// category and a rate of 0, so their apportioned amount is always zero.
			doc.getEntries().forEach(posting -> {
				if (isTradingCategory(posting.getAccount().getAccountType())) {
					HmrcCategory category = null;
					addEntry(entries, posting.getAccount(), category, doc, posting.getAmount(), 0, doc.getDate());
				}
			});
		}
	}
	
	private static void addCalculatedEntries(List<ReportLine> entries, Document doc, Transaction tran, boolean forceCash, BusinessType businessType) {
		// A transaction for which hasAdjustment is true contributes no lines at all.
		if (tran.hasAdjustment()) {
			return;
		}
		double pct = tran.getAdjustmentRate();

		HmrcCategory tax = tran.getTaxFor(businessType);
		
		TaxTreatment adjustment = tran.getAdjustment();
		SimpleDate taxDate;
		if (forceCash && adjustment != null && adjustment.cashDate != null) {
			// on cash basis the adjustment's own date takes precedence
			taxDate = adjustment.cashDate;
		} else {
			taxDate = tran.getDate();
		}
		
		for (AccountLineItem li : tran.getLines()) {
			Account2 acct = li.getAccount();
			// Non-trading accounts are still included whenever the transaction resolves to a tax
			// category.
			if (isTradingCategory(acct.getAccountType()) || tax != null) {
				addEntry(entries, acct, tax, doc, li.getAmountExTax(), pct, taxDate);
			}
		}
		Posting taxLine = tran.getTaxLine();
		if (taxLine == null) {
			return;
		}
		// The tax line uses the same category, rate and date as the item lines.
		addEntry(entries, taxLine.getAccount(), tax, doc, taxLine.getAmount(), pct, taxDate);
	}
	
	private static void addSplitEntries(List<ReportLine> entries, Document doc, Invoice2 inv,
			BigDecimal num, BigDecimal denom, BusinessType businessType) {
		// The override amount serves as the apportionment rate for every line of this invoice, the
		// CIS lines included.
		double pct = inv.getOverrideAmount();
		
		HmrcCategory tax = inv.getHmrcBox(businessType);

		for (InvoiceLine li : inv.getLines()) {
			if (li.isDescriptionOnly()) {
				continue;
			}
			if (li.isCisLine() && businessType == BusinessType.SELF_EMPLOYMENT) {
				// CIS lines only count for customers, as tax taken off trading income
				if (inv.getParty().getContactType() == ContactType.CUSTOMER) {
					HmrcCategory cis = HmrcCategory.TAX_TAKEN_OFF_TRADING_INCOME;
					addScaledEntry(entries, li.getAccount(), cis, doc, li.getAmount(), num, denom, pct, doc.getDate());
				}
				continue;
			}
			Account2 acct = li.getAccount();
			if (isTradingCategory(acct.getAccountType()) || tax != null) {
				addScaledEntry(entries, acct, tax, doc, li.getAmount(), num, denom, pct, doc.getDate());
			}
		}
		// The trailing entry is scaled by the same ratio as the lines, so a half-paid invoice
		// reports half its tax.
		Posting taxLine = inv.getTrailingEntry();
		if (taxLine == null) {
			return;
		}
		addScaledEntry(entries, taxLine.getAccount(), tax, doc, taxLine.getAmount(), num, denom, pct, doc.getDate());
	}
	
	private static void addScaledEntry(List<ReportLine> entries, Account2 acct, HmrcCategory category, Document doc, Amount amount,
			BigDecimal num, BigDecimal denom, double pct, SimpleDate dateRange) {
		Amount actual = scaleAmount(amount, num, denom);
		// A line that scales to zero, such as 0.004 of a pound after rounding, adds no ReportLine.
		if (actual.isZero()) {
			return;
		}
		addEntry(entries, acct, category, doc, actual, pct, dateRange);
	}

	private static void addEntry(List<ReportLine> entries, Account2 acct, HmrcCategory category, Document doc, Amount amount, double pct, SimpleDate taxPeriod) {
		Amount allowable = apportionAmount(amount, acct, category, pct);
		entries.add(new ReportLine(acct, category, doc, amount, allowable, taxPeriod));
	}

	private static Amount apportionAmount(Amount amount, Account2 acct, HmrcCategory category, double pct) {
		// An explicit category decides the type; only without one is the account's own type used.
		AccountType type = category != null ? category.getCategory() : acct == null ? null : acct.getAccountType();
		if (type != AccountType.ExpenseType) {
			return Amount.ZERO;
		}
		// A rate of 0 or below yields a zero apportioned amount, so on the detail report the whole
		// amount lands in the ordinary expense section.
		if (pct <= 0) {
			return Amount.ZERO;
		}
		// Example: 120.00 at rate 0.25 gives 30.00, rounded half-up to two places.
		Amount adjusted = amount.times(BigDecimal.valueOf(pct));
		return adjusted.rounded(2, BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * When num equals denom the amount is returned exactly, with no rounding. Otherwise 250.00
	 * paid 100 of a 300 total gives 250 × 100 / 300 = 83.33.
	 */
	private static Amount scaleAmount(Amount amount, BigDecimal num, BigDecimal denom) {
		if (num.compareTo(denom) == 0) {
			return amount;
		}
		return amount.times(num).divideBy(denom, 2, BigDecimal.ROUND_HALF_UP);
	}
	
	private static void addAllocatedEntry(List<ReportLine> entries, InvoiceBase invoice, AmountPair allocated, BusinessType businessType) {
		// Allocations against an invoice with an override are dropped, matching the accrual path's
		// skip.
		InvoiceTransaction tran = allocated.invoice;
		if (tran.hasOverride()) {
			return;
		}
		Amount outstanding = tran.getOutstanding();
		// A zero allocation is checked first, so it adds nothing even when the total is zero.
		if (allocated.amount.isZero()) {
			return;
		}
		// With a zero total there is no ratio to divide by, so the allocation is reported
		// as an unallocated adjustment instead.
		if (outstanding.isZero()) {
			addAdjustment(entries, invoice, allocated.amount);
			return;
		}
		BigDecimal num = allocated.amount.toDecimal();
		BigDecimal denom = outstanding.toDecimal();
		// The paid fraction is allocation / total, applied to every line of the allocated
		// invoice.
		addSplitEntries(entries, invoice, tran, num, denom, businessType);
	}
	
	private static void addPropertyAdjustments(List<ReportLine> entries, InvoiceBase invoice) {
		if (!(invoice instanceof Invoice)) {
			return;
		}
		Invoice inv = (Invoice) invoice;
		// Called for every cash-basis InvoiceBase; addAdjustment drops it when the adjusted amount
		// is zero.
		addAdjustment(entries, inv, inv.getAdjustedAmount());
		
	}
	
	private static void addAdjustment(List<ReportLine> entries, InvoiceBase invoice, Amount amount) {
		if (amount.isZero()) {
			return;
		}
		HmrcCategory category = null;
		Account2 account = null;
		// The account is null, so resolveCode later picks income or expense from the contact
		// type. ReportLine accepts this only because the source is an InvoiceBase.
		entries.add(new ReportLine(account, category, invoice, amount, Amount.ZERO, invoice.getDate()));
	}
	
	public static boolean isBelowTurnoverLimit(List<ReportLine> entries, Period period, BusinessType businessType) {
		// Throws IllegalArgumentException on a null business type, before any entry is read.
		Validate.notNull(businessType);
		Amount turnover = Amount.ZERO;
		for (ReportLine entry : entries) {
			HmrcCategory category = resolveCode(entry, businessType);
			if (category.getCategory() == AccountType.IncomeType) {
				turnover = turnover.add(entry.amount);
			}
		}
		// The day count includes both ends. A 91-day quarter with income of 20000 annualises to
		// 20000 × 365 / 91 = 80219.78, which is below 90000, so the result is true.
		int days = period.start.daysUntil(period.end) + 1;
		Amount annual = turnover.times(BigDecimal.valueOf(365)).divideBy(BigDecimal.valueOf(days), 2);
		Amount threshold = new Amount("90000", true);
		return annual.compareTo(threshold) < 0;
	}
	
	/*
	 * Report layout
	 */
	
	public static QuarterlyUpdateReport createReport(BusinessFile file, Period period, AccountingBasis basis) {
		BusinessType businessType = getBusinessType(file);
		
		List<ReportLine> entries = buildEntries(file.getDataStore(), period, basis, businessType);
		// Built reports always pass false, so expense lines stay under their own categories and
		// self-employment gets a disallowable section.
		return createDetailReport(file, period, basis, entries, false, businessType);
	}
	
	public static QuarterlyUpdateReport createDetailReport(BusinessFile file, Period period, AccountingBasis basis, List<ReportLine> entries, boolean disallowable, BusinessType businessType) {
		QuarterlyUpdateReport r = new QuarterlyUpdateReport("ITSA Quarterly Update Detail", file, detailColumns());
		r.addHeader(period, basis);
		// The disallowable argument is passed into groupByCode's cash parameter.
		r.groupByCode(entries, disallowable, businessType);
		return r;
	}
	
	public static QuarterlyUpdateReport createSummaryReport(BusinessFile file, Period period, AccountingBasis basis, Map<HmrcCategory, BigDecimal> summary, Map<HmrcCategory, BigDecimal> disallowable, BusinessType businessType) {
		QuarterlyUpdateReport r = new QuarterlyUpdateReport("ITSA Quarterly Update Summary", file, summaryColumns());
		r.addHeader(period, basis);
		r.addSummarySections(summary, disallowable);
		return r;
	}
	
	private static BusinessType getBusinessType(BusinessFile file) {
		// Falls back to SELF_EMPLOYMENT when the company type has no category.
		BusinessType type = file.getCompanyDetails().getType().category;
		return type != null ? type : BusinessType.SELF_EMPLOYMENT;
	}
	
	private void addHeader(Period period, AccountingBasis basis) {
		String[] blank = new String[columns.size()];
		Arrays.fill(blank, "");
		// The period description goes in the first column only; the other cells are empty strings
		// so the row has the full column count.
		blank[0] = describePeriodWith(period, basis) + ":";
		addBlankLine();
		addRow(ReportRow.rowOf(RowStyle.NORMAL, blank));
		addBlankLine();
	}
	
	private static HmrcCategory resolveCode(ReportLine entry, BusinessType businessType) {
		if (entry.allocation == null) {
			// Only lines built with a null account reach this branch, and ReportLine's constructor
			// ensures their source is an InvoiceBase. A customer contact gives the default income
			// code and any other contact gives the default expense code.
			boolean income = ((InvoiceBase) entry.source).getContact().getContactType() == ContactType.CUSTOMER;
			return income ? HmrcCategory.defaultIncomeFor(businessType) : HmrcCategory.defaultExpenseFor(businessType);
		}
		// An explicit code wins without checking that it applies to the business type;
		// validateCodes catches a mismatch later.
		if (entry.code != null) {
			return entry.code;
		}
		HmrcCategory category = entry.allocation.getHmrcCategory(businessType);
		if (category == null) {
			// When the account has no category for this business type, its name is tried as a
			// ledger label.
			category = HmrcCategory.fromLedgerLabel(entry.allocation.getName());
		}
		// A looked-up category meant for another business type is discarded, so the default below
		// is used instead.
		if (category != null && !category.appliesTo(businessType)) {
			category = null;
		}
		if (category == null) {
			category = entry.allocation.getAccountType() == AccountType.ExpenseType ?
					HmrcCategory.defaultExpenseFor(businessType) : HmrcCategory.defaultIncomeFor(businessType);
		}
		return category;
	}

	private void groupByCode(List<ReportLine> entries, boolean cash, BusinessType businessType) {
		Map<HmrcCategory, List<ReportLine>> groups = new LinkedHashMap<>();
		for (ReportLine entry : entries) {
			HmrcCategory category = resolveCode(entry, businessType);
			// With the flag set, every expense code that counts toward totals is merged into
			// CONSOLIDATED_EXPENSES, while codes left out of totals keep their own group.
			if (cash && category.getCategory() == AccountType.ExpenseType && countsTowardTotal(category)) {
				category = HmrcCategory.CONSOLIDATED_EXPENSES;
			}
			groups.computeIfAbsent(category, k -> new ArrayList<>()).add(entry);
		}
		
		// Income comes first, then expenses; the disallowable pass runs only for self-employment
		// when the flag is false.
		addSection(groups, AccountType.IncomeType, false);
		addSection(groups, AccountType.ExpenseType, false);
		if (!cash && businessType == BusinessType.SELF_EMPLOYMENT) {
			addSection(groups, AccountType.ExpenseType, true);
		}
		// Guarantees at least one income key and one expense key, each with zero, so callers of
		// totals always find both types.
		if (!totals.keySet().stream().anyMatch(h -> h.getCategory() == AccountType.IncomeType)) {
			totals.put(HmrcCategory.defaultIncomeFor(businessType), BigDecimal.ZERO);
		}
		if (!totals.keySet().stream().anyMatch(h -> h.getCategory() == AccountType.ExpenseType)) {
			totals.put(HmrcCategory.defaultExpenseFor(businessType), BigDecimal.ZERO);
		}
		validateCodes(businessType);
	}
	
	private void validateCodes(BusinessType businessType) {
		// Throws IllegalArgumentException on the first code in either map that does not apply to
		// the business type.
		Stream.concat(totals.keySet().stream(), disallowableTotals.keySet().stream())
			.forEach(hmrcCode -> Validate.isTrue(hmrcCode.appliesTo(businessType), "HMRC code " + hmrcCode + " does not match business type " + businessType));
	}

	private void addSection(Map<HmrcCategory, List<ReportLine>> groups, AccountType type, boolean sla) {
		List<Entry<HmrcCategory, List<ReportLine>>> sections = new ArrayList<>(groups.entrySet());
		// Categories are printed in enum declaration order, not in the order the entries were met.
		sections.sort(Entry.comparingByKey(Comparator.comparingInt(Enum::ordinal)));
		
		Map<HmrcCategory, BigDecimal> total = sla ? disallowableTotals : totals;
		BigDecimal sectionTotal = BigDecimal.ZERO;
		boolean some = false;
		for (Entry<HmrcCategory, List<ReportLine>> e : sections) {
			if (e.getKey().getCategory() != type) {
				continue;
			}
			String name = (sla ? "Disallowable " : "") + e.getKey().getDisplayName();
			
			List<ReportLine> entries = new ArrayList<>(e.getValue());
			// List.sort is stable, so lines with the same date keep their ledger order.
			entries.sort(Comparator.comparing((ReportLine r) -> r.date));
			
			List<ReportRow> rows = new ArrayList<>();
			BigDecimal subtotal = BigDecimal.ZERO;
			for (ReportLine entry : entries) {
				// The disallowable pass prints the apportioned amount, while the ordinary pass
				// prints the remainder. For example, 120.00 with 30.00 apportioned shows 90.00 in
				// the ordinary section and 30.00 in the disallowable section.
				Amount actual = sla ? entry.allowedAmount : entry.amount.subtract(entry.allowedAmount);
				if (actual.isZero()) {
					continue;
				}
				// Values are rounded to the account type's scale before subtotalling, so the
				// subtotal matches the printed figures.
				BigDecimal amount = actual.scaledTo(type.getScale());
				
				subtotal = subtotal.add(amount);
				
				String acct = entry.allocation != null ? entry.allocation.getName() : "No allocation";
				String memo = entry.source.getDescription();
				String taxPeriod = Formats.formatDate(entry.date);
				ReportRow row = ReportRow.plainRow(RowStyle.NORMAL, "   " + acct, memo, taxPeriod,
						entry.source.getReference(), Formats.formatDecimal(amount));
				row.source = new RowKey(entry.source);
				rows.add(row);
			}
			// A category whose lines are all zero gets no heading and no entry in the totals map.
			if (rows.isEmpty()) {
				continue;
			}
			addRow(ReportRow.rowOf(RowStyle.HEADING_MAJOR, name, "", "", "", ""));
			for (ReportRow row : rows) {
				addRow(row);
			}
			total.put(e.getKey(), subtotal);
			
			addRow(ReportRow.plainRow(RowStyle.SUBTOTAL_MINOR, "Total " + name, "", "", "", Formats.formatDecimal(subtotal)));
			addBlankLine();
			
			// Codes excluded by countsTowardTotal still get their own subtotal row and map entry,
			// but are left out of the section total.
			if (countsTowardTotal(e.getKey())) {
				sectionTotal = sectionTotal.add(subtotal);
			}
			some = true;
		}
		// An empty disallowable pass prints nothing, whereas the income and expense passes always
		// print a total row, even when it is 0.
		if (sla && !some) {
			return;
		}
		String title = type == AccountType.IncomeType ? "INCOME" : "EXPENSES";
		if (sla) {
			title = "DISALLOWABLE " + title;
		}
		addRow(ReportRow.plainRow(RowStyle.TOTAL, "TOTAL " + title, "", "", "", Formats.formatDecimal(sectionTotal)));
		addBlankLine();
	}
	
	private void addSummarySections(Map<HmrcCategory, BigDecimal> summary, Map<HmrcCategory, BigDecimal> disallowable) {
		// The totals come straight from the given maps, so the summary reflects the caller's
		// figures without recomputing them.
		totals.putAll(summary);
		disallowableTotals.putAll(disallowable);

		addSummarySection(summary, AccountType.IncomeType, "Income");
		addSummarySection(summary, AccountType.ExpenseType, "Expenses");
		// The disallowable section appears only when its map has entries; the income and expense
		// sections always appear, possibly with a zero total.
		if (!disallowable.isEmpty()) {
			addSummarySection(disallowable, AccountType.ExpenseType, "Disallowable Expenses");
		}
	}

	private void addSummarySection(Map<HmrcCategory, BigDecimal> summary, AccountType type, String title) {
		addRow(ReportRow.rowOf(RowStyle.HEADING_MAJOR, title, ""));
		
		BigDecimal total = BigDecimal.ZERO;
		// Rows follow the map's iteration order, unlike the detail layout, which sorts by enum
		// order.
		for (Entry<HmrcCategory, BigDecimal> e : summary.entrySet()) {
			if (e.getKey().getCategory() != type) {
				continue;
			}
			String label = e.getKey().getDisplayName();
			addRow(ReportRow.plainRow(RowStyle.NORMAL, "  " + label, Formats.formatDecimal(e.getValue())));
			if (countsTowardTotal(e.getKey())) {
				total = total.add(e.getValue());
			}
		}
		addRow(ReportRow.plainRow(RowStyle.TOTAL, "Total " + title, Formats.formatDecimal(total)));
		addBlankLine();
	}

	/*
	 * Utilities
	 */
	
	private static boolean countsTowardTotal(HmrcCategory category) {
		// these codes are listed but left out of the section totals
		switch (category) {
		// These nine codes are listed but left out of every section total; the detail and summary
		// layouts both consult this switch.
		case TAX_TAKEN_OFF_TRADING_INCOME:
		case UKP_TAX_DEDUCTED:
		case UKP_RENT_A_ROOM_ALLOWANCE:
		case UKP_RESIDENTIAL_FINANCIAL_COST:
		case UKP_RESIDENTIAL_FINANCIAL_COSTS_CARRIED_FORWARD:
		case FP_FOREIGN_TAX_PAID:
		case FP_SPECIAL_WITHHOLDING_TAX:
		case FP_RESIDENTIAL_FINANCIAL_COST:
		case FP_RESIDENTIAL_FINANCIAL_COSTS_CARRIED_FORWARD:
			return false;
		default:
			return true;
		}
	}
	
	private static boolean isTradingCategory(AccountType type) {
		return type == AccountType.IncomeType || type == AccountType.ExpenseType;
	}
	
	private static boolean isExcluded(Period period, Document tran) {
		if (tran instanceof EndOfYearAdjustment) {
			return true;
		}
		return !period.contains(tran.getDate());
	}
	
	/**
	 * A transaction's cash date, when present, fully replaces its own date for the period test.
	 */
	private static boolean isExcludedCashBasis(Period period, Document tran) {
		if (tran instanceof EndOfYearAdjustment) {
			return true;
		}
		if (tran instanceof Transaction) {
			TaxTreatment vat = ((Transaction) tran).getAdjustment();
			if (vat != null && vat.cashDate != null) {
				return !period.contains(vat.cashDate);
			}
		}
		return !period.contains(tran.getDate());
	}
	
	private static List<Column> detailColumns() {
		List<Column> columns = new ArrayList<>();
		columns.add(new Column("HMRC Code", 180));
		columns.add(new Column("ID", 80));
		columns.add(new Column("Date", 80));
		columns.add(new Column("Memo", 120));
		columns.add(new Column("Amount", true, false, 100));
		return columns;
	}
	
	private static List<Column> summaryColumns() {
		List<Column> columns = new ArrayList<>();
		columns.add(new Column("Classification", 300));
		columns.add(new Column("Amount", true, false, 150));
		return columns;
	}
}
