/*
 * Checks that SwtHackUtils builds its log, common, user and document folders from user.home and
 * creates them, and that isValidReceipt turns false once isMacStore is set.
 */
package org.eclipse.swt.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SwtHackUtilsTest {

	@Test
	void platformFoldersAreCreatedInTheHomeWhenMissing(@TempDir Path home) {
		String saved = System.getProperty("user.home");
		// user.home is switched to a temporary folder and put back in finally, so later tests see
		// the real home.
		System.setProperty("user.home", home.toString());
		try {
			File data = new File(home.toFile(), ".solaraccounts");
			assertEquals(new File(data, "logs").getPath(), SwtHackUtils.getLogDir());
			assertEquals(new File(data, "common").getPath(), SwtHackUtils.getCommonAppDataDir());
			assertEquals(data.getPath(), SwtHackUtils.getUserAppDataDir());
			assertEquals(new File(home.toFile(), "Documents").getPath(), SwtHackUtils.getDocDataDir());
			for (String dir : new String[] { "logs", "common" }) {
				assertTrue(new File(data, dir).isDirectory(), dir);
			}
			assertTrue(new File(home.toFile(), "Documents").isDirectory());
		} finally {
			System.setProperty("user.home", saved);
		}
	}

	@Test
	void aReceiptIsValidOnlyWhereThereIsNoStore() {
		assertTrue(SwtHackUtils.isValidReceipt());
		// isMacStore is a static field, so it is reset in finally to keep other tests unaffected.
		SwtHackUtils.isMacStore = true;
		try {
			assertFalse(SwtHackUtils.isValidReceipt());
		} finally {
			SwtHackUtils.isMacStore = false;
		}
	}
}
