/*
 * Static helpers shared by the row importers, where each row is a pair of parallel string arrays.
 * getField finds a value by case-insensitive field name, and getTypedField adds blank handling and
 * FieldParser conversion on top of it. The lookup methods turn typed text into accounts, contacts,
 * jobs, VAT treatments or existing ledger documents taken from the BusinessFile. Every validation
 * failure surfaces as an ImportException whose message names the field, so callers simply
 * propagate it.
 */
package com.meltalor.business.importer;

import com.meltalor.business.AccountRole;
import com.meltalor.business.Contact2;
import com.meltalor.business.Document;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Job;
import com.meltalor.business.TaxRate;
import com.meltalor.business.VatHandling;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.Direction;
import com.meltalor.business.Location;
import com.meltalor.business.TradeType;
import com.meltalor.business.accounts.Account2;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

public class ImporterBase {

	/**
	 * Scans only up to the shorter array and returns values[i] for the first i whose names[i]
	 * matches name ignoring case; an absent field and a blank one both give empty text.
	 */
	public static String getField(String[] names, String[] values, String name) {
		for (int i = 0; i < names.length && i < values.length; i++)
			if (name.equalsIgnoreCase(names[i]))
				return values[i];
		return "";
	}

	/**
	 * Always throws; the RowMessage return type lets callers use it where a value is expected. For
	 * field Date with content abc the message reads Invalid Date - 'abc'.
	 */
	public static RowMessage throwInvalidField(String fieldName, String fieldContent) throws ImportException {
		throw new ImportException("Invalid " + fieldName + " - '" + fieldContent + "'");
	}

	public static void throwMissingField(String fieldName) throws ImportException {
		throw new ImportException("Missing field '" + fieldName + "'");
	}

	/**
	 * Blank text returns the parser's default when the field is optional and throws a
	 * missing-field error when it is mandatory. Otherwise the parsed value is returned, and a
	 * ParseException becomes an Invalid error that quotes the raw text.
	 */
	public static <T> T getTypedField(String[] names, String[] values, String fieldName, boolean mandatory, FieldParser parser) throws ImportException {
		String textValue = getField(names, values, fieldName);
		if (textValue.equals("")) {
			if (mandatory == false)
				return (T) parser.getDefaultValue();
			throwMissingField(fieldName);
		}
		
		try {
			return (T) parser.parse(textValue);
		} catch (ParseException e) {
			throwInvalidField(fieldName, textValue);
		}
		
		// Both throw helpers always throw, so this return only satisfies Java's rule that every
		// path returns a value.
		return null;
	}

	protected static String lineLabel(int line) {
		return "Line " + (line + 1);
	}

	protected static boolean getBooleanField(String[] names, String[] values, String fieldName) throws ImportException {
		Boolean b = (Boolean) getTypedField(values, names, fieldName, false, FieldParser.BOOLEAN);
		// An absent or blank field gives the BOOLEAN parser's default, and a null default is read
		// as false.
		if (b == null)
			return false;
		return b;
	}

	/**
	 * The account code is mandatory, and an unknown code throws before the postable check, so that
	 * check never receives null.
	 */
	public static Account2 lookupAccount(String[] names, String[] values, String lineField, BusinessFile file) throws ImportException {
		String code = (String) getTypedField(values, names, lineField, true, FieldParser.STRING);
		Account2 account = file.company.findAccount(code);
		if (account == null)
			throwInvalidField(lineField, code);
		checkAccountPostable(account, code);
		return account;
	}

	protected static void checkAccountPostable(Account2 account, String code) throws ImportException {
		if (!account.isPostable())
			throw new ImportException("Cannot post to account '" + code + "'");
	}

	/**
	 * Linear scan over every ledger document of the given type, comparing descriptions exactly and
	 * case-sensitively, unlike field names; the first match wins and no match yields null.
	 */
	protected static <T extends Document> T findByName(BusinessFile file, String nameToFind, Class<T> typeToFind) {
		for (Document found : (List<Document>) file.ledger.findAll(typeToFind))
			if (found.getDescription().equals(nameToFind))
				return (T) found;
		return null;
	}


	protected static int getLineCount(String[] names, String[] values) throws ImportException {
		return getLineCountChecked(names, values, true);
	}

	/**
	 * The Lines field is mandatory. With nonZero true, a count of 0 or less throws 'Must have at
	 * least 1 line'; with false, only negative counts fail.
	 */
	protected static int getLineCountChecked(String[] names, String[] values, boolean nonZero) throws ImportException {
		int lineCount = (Integer) getTypedField(values, names, "Lines", true, FieldParser.TIME);
		int min = nonZero ? 1 : 0;
		if (lineCount < min)
			throw new ImportException("Must have at least " + min + " line");
		return lineCount;
	}

	protected static Contact2 lookupContact(String[] values, String[] names, BusinessFile state) throws ImportException {
		return lookupContactOptional(values, names, state, false);
	}

	/**
	 * With mandatory false, a blank name is not an error and an unmatched name returns whatever
	 * findByName gives. With mandatory true, an unmatched name throws an Invalid Name error.
	 */
	protected static Contact2 lookupContactOptional(String[] values, String[] names, BusinessFile state, boolean mandatory) throws ImportException {
		String fieldName = "Name";
		String name = (String) getTypedField(values, names, fieldName, mandatory, FieldParser.STRING);
		Contact2 contact = state.getContactRegistry().findByName(name);
		if (mandatory && contact == null)
			throwInvalidField(fieldName, name);
		return contact;
	}

	/**
	 * Reads the optional flat rate and force-non-cash flag, which every non-zero treatment
	 * carries, then maps the mandatory numeric treatment ID. 0 is no VAT, 1 to 8 are sales and 9
	 * to 15 are purchases, varying by location, goods or services and who accounts for the VAT.
	 * Non-numeric text fails, and so does any other number, such as 16.
	 */
	public static VatTreatment parseVatTreatment(String[] names, String[] values) throws ImportException {
		TaxRate flat = (TaxRate) getTypedField(values, names, "VAT Flat Rate", false, FieldParser.TAX_RATE);
		boolean force = getBooleanField(names, values, "VAT Force Non Cash");
		String fieldName = "VAT Treatment ID"; 
		String fieldContent = (String) getTypedField(values, names, fieldName, true, FieldParser.STRING);
		int treatmentChoice = 0;
		try {
			treatmentChoice = Integer.parseInt(fieldContent);
		} catch (NumberFormatException ignore) {
			throwInvalidField(fieldName, fieldContent);
		}
		switch (treatmentChoice) {
		case 0:
			return VatTreatment.none();
		case 1:
			return new VatTreatment(Direction.SALE, null, Location.UK, VatHandling.SUPPLIER_COLLECTS_VAT, null, force, flat, false);
		case 2:
			return new VatTreatment(Direction.SALE, TradeType.GOODS, Location.EU, VatHandling.SUPPLIER_COLLECTS_VAT, null, force, flat, false);
		case 3:
			return new VatTreatment(Direction.SALE, TradeType.GOODS, Location.EU, VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT, null, force, flat, false);
		case 4:
			return new VatTreatment(Direction.SALE, TradeType.SERVICE, Location.EU, VatHandling.SUPPLIER_COLLECTS_VAT, null, force, flat, false);
		case 5:
			return new VatTreatment(Direction.SALE, TradeType.SERVICE, Location.EU, VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT, null, force, flat, false);
		case 6:
			return new VatTreatment(Direction.SALE, TradeType.GOODS, Location.OUTSIDE_EU, VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT, null, force, flat, false);
		case 7:
			return new VatTreatment(Direction.SALE, TradeType.SERVICE, Location.OUTSIDE_EU, VatHandling.SUPPLIER_COLLECTS_VAT, null, force, flat, false);
		case 8:
			return new VatTreatment(Direction.SALE, TradeType.SERVICE, Location.OUTSIDE_EU, VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT, null, force, flat, false);
		case 9:
			return new VatTreatment(Direction.PURCHASE, null, Location.UK, VatHandling.SUPPLIER_COLLECTS_VAT, null, force, flat, false);
		// IDs 10, 12 and 15, the purchases where the customer accounts for VAT, also require the
		// VAT Direct Rate field; no other ID reads it.
		case 10:
			return new VatTreatment(Direction.PURCHASE, TradeType.GOODS, Location.EU, VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT, parseVatDirectRate(names, values), force, flat, false);
		case 11:
			return new VatTreatment(Direction.PURCHASE, TradeType.SERVICE, Location.EU, VatHandling.SUPPLIER_COLLECTS_VAT, null, force, flat, false);
		case 12:
			return new VatTreatment(Direction.PURCHASE, TradeType.SERVICE, Location.EU, VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT, parseVatDirectRate(names, values), force, flat, false);
		case 13:
			return new VatTreatment(Direction.PURCHASE, TradeType.GOODS, Location.OUTSIDE_EU, VatHandling.SUPPLIER_COLLECTS_VAT, null, force, flat, false);
		case 14:
			return new VatTreatment(Direction.PURCHASE, TradeType.SERVICE, Location.OUTSIDE_EU, VatHandling.SUPPLIER_COLLECTS_VAT, null, force, flat, false);
		case 15:
			return new VatTreatment(Direction.PURCHASE, TradeType.SERVICE, Location.OUTSIDE_EU, VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT, parseVatDirectRate(names, values), force, flat, false);
		}
		// Reached for any integer outside 0 to 15; the return after it never runs because the
		// helper always throws.
		throwInvalidField(fieldName, fieldContent);
		return null;
	}

	private static TaxRate parseVatDirectRate(String[] names, String[] values) throws ImportException {
		return (TaxRate) getTypedField(values, names, "VAT Direct Rate", true, FieldParser.TAX_RATE);
	}

	/**
	 * Fails with a message instead of returning null, so flat-rate rows cannot be imported unless
	 * the VAT_FLAT_RATE_INCOME role is mapped.
	 */
	public static Account2 getFlatRateAccount(Map<AccountRole, Account2> rules) throws ImportException {
		Account2 account = rules.get(AccountRole.VAT_FLAT_RATE_INCOME);
		if (account == null)
			throw new ImportException("Cannot import flat rate transaction if business has never been under flat rate scheme");
		return account;
	}

	// Takes everything from the modified treatment except the original's marked flag
	static VatTreatment mergeVatTreatment(VatTreatment modified, VatTreatment original) {
		return new VatTreatment(modified.direction, 
				modified.tradeType, 
				modified.location, 
				modified.handling, 
				modified.customerVatRate, 
				modified.forceNonCash, 
				modified.flatRate,
				original.marked);
	}

	/**
	 * The original account wins whenever it is non-null; the modified one is used only when the
	 * original has none.
	 */
	public static Account2 chooseAccount(Account2 modified, Account2 original) {
		return original == null ? modified : original;
	}

	/**
	 * @param names is the header row
	 */
	protected static Job findJob(BusinessFile state, String[] names, String[] values) throws ImportException {
		// A blank job name is still passed to the lookup and its result returned without error; a
		// non-blank name that matches no job throws 'Unknown job'.
		String jobName = getField(names, values, "Job or Department");
		Job job = state.valueTracker.findJobByName(jobName);
		if (job == null && !jobName.equals(""))
			throw new ImportException("Unknown job: " + jobName);
		return job;
	}

}
