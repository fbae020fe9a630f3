/*
 * Checks that finishing a workspace with true writes exactly one dated backup under the app-data
 * directory, and reads the start of its header. user.home is pointed at the temp directory for the
 * run and restored in finally, so later tests see the real value.
 */
package com.meltalor.business.history;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.eclipse.swt.widgets.SwtHackUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoBackupTest {

	@Test
	void finishingWithAFlushWritesAnEncryptedBackup(@TempDir File home) throws IOException {
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getPath());
		try {
			Workspace workspace = CompanyFixture.open(new File(home, "Acme.slb"));
			CompanyFixture.addTrading(workspace);
			// CompanyFixture.finish passes false; this test expects the backup file from the true
			// call.
			workspace.dataSource.finish(true);

			File[] backups = new File(SwtHackUtils.getUserAppDataDir(), "autobackup").listFiles();
			assertEquals(1, backups.length);
			// The name is the journal's base name, a date of the form dddd-dd-dd, and the .sle
			// extension.
			assertTrue(backups[0].getName().matches("Acme-\\d{4}-\\d{2}-\\d{2}\\.sle"), backups[0].getName());
			try (DataInputStream in = new DataInputStream(new FileInputStream(backups[0]))) {
				assertEquals(-963714647L, in.readLong());
				int wrappedKey = in.readInt();
				// The header is an 8-byte long plus a 4-byte int, 12 bytes in all. The file must
				// hold more than those 12 bytes plus the stated key length, so content follows the
				// wrapped key.
				assertTrue(wrappedKey > 0 && backups[0].length() > 12 + wrappedKey);
			}
		} finally {
			System.setProperty("user.home", userHome);
		}
	}
}
