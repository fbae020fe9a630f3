package com.meltalor.business;

import com.meltalor.business.ledger.Account2;
import com.meltalor.business.ledger.Amount;
import com.meltalor.util.Decimals;
import com.meltalor.util.StringUtil;
import com.meltalor.util.Text;

import java.math.BigDecimal;
import java.util.Locale;

import org.apache.commons.lang.Validate;

/**
 * An line item for an invoice or credit note
 */
public class InvoiceLine {

	private final Account2 account;
	private final Amount amount;
	private final String description;
	private final Rate taxRate;
	private final Amount taxAmount;
	private final BigDecimal quantity;
	/** The raw, pre-rounding invoice amount */
	private final Amount total;

	public InvoiceLine(Account2 account, Amount amount, Rate taxRate, Amount taxAmount, String description) {
		// Quantity defaults to one.
		this(account,amount,taxRate,taxAmount,description,new BigDecimal(1));
	}
	
	public InvoiceLine(Account2 account, Amount amount, Rate taxRate, Amount taxAmount,
			String description, BigDecimal quantity) {
		// Total is derived from amount and quantity. A null amount leaves it null, so a
		// description-only line passes its checks.
		this(account,amount,taxRate,taxAmount,description,quantity,
				amount==null?null:amount.multiply(quantity, 4));
	}
	/** Create an invoice line. All entries must be non-null except when null is given
	 * as the account, in which case the line is description-only and the amount,
	 * tax rate, tax amount and quantity must be null as well */
	public InvoiceLine(Account2 account, Amount amount, Rate taxRate, Amount taxAmount,
			String description, BigDecimal quantity, Amount total) {

		Validate.notNull(description);
		// The normalised text is stored, so getDescription may differ from the argument.
		this.description = Text.normalise(description);
		
		if(account==null) { // Description-only
			// The total argument is not checked here; it is dropped along with the rest.
			if(amount!=null || taxRate!=null || taxAmount!=null || quantity!=null) {
				throw new IllegalArgumentException("Must be either description-only or complete");
			}
			this.account = null;
			this.amount = null;
			this.taxRate = null;
			this.taxAmount = null;
			this.quantity = null;
			this.total = null;
		} else { // Complete
			Validate.notNull(amount);
			Validate.notNull(taxRate);
			Validate.notNull(taxAmount);
			Validate.notNull(quantity);
			Validate.notNull(total);
			Validate.isTrue(account.isPostable());

			// The total divided by the quantity must round to the amount. For example, quantity 3,
			// total 9.99 and amount 3.33 pass.
			checkRounding(quantity,total,amount);
			
			if(quantity.compareTo(BigDecimal.ZERO)<=0) {
				throw new IllegalArgumentException();
			}
			this.amount = amount;
			this.account = account;
			this.taxRate = taxRate;
			this.taxAmount = taxAmount;
			// Only the stored quantity is normalised; the check above used the value as given.
			this.quantity = Decimals.normalise(quantity);
			this.total = total;
		}
	}

	/**
	 * Throw an IllegalArgumentException if {@link #isOutOfRounding} holds
	 * for the given values
	 */
	public static void checkRounding(BigDecimal quantity, Amount unitPrice,
			Amount lineTotal) {

		if(isOutOfRounding(quantity, unitPrice, lineTotal)) {
			throw new IllegalArgumentException("Line total not within rounding bounds. " +
					" Quantity = "+quantity+", unitPrice = "+unitPrice+
					", lineTotal = "+lineTotal);
		}
	}
	
	public static boolean isOutOfRounding(BigDecimal quantity, Amount unitPrice,
			Amount lineTotal) {
		// The bounds are unitPrice plus and minus 0.00005, divided by quantity and rounded to 2
		// places. lineTotal must lie between them.
		Amount errorMargin = new Amount("0.00005",true);
		Amount upper = unitPrice.add(errorMargin).divide(quantity).round(2, 2);
		
		Amount lower = unitPrice.subtract(errorMargin).divide(quantity)
			.round(2, 3);
		return lineTotal.compareTo(lower)<0 ||
			lineTotal.compareTo(upper)>0;
	}
	
	public static InvoiceLine ofDescription(String description) {
		return new InvoiceLine(null,null,null,null,description,null);
	}

	public Account2 getAccount() {
		return this.account;
	}

	public Amount getAmount() {
		return this.amount;
	}

	public Amount getTaxAmount() {
		return this.taxAmount;
	}

	public Rate getTaxRate() {
		return this.taxRate;
	}

	public String getDescription() {
		return this.description;
	}

	/**
	 * If true, this line should be ignored when running calculations
	 */
	public boolean isDescriptionOnly() {
		return amount==null;
	}

	public BigDecimal getQuantity() {
		return this.quantity;
	}

	/** Raw line total */
	public Amount getTotal() {
		return this.total;
	}
	
	/**
	 * True if the line does not have the required tax value for this
	 * tax rate
	 */
	public boolean hasTaxMismatch() {
		return !this.taxRate.taxOn(getAmount()).equals(this.taxAmount);
	}
	
	/**
	 * True if the tax rate is a CIS rate and the description names a
	 * CIS deduction
	 */
	public static boolean isCisDeduction(String d, Rate taxRate) {
		if(!taxRate.isCis()) { return false; }
		// Dots are removed, case is folded and one leading "less " is dropped, so "Less C.I.S.
		// Deduction 20%" becomes "cis deduction 20%".
		d = StringUtil.replaceLiteral(d,".","").toLowerCase(Locale.ENGLISH);
		String LESS_PREFIX = "less ";
		if(d.startsWith(LESS_PREFIX)) { d = d.substring(LESS_PREFIX.length()); }
		return d.startsWith("cis deduction") || d.startsWith("construction industry scheme deduction");
	}

	public boolean isCisLine() {
		if(isDescriptionOnly()) { return false; }
		return isCisDeduction(description,taxRate);
	}
	
	public static boolean mentionsCis(String text) {
		text = StringUtil.replaceLiteral(text,".","");
		// Word boundaries stop "CIS" from matching inside other words. Dots are removed first so
		// that "C.I.S." counts.
		return text.matches("(?i).*\\bCIS\\b.*");
	}
	
	/**
	 * Parse the number directly before the first percent sign as a fraction.
	 * This handles only digits and a decimal point, and does not
	 * use any locale-specific symbols. Returns null for zero or no number */
	public static BigDecimal parsePercentage(String s) {
		StringBuffer buf = new StringBuffer();
		// Collect digits before the first percent sign
		for(int i = s.indexOf('%')-1;i>=0;i--) {
			char c = s.charAt(i);
			if(Character.isDigit(c) || c=='.') {
				buf.insert(0,c);
			} else {
				break;
			}
		}
		try {
			BigDecimal p = new BigDecimal(buf.toString());
			// Dividing by 100 always terminates, so this exact divide never throws.
			return p.compareTo(BigDecimal.ZERO)==0?null:p.divide(new BigDecimal("100"));
		} catch(NumberFormatException e) {
			return null;
		}
	}

	/**
	 * InvoiceTotals uses this as a 0.02 rounding tolerance on amounts, not as a tax rate.
	 */
	public static final BigDecimal CIS_RATE = new BigDecimal("0.02");
	
	/** Extract the percentage declared in the description, as a fraction.
	 * A null value indicates either that no percentage
	 * was supplied or that an invalid percentage was given */
	public BigDecimal getCisPercentage() {
		return parsePercentage(this.description);
	}
	public boolean isCisLabour() {
		return description.toLowerCase().contains("(cis labour)");
	}
	/**
	 * Match the given amount to the line amount, either directly or
	 * after dividing it by the quantity
	 */
	public boolean matchesAmount(Amount value, boolean withTax) {
		Amount li = getAmount();
		if(withTax) { li = li.add(getTaxAmount());}
		if(value.isEqualTo(li)) { return true; }
		// Lets a value equal to quantity times the line amount match. Amount 5.00, quantity 3 and
		// value 15.00 match. With tax, the tax is added to the amount first.
		if(value.divide(getQuantity()).isEqualTo(li)) { return true; }
		return false;
	}
}
