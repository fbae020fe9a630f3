/*
 * Runs RegisterPurchaseCode in a child JVM and then prints the MRC114_259399.RegData node: a name,
 * code and wrong check value leave the node empty, while a single argument is stored as EXPDATE.
 */
package com.meltalor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegisterPurchaseCodeTest {

	@TempDir
	Path prefs;

	@Test
	void wrongCheckCodeIsRefusedAndNothingStored() throws Exception {
		String output = PrefsNode.run(prefs, RegisterPurchaseCode.class.getName(), "Jane Doe", "ABCD-1234", "0123456789abcdef0123456789abcdef");
		assertTrue(output.contains("Check failed"), output);
		assertFalse(output.contains("Register purchase complete"), output);
		// An empty print means the node holds no keys at all.
		assertEquals("", PrefsNode.run(prefs, PrefsNode.class.getName(), "MRC114_259399.RegData"));
	}

	@Test
	void singleArgumentStoresTheExpiryDate() throws Exception {
		PrefsNode.run(prefs, RegisterPurchaseCode.class.getName(), "9000");
		assertEquals("EXPDATE=9000\n", PrefsNode.run(prefs, PrefsNode.class.getName(), "MRC114_259399.RegData"));
	}
}
