/*
 * Exercises a workspace's history. Edits become undo actions, SettingsFacade undoes and redoes
 * them, and NetClient recovers the journal after finish. Also checks that the activity report
 * names the user, and that a journal with a leading version above MAX_VERSION is refused.
 */
package com.meltalor.business.history;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.allocation.TransactionSummary;
import com.meltalor.business.Action2;
import com.meltalor.business.BusinessFile;
import com.meltalor.network.auth.NetClient;
import com.meltalor.ui.ReportTable;
import com.meltalor.ui.Row;
import com.meltalor.util.io.UnsupportedVersionException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkspaceTest {

	@Test
	void editsAreRecordedUndoneRedoneAndReplayedFromTheJournal(@TempDir File dir) throws IOException {
		File journal = new File(dir, "Acme.slb");
		Workspace workspace = CompanyFixture.open(journal);
		CompanyFixture.addTrading(workspace);
		BusinessFile business = workspace.getFile();
		// Four actions come from addTrading: two contacts, one account and one journal. Only the
		// journal is a stored transaction.
		assertEquals(4, business.getUndoHistory().size());
		assertEquals(1, business.getDataStore().getTransactions().size());

		SettingsFacade history = workspace.getSettingsFacade();
		// The undo item is named after the last action, not after the user who made it.
		assertEquals(((Action2) business.getUndoHistory().get(3)).getTitle(), history.getCompanyName());
		// Taking back the last action, the journal, empties the transactions; refreshAll then
		// brings it back.
		history.resetState();
		assertEquals(0, business.getDataStore().getTransactions().size());
		assertTrue(history.isReady());
		history.refreshAll();
		assertEquals(1, business.getDataStore().getTransactions().size());
		// The journal is undone again before finish. The reopened file therefore keeps all four
		// actions in its history but has no transactions.
		history.resetState();
		CompanyFixture.finish(workspace);

		// A one-element array that recoverCompanyFile fills with the journal's version.
		long[] version = new long[1];
		BusinessFile reopened = NetClient.recoverCompanyFile(journal.getPath(), version);
		assertEquals(Workspace.latestVersion, version[0]);
		assertEquals(4, reopened.getUndoHistory().size());
		assertEquals(0, reopened.getDataStore().getTransactions().size());
		assertEquals(2, reopened.getContactRegistry().getContacts().size());
		assertEquals(CompanyFixture.accountNames(business), CompanyFixture.accountNames(reopened));
	}

	@Test
	void theUserActivityDetailShowsTheUserTheListShows(@TempDir File dir) throws IOException {
		Workspace workspace = CompanyFixture.open(new File(dir, "Acme.slb"));
		CompanyFixture.addTrading(workspace);
		// Row 3 is the fourth action, the journal. Its column 1 shows the user name given to the
		// Workspace constructor.
		Row row = (Row) ReportTable.createFor(workspace).getRows().get(3);
		assertEquals("Tester", row.columnText(1));
		// The summary built from the same action must give the same user as the list.
		assertEquals("Tester", new TransactionSummary((Action2) row.getItem()).getName());
	}

	@Test
	void aJournalOfANewerVersionIsRefused(@TempDir File dir) throws IOException {
		File journal = new File(dir, "newer.slb");
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(journal))) {
			// The file holds only a version one past MAX_VERSION. The refusal must come from that
			// value alone, since there is nothing after it to read.
			out.writeLong(Workspace.MAX_VERSION + 1);
		}
		assertThrows(UnsupportedVersionException.class, () -> NetClient.recoverCompanyFile(journal.getPath(), new long[1]));
	}
}
