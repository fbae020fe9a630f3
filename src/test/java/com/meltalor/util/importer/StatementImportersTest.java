/*
 * Runs QifImporter and OfxImporter on ISO-8859-1 files in a temporary folder, checking the dates,
 * signed amounts, descriptions and references each reads, and the ImportFormatException for input
 * it cannot use.
 */
package com.meltalor.util.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.date.SimpleDate;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StatementImportersTest {
	@TempDir
	File dir;

	String write(String name, String text) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
		return file.getPath();
	}

	@Test
	void qifReadsEachTransactionDayFirstOrInUsFormAfterTheAccountHeader() throws Exception {
		List lines = new QifImporter().parse(write("s.qif", "!Account\nNCurrent Account\nTBank\nDMain account\n^\n!Type:Bank\nD03/04/2023\nT-1,250.50\nPGas Co\nMBill\nN101\n^\n"
				+ "D4/5'23\nT20.00\nPRefund\n^\n"));
		// The !Account block ahead of !Type:Bank yields no transaction, leaving only the two
		// records closed by ^.
		assertEquals(2, lines.size());
		ImportedTransaction first = (ImportedTransaction) lines.get(0);
		assertEquals(new SimpleDate(2023, 4, 3), first.date);
		assertEquals(new BigDecimal("-1250.50"), first.amount);
		// The P payee and M memo are joined with a spaced hyphen, and N becomes the reference.
		assertEquals("Gas Co - Bill", first.description);
		assertEquals("101", first.reference);
		// D4/5'23 reads month first, as 5 April 2023, with the apostrophe ahead of a two-digit
		// year.
		assertEquals(new SimpleDate(2023, 4, 5), ((ImportedTransaction) lines.get(1)).date);
		// A record with no T line has no amount and is refused.
		assertThrows(ImportFormatException.class, () -> new QifImporter().parse(write("bad.qif", "D01/02/2023\nPNo amount\n^\n")));
	}

	@Test
	void ofxReadsSgmlTransactionsAndRejectsOtherFiles() throws Exception {
		List lines = new OfxImporter().parse(write("s.ofx", "OFXHEADER:100\n<OFX><BANKTRANLIST>\n<STMTTRN><TRNTYPE>DEBIT\n"
				+ "<DTPOSTED>20230315120000[0:GMT]\n<TRNAMT>-12.34\n<FITID>9\n<NAME>Shop &amp; Co\n"
				+ "<STMTTRN><DTPOSTED>20230316\n<TRNAMT>5,00\n<CHECKNUM>77\n<MEMO>Interest\n</BANKTRANLIST></OFX>"));
		assertEquals(2, lines.size());
		ImportedTransaction first = (ImportedTransaction) lines.get(0);
		assertEquals(new SimpleDate(2023, 3, 15), first.date);
		assertEquals("Shop & Co", first.description);
		// Neither STMTTRN is closed, as SGML-style OFX allows; 5,00 with a decimal comma reads as
		// 5.00, and CHECKNUM becomes the reference.
		assertEquals(new BigDecimal("5.00"), ((ImportedTransaction) lines.get(1)).amount);
		assertEquals("77", ((ImportedTransaction) lines.get(1)).reference);
		assertThrows(ImportFormatException.class, () -> new OfxImporter().parse(write("x.txt", "not a statement")));
	}
}
