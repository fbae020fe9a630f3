/*
 * Builds transactions line by line: each field line fills the current Record, and a ^ line turns
 * it into an ImportedTransaction and starts a fresh one. parseDate, parseAmount and describe are
 * static and shared: BankStatementImporter reads numeric dates through parseDate, and OfxImporter
 * builds descriptions with describe.
 */
package com.meltalor.util.importer;

import app.date.SimpleDate;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Reads a Quicken Interchange Format (QIF) bank statement: one field a line, each starting with its
 * code (D date, T amount, P payee, M memo, N number), and ^ ending each transaction.
 */
public class QifImporter implements Importer2 {

	@Override
	public List parse(String filePath) throws IOException {
		List result = new ArrayList();
		// ISO-8859-1 decodes any byte, so no line fails to read.
		List lines = FileUtils.readLines(new File(filePath), "ISO-8859-1");
		Record record = new Record();
		// Fields are transactions' under a !Type: header, or with no header; an !Account (or !Option)
		// section describes the account in the same codes and is skipped.
		boolean transactions = true;
		for (Iterator i = lines.iterator(); i.hasNext();) {
			String line = ((String) i.next()).trim();
			// A header line switches sections: "!Type:Bank" turns transactions on, "!Account"
			// turns them off; the header itself then reaches the switch and falls to default.
			if (line.startsWith("!")) {
				transactions = line.regionMatches(true, 0, "!Type:", 0, 6);
			}
			if (line.length() == 0 || !transactions) {
				continue;
			}
			// For a one-character line such as "^" this is empty.
			String value = line.substring(1).trim();
			switch (line.charAt(0)) {
				case 'D':
					// A repeated code overwrites the earlier value in the same record.
					record.date = parseDate(value);
					break;
				case 'T':
					record.amount = parseAmount(value);
					break;
				case 'P':
					record.payee = value;
					break;
				case 'M':
					record.memo = value;
					break;
				case 'N':
					record.number = value;
					break;
				case '^':
					result.add(record.build());
					record = new Record();
					break;
				default:
					// Headers, categories, addresses, cleared flags and splits are not needed.
			}
		}
		// The last transaction may lack its closing ^.
		if (record.date != null || record.amount != null) {
			// A record with only a date or only an amount still fails in build.
			result.add(record.build());
		}
		return result;
	}

	/**
	 * Day first (UK order), as d/m/y, d.m.y or d-m-y; a year first when it has four digits; month
	 * first in the US form m/d'y. Two-digit years before 70 are in the 2000s.
	 */
	static SimpleDate parseDate(String text) throws ImportFormatException {
		// An apostrophe marks the US form: "12/14'26" becomes "12/14/26" and reads as month 12,
		// day 14, 2026.
		boolean monthFirst = text.indexOf('\'') >= 0;
		String[] parts = text.replace('\'', '/').split("[/.\\-]");
		// E.g. "14/12" or "14/12/2026/1" fail here.
		if (parts.length != 3) {
			throw new ImportFormatException("Invalid date: " + text);
		}
		try {
			int first = Integer.parseInt(parts[0].trim());
			int second = Integer.parseInt(parts[1].trim());
			int third = Integer.parseInt(parts[2].trim());
			// A four-digit first part means year, month, day, as in "2026-12-14".
			if (parts[0].trim().length() == 4) {
				return new SimpleDate(first, second, third);
			}
			// Two-digit years: 69 gives 2069 and 70 gives 1970; longer years are taken as written.
			int year = third < 100 ? (third < 70 ? 2000 + third : 1900 + third) : third;
			return monthFirst ? new SimpleDate(year, first, second) : new SimpleDate(year, second, first);
		} catch (IllegalArgumentException e) {
			throw new ImportFormatException("Invalid date: " + text);
		}
	}

	static BigDecimal parseAmount(String text) throws ImportFormatException {
		try {
			// Commas and pound signs are removed: "£1,234.50" gives 1234.50, and a leading minus
			// is kept.
			return new BigDecimal(text.replace(",", "").replace("\u00A3", "").trim());
		} catch (NumberFormatException e) {
			throw new ImportFormatException("Invalid amount: " + text);
		}
	}

	/**
	 * The bank's description: the payee, the memo, or both when they differ.
	 */
	static String describe(String payee, String memo) {
		if (payee.length() == 0) {
			return memo;
		}
		// E.g. payee "Shop" with memo "Card 1234" gives "Shop - Card 1234"; equal texts appear
		// once.
		if (memo.length() == 0 || memo.equals(payee)) {
			return payee;
		}
		return payee + " - " + memo;
	}

	private static class Record {
		SimpleDate date;
		BigDecimal amount;
		/**
		 * Empty, not null, so describe and ImportedLine accept a record that lacks these fields.
		 */
		String payee = "";
		String memo = "";
		String number = "";

		ImportedTransaction build() throws ImportFormatException {
			if (date == null || amount == null) {
				throw new ImportFormatException("A transaction has no date or amount");
			}
			return new ImportedTransaction(date, amount, describe(payee, memo), number);
		}
	}
}
