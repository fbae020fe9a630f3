/*
 * Finds each transaction block with TRANSACTION, reads its tags with field and turns them into an
 * ImportedTransaction; a block without a date or amount fails the import, while a missing name,
 * memo or reference becomes empty text. The description comes from QifImporter.describe, so OFX
 * and QIF lines read alike.
 */
package com.meltalor.util.importer;

import app.date.SimpleDate;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Reads an Open Financial Exchange (OFX) bank statement, in its SGML form (tags without closing
 * tags) or its XML form. Each STMTTRN element is one transaction.
 */
public class OfxImporter implements Importer2 {
	/**
	 * A block ends at its closing tag or, in SGML files that leave it out, at the next STMTTRN,
	 * the end of the list or the end of the text; the reluctant .*? stops at the first of these.
	 */
	private static final Pattern TRANSACTION = Pattern.compile("<STMTTRN>(.*?)(?=</STMTTRN>|<STMTTRN>|</BANKTRANLIST>|\\z)",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	@Override
	public List parse(String filePath) throws IOException {
		// ISO-8859-1 maps every byte to a character, so reading never fails on the file's
		// encoding.
		String text = FileUtils.readFileToString(new File(filePath), "ISO-8859-1");
		// Checked case-insensitively, as the tag patterns are.
		if (text.toUpperCase().indexOf("<OFX>") < 0) {
			throw new ImportFormatException("No OFX data found");
		}
		List result = new ArrayList();
		Matcher block = TRANSACTION.matcher(text);
		while (block.find()) {
			String fields = block.group(1);
			String posted = field(fields, "DTPOSTED");
			String amount = field(fields, "TRNAMT");
			if (posted == null || amount == null) {
				throw new ImportFormatException("A transaction has no date or amount");
			}
			// A cheque number is preferred as the reference; REFNUM is the fallback.
			String reference = field(fields, "CHECKNUM");
			if (reference == null) {
				reference = field(fields, "REFNUM");
			}
			String name = field(fields, "NAME");
			String memo = field(fields, "MEMO");
			result.add(new ImportedTransaction(parseDate(posted), parseAmount(amount),
					QifImporter.describe(name == null ? "" : name, memo == null ? "" : memo), reference == null ? "" : reference));
		}
		return result;
	}

	/**
	 * The text of the first element of that name, or null when there is none.
	 */
	static String field(String fields, String tag) {
		// The value runs up to the next tag or line end, which covers both <NAME>Shop</NAME> and
		// SGML's <NAME>Shop alone on its line.
		Matcher m = Pattern.compile("<" + tag + ">([^<\\r\\n]*)", Pattern.CASE_INSENSITIVE).matcher(fields);
		if (!m.find()) {
			return null;
		}
		// &amp; is decoded last, so "&amp;lt;" gives the text "&lt;" rather than "<".
		return m.group(1).trim().replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	/**
	 * OFX dates start yyyymmdd; any time and time zone after that is ignored.
	 */
	static SimpleDate parseDate(String text) throws ImportFormatException {
		try {
			// E.g. "20261214120000[0:GMT]" gives 2026-12-14; text under eight characters or with
			// non-digits throws, and becomes ImportFormatException.
			return new SimpleDate(Integer.parseInt(text.substring(0, 4)), Integer.parseInt(text.substring(4, 6)),
					Integer.parseInt(text.substring(6, 8)));
		} catch (RuntimeException e) {
			throw new ImportFormatException("Invalid date: " + text);
		}
	}

	/**
	 * A comma is taken as the decimal separator when there is no point.
	 */
	static BigDecimal parseAmount(String text) throws ImportFormatException {
		// E.g. "-12,50" gives -12.50 and "1,234.50" gives 1234.50.
		String number = text.indexOf('.') < 0 ? text.replace(',', '.') : text.replace(",", "");
		try {
			return new BigDecimal(number.trim());
		} catch (NumberFormatException e) {
			throw new ImportFormatException("Invalid amount: " + text);
		}
	}
}
