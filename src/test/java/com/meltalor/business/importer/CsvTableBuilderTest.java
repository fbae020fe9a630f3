/*
 * Round-trips one contact through RecordExporter, CsvTableBuilder and CsvUtil's write and read.
 * Checks that columns left empty for every row are dropped and that a value containing a comma
 * survives quoting.
 */
package com.meltalor.business.importer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltalor.business.Contact2;
import com.meltalor.business.ContactDetails;
import com.meltalor.util.CsvUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CsvTableBuilderTest {

	@Test
	void contactsExportToCsvWithoutEmptyColumns() {
		ContactDetails details = new ContactDetails();
		// Surrounding spaces and an inner comma test trimming and quoting together.
		details.name = " Smith, Jones & Co ";
		details.email = "accounts@smith.example";
		CsvTableBuilder table = new CsvTableBuilder();
		// The type is never set, yet the row is expected to read "Customer", so that is what an
		// unset type exports as.
		RecordExporter.exportContact(table, new Contact2(7, details));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CsvUtil.writeCsv(out, table.toMatrix());

		String[][] read = CsvUtil.readCsv(new ByteArrayInputStream(out.toByteArray()));
		// One header row and one contact row.
		assertEquals(2, read.length);
		// Columns left empty for every contact are dropped; the name keeps its comma but not its spaces.
		assertEquals(Arrays.asList("Type", "Name", "Email", "Inactive", "Export Row ID"), Arrays.asList(read[0]).subList(0, 5));
		assertArrayEquals(new String[] { "Customer", "Smith, Jones & Co", "accounts@smith.example", "false" },
				Arrays.copyOf(read[1], 4));
	}
}
