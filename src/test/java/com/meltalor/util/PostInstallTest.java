/*
 * Runs PostInstall in child JVMs whose system preferences sit in a temporary folder: -s exports
 * the old registration node to solar-virtual-reg.txt, and -i rewrites it into the
 * MRC114_259399.RegData node as version 2 with an expiry and leaves the old node empty.
 */
package com.meltalor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.date.SimpleDate;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PostInstallTest {

	@TempDir
	Path dir;

	@Test
	void exportsThenCopiesTheOldKeysAndWritesTheTrialExpiry() throws Exception {
		long installed = 1700000000000L;
		// Seeds the CRM114_027522.OldRegData node with a version 1 registration; with PrefsNode as
		// main class the child JVM only stores the pairs and prints them.
		PrefsNode.run(dir, PrefsNode.class.getName(), "CRM114_027522.OldRegData", "REGVER=1", "INSDATE=" + installed, "REGNAME=Jane Doe", "REGKEY=K-1");

		PrefsNode.run(dir, PostInstall.class.getName(), "-s", dir.toString());
		String exported = Files.readString(dir.resolve("solar-virtual-reg.txt"));
		assertTrue(exported.contains("REGNAME=Jane Doe") && exported.contains("REGKEY=K-1") && exported.contains("REGVER=1"), exported);

		PrefsNode.run(dir, PostInstall.class.getName(), "-i", dir.toString());
		// Version 1 installs get 60 days from the install date, counted in days since 2000-01-01.
		int expiry = RegistrationState.cutoffDate.daysUntil(new SimpleDate(TimeZone.getDefault(), new Date(installed)).addDays(60));
		// The expected keys are in sorted order because PrefsNode prints them sorted, one per
		// line.
		assertEquals("EXPDATE=" + expiry + "\nINSDATE=" + installed + "\nREGKEY=K-1\nREGNAME=Jane Doe\nREGVER=2\n",
				PrefsNode.run(dir, PrefsNode.class.getName(), "MRC114_259399.RegData"));
		assertEquals("", PrefsNode.run(dir, PrefsNode.class.getName(), "CRM114_027522.OldRegData"));
	}
}
