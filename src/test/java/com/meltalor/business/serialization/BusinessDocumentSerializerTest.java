/*
 * Writes a business through BusinessDocumentSerializer into a byte array with ObjectWriter, reads
 * it back with ObjectReader, and compares the parts that must survive. These are the name, the
 * accounts, the contacts, the transactions, and the undo history with its position. A second test
 * gives the reader a header it does not accept and checks the IOException text.
 */
package com.meltalor.business.serialization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.meltalor.business.Action2;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BusinessDocumentSerializerTest {

	@Test
	void aBusinessIsWrittenAndReadBackWhole(@TempDir File dir) throws IOException {
		Workspace workspace = CompanyFixture.open(new File(dir, "Acme.slb"));
		CompanyFixture.addTrading(workspace);
		BusinessFile business = workspace.getFile();
		// The journal is undone, so the file is saved with one action still to redo.
		workspace.getSettingsFacade().resetState();

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectWriter out = new ObjectWriter(bytes)) {
			out.write(new BusinessDocumentSerializer(), business);
		}
		// The stream begins with a big-endian int, as DataInputStream.readInt reads it. Its value
		// is pinned so that any change to that header fails here.
		assertEquals(283, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())).readInt());
		BusinessFile read = (BusinessFile) new ObjectReader(new ByteArrayInputStream(bytes.toByteArray()))
				.read(new BusinessDocumentSerializer());

		assertEquals("Acme Trading", read.getCompanyName());
		assertEquals(CompanyFixture.accountNames(business), CompanyFixture.accountNames(read));
		assertEquals(2, read.getContactRegistry().getContacts().size());
		assertEquals(0, read.getDataStore().getTransactions().size());
		assertEquals(titles(business.getUndoHistory()), titles(read.getUndoHistory()));
		assertEquals(3, read.getHistoryIndex());
		read.undo();
		// One undo on the business read back takes the transaction count from 0 to 1, so the
		// history still works after the round trip.
		assertEquals(1, read.getDataStore().getTransactions().size());
		CompanyFixture.finish(workspace);
	}

	@Test
	void aDocumentOfAnUnknownVersionIsRefused() {
		byte[] unknown = { 0, 0, 1, 28 };
		IOException refused = assertThrows(IOException.class,
				() -> new ObjectReader(new ByteArrayInputStream(unknown)).read(new BusinessDocumentSerializer()));
		assertEquals("Unexpected object version id: 284", refused.getMessage());
	}

	/**
	 * Maps each action to its title, so two histories compare by titles and order without relying
	 * on Action2 equality.
	 */
	private static List titles(List actions) {
		List titles = new ArrayList();
		for (Iterator i = actions.iterator(); i.hasNext();) {
			titles.add(((Action2) i.next()).getTitle());
		}
		return titles;
	}
}
