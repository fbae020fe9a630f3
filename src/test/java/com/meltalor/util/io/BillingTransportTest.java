/*
 * Creates a user and business through NetClient against StandIn, then takes the business offline
 * and back online, checking that flags set before, during and after are kept across each reopen
 * and that, once the local cache is deleted, the server copy holds them all.
 */
package com.meltalor.util.io;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.date.SimpleDate;

import com.meltalor.business.CompanyDetails;
import com.meltalor.business.documents.Side;
import com.meltalor.business.history.Workspace;
import com.meltalor.network.StandIn;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.NetClient;
import com.meltalor.network.auth.User;
import com.meltalor.network.auth.UserInfo;
import com.meltalor.network.cache.CacheFiles;
import com.meltalor.platform.Platform;
import com.meltalor.swt.ui.dialog.NewBusinessFileDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The data-location switch (File > Data Location) of a business opened through NetClient against the
 * stand-in of the maker's server.
 */
class BillingTransportTest {

	@BeforeAll
	static void startServer() throws Exception {
		File home = Files.createTempDirectory("location").toFile();
		// Both properties point at a new temporary folder, so files this test makes under the home
		// folder or through Derby land there.
		System.setProperty("user.home", home.getPath());
		System.setProperty("derby.system.home", home.getPath());
		StandIn.start();
	}

	@Test
	void aBusinessMovedToThisComputerAndBackKeepsItsData() throws Exception {
		User user = NetClient.createUser(new UserInfo("Ivy", "Smith", "ivy@example.com", "+44", "7700900123"), "ivy secret", "NO_SURVEY", null, true);
		CompanyDetails details = new CompanyDetails();
		details.setName("Ivy's Inks");
		CompanySummary summary = NetClient.uploadCompany(user, null,
				NewBusinessFileDialog.createBusinessFile(details, new SimpleDate(2024, 4, 6), Side.LEFT), false, false, NetClient.progressCallback);
		Workspace workspace = NetClient.openCompany(user, summary, null, false).company;
		// Clearing the reports flag while online is a change that must later come back from the
		// server alone.
		workspace.getFlagFacade().setFlag("reports", false);

		workspace.goOffline();
		// The offline store is the folder named by offlineSessionId under database in the
		// platform's offline directory.
		File store = new File(Platform.getAppDirectories().getOfflineDir(), "database/" + summary.offlineSessionId);
		workspace.getFlagFacade().setFlag("invoices", false);
		// Closing the business keeps its offline store.
		workspace.takeSnapshot();
		assertTrue(store.isDirectory());

		workspace = NetClient.openCompany(user, summary, null, false).company;
		assertTrue(workspace.isOffline());
		// The business was closed while offline, so it reopens offline, and the invoices flag set
		// offline survives.
		assertFalse(workspace.getFlagFacade().isFlagAllowed("invoices"));
		workspace.goOnline();
		assertFalse(store.exists());
		workspace.getFlagFacade().setFlag("quotes", false);
		workspace.takeSnapshot();

		// Without the cache, the whole business comes from the server.
		assertTrue(CacheFiles.getCacheFile(user.getLoginId(), summary.companyNumber).delete());
		Workspace reopened = NetClient.openCompany(user, summary, null, false).company;
		assertFalse(reopened.isOffline());
		assertFalse(reopened.getFlagFacade().isFlagAllowed("reports"));
		assertFalse(reopened.getFlagFacade().isFlagAllowed("invoices"));
		// All three flags come back, so each change, including the one made offline, reached the
		// server.
		assertFalse(reopened.getFlagFacade().isFlagAllowed("quotes"));
	}
}
