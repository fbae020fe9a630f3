/*
 * Covers businesses stored in local Derby databases. Each test saves a new business under its own
 * session id, then opens it through OfflineDatabase.createSession inside a Workspace. Changes made
 * in a workspace are recorded as updates and replayed on the next open. Saving a fresh snapshot
 * compacts them. A backup written when the business is opened records its time. An update whose
 * hash does not chain on from the stored revision stops the business from opening.
 */
package com.meltalor.offline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.documents.Side;
import com.meltalor.business.history.SetToggle;
import com.meltalor.business.history.SetToggleSerializer;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.serialization.BusinessDocumentSerializer;
import com.meltalor.hashing.Hashes;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.features.FeatureSet;
import com.meltalor.platform.DefaultPlatformServices;
import com.meltalor.platform.Platform;
import com.meltalor.swt.ui.dialog.NewBusinessFileDialog;
import com.meltalor.util.crypto.Crypto;

import app.date.SimpleDate;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.CRC32;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A business kept "On This Computer": stored in Derby under the user's offline folder as the client
 * stores it (NetClient.uploadCompany), opened as NetClient.openCompany opens it.
 */
class OfflineDatabaseTest {

	private static String savedHome;
	private static File home;
	/**
	 * JUnit creates a new instance for each test method, so every test has its own random key. The
	 * same key encrypts the business in createBusiness and decrypts it in open.
	 */
	private final byte[] key = Crypto.randomBytes(16);

	@BeforeAll
	static void installPlatform() throws Exception {
		// Both user.home and derby.system.home point at a new temporary folder before the platform
		// is installed. The offline folder and the databases therefore live there and not in the
		// real home folder.
		savedHome = System.getProperty("user.home");
		home = Files.createTempDirectory("offline").toFile();
		System.setProperty("user.home", home.getPath());
		System.setProperty("derby.system.home", home.getPath());
		Platform.install(new DefaultPlatformServices());
	}

	@AfterAll
	static void restoreHome() {
		System.setProperty("user.home", savedHome);
	}

	@Test
	void updatesAreRecordedAndReplayedWhenTheBusinessIsOpenedAgain() throws Exception {
		CompanySummary summary = createBusiness("replay");
		Workspace workspace = open(summary);
		// Sets a flag that open() did not have, so a later open shows whether the recorded update
		// was replayed.
		workspace.getFlagFacade().setFlag("reports", false);
		workspace.clear();

		// Opening the business again has to apply the stored updates on top of the saved business.
		Workspace reopened = open(summary);
		assertFalse(reopened.getFlagFacade().isFlagAllowed("reports"));
		// The backup file written by the first open holds the business as it was then.
		File backup = new File(Platform.getAppDirectories().getOfflineDir(),
				"autobackup/replay-" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		try (DataInputStream in = new DataInputStream(new FileInputStream(backup))) {
			// The file must begin with this fixed marker.
			assertEquals(-4949548595647941576L, in.readLong());
			// After the marker comes a stored CRC32 over all the remaining bytes; computing it
			// again shows the file was written completely.
			long crc = in.readLong();
			CRC32 check = new CRC32();
			check.update(in.readAllBytes());
			assertEquals(crc, check.getValue());
		}
		reopened.clear();
	}

	@Test
	void savingTheBusinessAgainCompactsItsUpdates() throws Exception {
		CompanySummary summary = createBusiness("compact");
		Workspace workspace = open(summary);
		workspace.getFlagFacade().setFlag("reports", false);
		byte[] state = OfflineDatabase.serializeAndEncrypt(key, workspace.getFile(), new BusinessDocumentSerializer());
		workspace.clear();

		// The summary's hasAlwaysBeenOffline is set before saving.
		summary.hasAlwaysBeenOffline = true;
		// Saves the current state as the new snapshot. The stored updates are dropped and
		// compaction_time is recorded.
		OfflineDatabase.saveCompany("compact", Hashes.checksum(state), state, summary);
		try (Connection c = OfflineDatabase.connect("compact", false)) {
			// No rows are left in company_updates.
			assertFalse(c.createStatement().executeQuery("select * from company_updates").next());
			assertTrue(OfflineDatabase.queryCompanies(c).getLong("compaction_time") > 0);
		}
		// Updates after the compaction chain on from the new snapshot.
		Workspace compacted = open(summary);
		// This update is recorded against the compacted snapshot. Replaying it on the next open
		// only works if its revision chains on from that snapshot.
		compacted.getFlagFacade().setFlag("invoices", false);
		compacted.clear();
		assertFalse(open(summary).getFlagFacade().isFlagAllowed("invoices"));
	}

	@Test
	void aBackupFileWrittenRecordsItsTimeInTheStore() throws Exception {
		CompanySummary summary = createBusiness("backup");
		long created;
		try (Connection c = OfflineDatabase.connect("backup", false)) {
			created = OfflineDatabase.getLastBackupTime(c);
		}
		Workspace workspace = open(summary);
		// Sleeps briefly so the recorded time can be later than the creation time even when the
		// clock is coarse.
		Thread.sleep(10);
		// What BackupWriter does once the file is written.
		workspace.markSaved();
		workspace.clear();
		try (Connection c = OfflineDatabase.connect("backup", false)) {
			assertTrue(OfflineDatabase.getLastBackupTime(c) > created);
		}
	}

	@Test
	void anUpdateThatBreaksTheRevisionChainIsRefused() throws Exception {
		CompanySummary summary = createBusiness("chain");
		try (Connection c = OfflineDatabase.connect("chain", false)) {
			byte[] update = OfflineDatabase.serializeAndEncrypt(key, new SetToggle("reports", false), new SetToggleSerializer());
			// The update is stored as revision 1, but its hash is chained from a different
			// revision string. Its hash therefore does not follow from the stored business.
			OfflineDatabase.insertUpdate(c, update, 1L, Hashes.chain("another revision", Hashes.hash(update)));
		}
		// Opening refuses the broken chain with IllegalArgumentException instead of applying the
		// update.
		assertThrows(IllegalArgumentException.class, () -> open(summary));
	}

	/** A new business stored on this computer, as NetClient.uploadCompany saves it. */
	private CompanySummary createBusiness(String sessionId) {
		CompanyDetails details = new CompanyDetails();
		details.setName("Offline Trading");
		BusinessFile company = NewBusinessFileDialog.createBusinessFile(details, new SimpleDate(2024, 4, 6), Side.LEFT);
		byte[] data = OfflineDatabase.serializeAndEncrypt(key, company, new BusinessDocumentSerializer());
		// The summary passed here is null. The business is serialised and encrypted with the
		// test's key, and stored with its checksum.
		OfflineDatabase.saveCompany(sessionId, Hashes.checksum(data), data, null);
		// The session id becomes the summary's offline session id, which open() passes on to
		// createSession.
		return new CompanySummary("Offline Trading", 0L, 1, Crypto.randomBytes(32), new FeatureSet(false, false, false, false),
				false, true, false, sessionId, true);
	}

	private Workspace open(CompanySummary summary) {
		// Every open creates a new session and workspace from the stored data, so each open
		// replays whatever updates are stored.
		return new Workspace(OfflineDatabase.createSession(summary, summary.offlineSessionId, key, null), "Test User");
	}
}
