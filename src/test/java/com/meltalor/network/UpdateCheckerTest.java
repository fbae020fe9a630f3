/*
 * Runs the update checker twice against the in-process server: first with the server's latest
 * version equal to the app's own, then with a different one. Each run polls the checker until it
 * finishes.
 */
package com.meltalor.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltalor.AppConstants;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The update check against the stand-in of the maker's server, whose signed configuration names
 * the latest version.
 */
class UpdateCheckerTest {

	/**
	 * Starts a check and polls every 100 ms while it is busy, for at most 200 rounds (about 20
	 * seconds). It then returns whatever state the checker holds.
	 */
	static ChangeEvent check() throws InterruptedException {
		UpdateChecker.startCheck();
		for (int i = 0; i < 200 && UpdateChecker.isBusy(); i++) Thread.sleep(100);
		return UpdateChecker.getState();
	}

	@Test
	void newerVersionIsReportedOnlyWhenTheServerHasOne() throws Exception {
		StandIn.start();
		String home = System.getProperty("user.home");
		// The stand-in's trust store, the launcher's platform settings and a fresh folder for the download.
		System.setProperty("netclient.cacerts", new File(StandIn.config.data, "cacerts").getPath());
		System.setProperty("platform", "linux");
		System.setProperty("jre.name", "jre-linux");
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		try {
			UpdateChecker.start();
			StandIn.config.latestVersion = AppConstants.APP_VERSION;
			assertEquals(ChangeEvent.UP_TO_DATE, check());
			StandIn.config.latestVersion = "5.11.7";
			assertEquals(ChangeEvent.REQUIRES_RESTART, check());
		} finally {
			System.setProperty("user.home", home);
			StandIn.config.latestVersion = AppConstants.APP_VERSION;
		}
	}
}
