/*
 * Writes CSV text to a temporary file and runs BankStatementImporter on it, checking how header
 * names or, without a header, the cells themselves decide each ImportedTransaction's date,
 * description, reference and signed amount, and that files without usable dates or amounts throw
 * ImportFormatException.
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

class BankStatementImporterTest {
	@TempDir
	File dir;

	List parse(String text) throws Exception {
		File file = new File(dir, "statement.csv");
		// The pound signs in the cells are written as windows-1252 bytes.
		Files.write(file.toPath(), text.getBytes("windows-1252"));
		return new BankStatementImporter().parse(file.getPath());
	}

	static ImportedTransaction line(List lines, int i) {
		return (ImportedTransaction) lines.get(i);
	}

	@Test
	void headerNamesMapPaidOutAndPaidInAndSkipTheBalance() throws Exception {
		List lines = parse("Date,Type,Description,Paid out,Paid in,Balance\n"
				+ "03/04/2023,DD,\"Gas Co, bill\",\"\u00A31,250.50\",,\"8,749.50\"\n"
				+ "05/04/2023,CR,Refund,,20.00,\"8,769.50\"\n"
				+ "05/04/2023,,Balance carried forward,,,\"8,769.50\"\n");
		// The third row has a balance but nothing paid in or out, so it yields no transaction and
		// two remain.
		assertEquals(2, lines.size());
		assertEquals(new SimpleDate(2023, 4, 3), line(lines, 0).date);
		// Paid out turns negative: the quoted cell with a pound sign and a thousands comma reads
		// as 1250.50 and becomes -1250.50.
		assertEquals(new BigDecimal("-1250.50"), line(lines, 0).amount);
		assertEquals("Gas Co, bill", line(lines, 0).description);
		assertEquals(new BigDecimal("20.00"), line(lines, 1).amount);
	}

	@Test
	void withoutHeaderTheCellsDecideAndARunningBalanceIsNotAnAmount() throws Exception {
		List lines = parse("14 Dec 2026,Tea,3.40,,96.60\n"
				+ "15-Dec-26,Salary,,1500,1596.60\n");
		assertEquals(new SimpleDate(2026, 12, 14), line(lines, 0).date);
		assertEquals("Tea", line(lines, 0).description);
		// With no header, 3.40 in the first money column counts as paid out, while 96.60 in the
		// last column is a running balance and is not taken as the amount.
		assertEquals(new BigDecimal("-3.40"), line(lines, 0).amount);
		assertEquals(new SimpleDate(2026, 12, 15), line(lines, 1).date);
		// BigDecimal equals compares scale too, so 1500 must come back with no decimal places,
		// just as the cell shows it.
		assertEquals(new BigDecimal("1500"), line(lines, 1).amount);
	}

	@Test
	void aSignedAmountColumnReadsMinusBracketsAndDebitMarks() throws Exception {
		List lines = parse("Date,Amount,Memo,Reference\n2023-06-01,-12.00,A,R1\n2023-06-02,(7.50),B,\n"
				+ "2023-06-03,9.99 DR,C,\n2023-06-04,4.00 CR,D,\n");
		assertEquals(new BigDecimal("-12.00"), line(lines, 0).amount);
		assertEquals("R1", line(lines, 0).reference);
		assertEquals(new BigDecimal("-7.50"), line(lines, 1).amount);
		// A trailing DR makes 9.99 negative and CR leaves 4.00 positive, just as a minus sign or
		// brackets around 7.50 mean minus.
		assertEquals(new BigDecimal("-9.99"), line(lines, 2).amount);
		assertEquals(new BigDecimal("4.00"), line(lines, 3).amount);
	}

	@Test
	void headerNamesWithABracketedCurrencyMapMoneyInAndMoneyOut() throws Exception {
		List lines = parse("Date,Description,Money In (\u00A3),Money Out (\u00A3),Balance (\u00A3)\n"
				+ "03/02/2026,Tesco,,45.20,954.80\n05/02/2026,Smith payment,1200.00,,2154.80\n");
		assertEquals(new BigDecimal("-45.20"), line(lines, 0).amount);
		assertEquals(new BigDecimal("1200.00"), line(lines, 1).amount);
	}

	@Test
	void aFileWithoutDatesOrAmountsIsRefused() {
		assertThrows(ImportFormatException.class, () -> parse("Name,Town\nBob,Leeds\n"));
		assertThrows(ImportFormatException.class, () -> parse("Date,Description\n01/02/2023,Nothing paid\n"));
		// The third file is refused although its first row is valid, because 31/02/2023 is not a
		// real date.
		assertThrows(ImportFormatException.class, () -> parse("Date,Description,Amount\n01/02/2023,A,1.00\n31/02/2023,B,2.00\n"));
	}
}
