/*
 * Turns a CSV bank statement into ImportedTransaction objects. parse reads the file into a grid of
 * cells; read drops blank rows, has mapColumns decide which column holds which field, then reads
 * each row's amount through amountOf and parseAmount and its date through parseDate. Rows without
 * an amount are skipped, and a row with an amount but no readable date fails the whole import.
 * Cells are always fetched through cell, so a row shorter than others reads as empty in its
 * missing columns.
 */
package com.meltalor.util.importer;

import app.date.SimpleDate;

import com.meltalor.util.CsvUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Reads a bank statement saved as comma-separated values. Banks lay their columns out in many
 * ways, so the columns are mapped from the file itself: by the names in its header row where it has
 * one, otherwise by what the cells hold. The statement needs a date column, a description column
 * and either one signed amount column or a pair of paid in and paid out columns.
 */
public class BankStatementImporter implements Importer2 {

	/**
	 * Matches an optional bracket, sign and pound sign with spaces between, digits with commas, an
	 * optional decimal part, a closing bracket and a CR or DR suffix: "(£1,234.50)", "-12" and
	 * "12.00 DR" match, "12/03" does not.
	 */
	private static final Pattern AMOUNT = Pattern.compile("\\(?[-+]?\\s*\u00A3?\\s*[-+]?[0-9][0-9,]*(\\.[0-9]*)?\\)?(\\s*(CR|DR))?",
			Pattern.CASE_INSENSITIVE);

	private static final String[] DATE_NAMES = { "date", "posted", "transaction date" };
	private static final String[] DESCRIPTION_NAMES = { "description", "details", "memo", "narrative", "payee", "name",
			"transaction description", "particulars" };
	private static final String[] REFERENCE_NAMES = { "reference", "ref", "cheque number", "check number", "cheque no" };
	private static final String[] IN_NAMES = { "paid in", "money in", "credit", "credits", "credit amount", "receipts",
			"deposits", "in" };
	private static final String[] OUT_NAMES = { "paid out", "money out", "debit", "debits", "debit amount", "payments",
			"withdrawals", "out" };
	private static final String[] AMOUNT_NAMES = { "amount", "value", "transaction amount" };

	/**
	 * Where each field is found: column indexes, -1 for none. With one signed amount column,
	 * paidIn and paidOut are both that column.
	 */
	static class ColumnMapping {
		int date = -1;
		int description = -1;
		int reference = -1;
		int paidIn = -1;
		int paidOut = -1;
		/**
		 * True when the first row holds names rather than data; read and mapColumns then start at
		 * the second row.
		 */
		boolean hasHeader;
	}

	@Override
	public List parse(String filePath) throws IOException {
		InputStream in = new FileInputStream(filePath);
		String[][] rows;
		try {
			rows = CsvUtil.readCsv(in);
		} finally {
			in.close();
		}
		return read(rows);
	}

	/**
	 * The transactions of the rows, in row order. Blank rows are skipped.
	 */
	static List read(String[][] allRows) throws ImportFormatException {
		List rows = new ArrayList();
		for (int i = 0; i < allRows.length; i++) {
			if (!isBlank(allRows[i])) {
				CsvUtil.trimCells(new String[][] { allRows[i] });
				rows.add(allRows[i]);
			}
		}
		if (rows.isEmpty()) {
			return new ArrayList();
		}
		// Only the non-blank rows are mapped, so a header is at index 0 here even when blank rows
		// came before it.
		ColumnMapping mapping = mapColumns((String[][]) rows.toArray(new String[rows.size()][]));
		List result = new ArrayList();
		for (int i = mapping.hasHeader ? 1 : 0; i < rows.size(); i++) {
			String[] row = (String[]) rows.get(i);
			BigDecimal amount = amountOf(row, mapping);
			// Rows without an amount, such as balance brought forward lines, are not transactions.
			if (amount == null) {
				continue;
			}
			// The date is read only for rows that have an amount, so a balance line with an odd
			// date cell is skipped rather than rejected.
			SimpleDate date = parseDate(cell(row, mapping.date));
			if (date == null) {
				throw new ImportFormatException("Invalid date: " + cell(row, mapping.date));
			}
			result.add(new ImportedTransaction(date, amount, cell(row, mapping.description), cell(row, mapping.reference)));
		}
		return result;
	}

	/**
	 * Names in the first row win. Otherwise the date column is the first whose every cell is a
	 * date, the amount columns are those whose every filled cell is an amount, and the description
	 * is the remaining column with the longest text. Of several amount columns, those left empty in
	 * some rows are taken as paid out then paid in; a column filled in every row beside them is a
	 * running balance.
	 */
	static ColumnMapping mapColumns(String[][] rows) throws ImportFormatException {
		ColumnMapping mapping = new ColumnMapping();
		String[] first = rows[0];
		// The first row is a header unless one of its cells reads as a date:
		// "Date,Description,Amount" is a header, "14/12/2026,Shop,-5.00" is not.
		for (int c = 0; c < first.length; c++) {
			if (parseDate(first[c]) != null) {
				mapping.hasHeader = false;
				break;
			}
			mapping.hasHeader = true;
		}
		if (mapping.hasHeader) {
			mapByNames(first, mapping);
		}
		// Rows may differ in length, so detection scans every column up to the widest row.
		int width = 0;
		for (int r = 0; r < rows.length; r++) {
			width = Math.max(width, rows[r].length);
		}
		int start = mapping.hasHeader ? 1 : 0;
		if (mapping.date == -1) {
			// Only rows after the header are tested, and the leftmost column whose every cell is a
			// date wins.
			for (int c = 0; c < width && mapping.date == -1; c++) {
				if (allMatch(rows, start, c, true)) {
					mapping.date = c;
				}
			}
		}
		if (mapping.paidIn == -1 && mapping.paidOut == -1) {
			List sparse = new ArrayList();
			List full = new ArrayList();
			for (int c = 0; c < width; c++) {
				// A column is an amount column when every filled cell matches AMOUNT and at least
				// one is filled; it is full when no row leaves it empty.
				if (c != mapping.date && allMatch(rows, start, c, false)) {
					(isFilled(rows, start, c) ? full : sparse).add(new Integer(c));
				}
			}
			// E.g. Date, Details, Out, In, Balance: Out and In each have gaps and Balance has
			// none, so sparse is [2, 3] and full is [4]; column 2 becomes paid out, column 3 paid
			// in, and the balance is left unused.
			if (sparse.size() >= 2) {
				mapping.paidOut = ((Integer) sparse.get(0)).intValue();
				mapping.paidIn = ((Integer) sparse.get(1)).intValue();
			} else if (!full.isEmpty()) {
				// With fewer than two sparse columns, a full column is preferred over a sparse one
				// as the single signed amount.
				mapping.paidIn = mapping.paidOut = ((Integer) full.get(0)).intValue();
			} else if (!sparse.isEmpty()) {
				mapping.paidIn = mapping.paidOut = ((Integer) sparse.get(0)).intValue();
			}
		}
		if (mapping.description == -1) {
			// Starting below 0 lets even a column with no text be taken when no other column is
			// left.
			int longest = -1;
			for (int c = 0; c < width; c++) {
				if (c == mapping.date || c == mapping.paidIn || c == mapping.paidOut || c == mapping.reference) {
					continue;
				}
				// A column of amounts, such as a running balance, counts as no text.
				int length = 0;
				boolean amounts = allMatch(rows, start, c, false);
				for (int r = start; r < rows.length && !amounts; r++) {
					length += cell(rows[r], c).length();
				}
				// Strictly greater, so the leftmost of equally long columns is kept.
				if (length > longest) {
					longest = length;
					mapping.description = c;
				}
			}
		}
		if (mapping.date == -1) {
			throw new ImportFormatException("No date column found");
		}
		// A single named amount column was already copied into both fields by mapByNames, so both
		// are -1 only when nothing was found.
		if (mapping.paidIn == -1 && mapping.paidOut == -1) {
			throw new ImportFormatException("No amount column found");
		}
		return mapping;
	}

	private static void mapByNames(String[] header, ColumnMapping mapping) {
		for (int c = 0; c < header.length; c++) {
			// Lower-cased and stripped of one trailing bracketed note, so "Paid In (£)" reads as
			// "paid in" and "Amount (GBP)" as "amount".
			String name = header[c].trim().toLowerCase(Locale.UK).replaceFirst("\\s*\\([^()]*\\)$", "");
			// Each column takes the first still-free role its name fits, in the order date,
			// description, reference, paid in, paid out, amount; a second "Date" column gets no
			// role.
			if (mapping.date == -1 && isOneOf(name, DATE_NAMES)) {
				mapping.date = c;
			} else if (mapping.description == -1 && isOneOf(name, DESCRIPTION_NAMES)) {
				mapping.description = c;
			} else if (mapping.reference == -1 && isOneOf(name, REFERENCE_NAMES)) {
				mapping.reference = c;
			} else if (mapping.paidIn == -1 && isOneOf(name, IN_NAMES)) {
				mapping.paidIn = c;
			} else if (mapping.paidOut == -1 && isOneOf(name, OUT_NAMES)) {
				mapping.paidOut = c;
			} else if (mapping.paidIn == -1 && mapping.paidOut == -1 && isOneOf(name, AMOUNT_NAMES)) {
				mapping.paidIn = mapping.paidOut = c;
			}
		}
		// A statement that names only one of the pair has it as a signed amount.
		if (mapping.paidIn == -1) {
			mapping.paidIn = mapping.paidOut;
		} else if (mapping.paidOut == -1) {
			mapping.paidOut = mapping.paidIn;
		}
	}

	private static boolean isOneOf(String name, String[] names) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Money in is positive and money out negative. A signed column keeps its sign; a paid out
	 * column is negated. Null when the row has no amount.
	 */
	static BigDecimal amountOf(String[] row, ColumnMapping mapping) throws ImportFormatException {
		// Equal indexes mean one signed column, set by mapByNames or by detection.
		if (mapping.paidIn == mapping.paidOut) {
			return parseAmount(cell(row, mapping.paidIn));
		}
		BigDecimal in = parseAmount(cell(row, mapping.paidIn));
		BigDecimal out = parseAmount(cell(row, mapping.paidOut));
		// A zero in the paid in column does not hide money out: in "0.00" with out "5.00" gives
		// -5.00.
		if (in != null && in.signum() != 0) {
			return in;
		}
		if (out != null) {
			// The paid out cell's own sign is dropped, so "5.00" and "-5.00" both give -5.00.
			return out.abs().negate();
		}
		// Here in is null or zero: two empty cells give null, so read skips the row, while in
		// "0.00" with out empty gives 0.00.
		return in;
	}

	/**
	 * Accepts a pound sign, thousands separators, a leading sign, brackets or a trailing DR for
	 * money out and a trailing CR for money in. Null for an empty cell.
	 */
	static BigDecimal parseAmount(String text) throws ImportFormatException {
		String value = text.trim();
		if (value.length() == 0) {
			return null;
		}
		if (!AMOUNT.matcher(value).matches()) {
			throw new ImportFormatException("Invalid amount: " + text);
		}
		String upper = value.toUpperCase(Locale.UK);
		// Brackets or DR mark money out; CR changes nothing, as a plain amount already counts as
		// money in.
		boolean negative = upper.endsWith("DR") || value.startsWith("(");
		// Strips CR, DR, brackets, the pound sign, commas, spaces and plus signs: "(£1,234.50)"
		// leaves "1234.50", returned as -1234.50.
		String number = upper.replaceAll("CR|DR|[()\u00A3,\\s+]", "");
		// A leading minus flips the sign, so "-12.00 DR" is flipped twice and gives 12.00.
		if (number.startsWith("-")) {
			negative = !negative;
			number = number.substring(1);
		}
		// Any minus left after the first, as in "--5", is removed and flips the sign once more,
		// giving 5.
		if (number.indexOf('-') >= 0) {
			number = number.replace("-", "");
			negative = !negative;
		}
		BigDecimal amount = new BigDecimal(number);
		return negative ? amount.negate() : amount;
	}

	/**
	 * Numeric dates are read day first, as UK banks write them (see QifImporter); dates with month
	 * names, such as 14 Dec 2026 or 14-Dec-26, are also read. Null when the text is not a date.
	 */
	static SimpleDate parseDate(String text) {
		String value = text.trim();
		if (value.length() == 0) {
			return null;
		}
		// One to four digits, a separator, one or two digits, a separator, one to four digits:
		// "14/12/2026", "14.12.26" and "2026-12-14" go to QifImporter.parseDate, which reads day
		// first unless the year leads.
		if (value.matches("[0-9]{1,4}[/.\\-][0-9]{1,2}[/.\\-][0-9]{1,4}")) {
			try {
				return QifImporter.parseDate(value);
			} catch (ImportFormatException e) {
				// A failure means "not a date" rather than an error, since detection tests cells
				// that may hold anything.
				return null;
			}
		}
		// A two-letter year reads 26 as 2026 and takes a four-digit year as written.
		String[] patterns = { "d MMM yy", "d-MMM-yy", "d/MMM/yy", "d MMMM yy" };
		for (int i = 0; i < patterns.length; i++) {
			SimpleDateFormat format = new SimpleDateFormat(patterns[i], Locale.UK);
			// Not lenient, so "31 Feb 26" is rejected rather than rolled into March.
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			java.util.Date date = format.parse(value, position);
			// The whole text must be the date, so "14 Dec 2026 x" is not one.
			if (date != null && position.getIndex() == value.length()) {
				// Calendar.getInstance uses the default time zone, as the format does, so the
				// fields read back are the day that was parsed.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				return new SimpleDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
						calendar.get(Calendar.DAY_OF_MONTH));
			}
		}
		return null;
	}

	/**
	 * For dates an empty cell fails the column; for amounts empty cells are skipped. Either way at
	 * least one filled cell is needed, so a column empty in every row matches neither.
	 */
	private static boolean allMatch(String[][] rows, int start, int column, boolean dates) {
		boolean any = false;
		for (int r = start; r < rows.length; r++) {
			String value = cell(rows[r], column);
			if (value.length() == 0) {
				if (dates) {
					return false;
				}
				continue;
			}
			if (dates ? parseDate(value) == null : !AMOUNT.matcher(value).matches()) {
				return false;
			}
			any = true;
		}
		return any;
	}

	/**
	 * Tells a column filled in every row, taken as a signed amount or a running balance, from one
	 * with gaps.
	 */
	private static boolean isFilled(String[][] rows, int start, int column) {
		for (int r = start; r < rows.length; r++) {
			if (cell(rows[r], column).length() == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A row of whitespace-only cells, or of no cells at all, is blank.
	 */
	private static boolean isBlank(String[] row) {
		for (int c = 0; c < row.length; c++) {
			if (row[c].trim().length() > 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Index -1 and indexes past a short row's end read as empty, so callers need no bounds checks.
	 */
	private static String cell(String[] row, int column) {
		return column < 0 || column >= row.length ? "" : row[column];
	}
}
