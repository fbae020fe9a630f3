/*
 * Exercises NetClient's account, two-step login and cloud business calls against the StandIn
 * server, started once before all tests. Each test signs up its own user under a distinct first
 * name, so no two tests share an account. Codes sent by mail are read back from the server's
 * outbox with StandIn.lastMail. Calls such as fetchTwoFactorAuth, logout and deleteCompany take no
 * session argument and act on the last sign-up or login.
 */
package com.meltalor.network.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.date.SimpleDate;

import com.meltalor.AppConstants;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.BusinessType;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.documents.Side;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.serialization.BusinessDocumentSerializer;
import com.meltalor.network.StandIn;
import com.meltalor.network.cache.CacheFiles;
import com.meltalor.swt.ui.dialog.NewBusinessFileDialog;
import com.meltalor.util.io.ObjectWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The sign-in jobs through NetClient against the stand-in of the maker's server.
 */
class NetClientTest {

	@BeforeAll
	static void startServer() throws Exception {
		StandIn.start();
	}

	/**
	 * The email is the lower-cased first name at a fixed domain, so each first name gives its own
	 * address. The surname and phone number are the same for everyone.
	 */
	static User signUp(String firstName, String password) {
		UserInfo info = new UserInfo(firstName, "Smith", firstName.toLowerCase() + "@example.com", "+44", "7700900123");
		return NetClient.createUser(info, password, "NO_SURVEY", null, true);
	}

	/**
	 * Builds a new business file in memory from the company details alone, passing the start date
	 * and side straight to the dialog's static factory.
	 */
	static BusinessFile newBusiness(String name) {
		CompanyDetails details = new CompanyDetails();
		details.setName(name);
		details.setType(BusinessType.COMPANY, "01234567");
		return NewBusinessFileDialog.createBusinessFile(details, new SimpleDate(2024, 4, 6), Side.LEFT);
	}

	@Test
	void createAccountThenLogOutAndLogIn() throws Exception {
		User created = signUp("Ann", "first secret");
		// The display name is the first name followed by a dash and more text, so logins use
		// displayUserName rather than the first name.
		assertTrue(created.displayUserName.startsWith("Ann-"));
		assertEquals(AppConstants.APP_VERSION, ((List) NetClient.fetchTableRows(created, "account").get(1)).get(11));
		NetClient.logout();

		LoginResult login = NetClient.login(created.displayUserName, "first secret", null, () -> { });
		assertEquals(created.userInfo, login.user.userInfo);
		// A new user is on trial: the days to expiry equal the server's configured trialDays, and
		// nothing is due.
		assertEquals(StandIn.config.trialDays, login.daysToExpiry);
		assertTrue(login.amountDueDetails.amountDue.isZero());

		AuthException refused = assertThrows(AuthException.class,
			() -> NetClient.login(created.displayUserName, "wrong secret", null, () -> { }));
		assertEquals(AuthErrorType.INCORRECT_USER_ID_OR_PASSWORD, refused.errorType);
	}

	@Test
	void twoStepLoginOnAndOff() throws Exception {
		User user = signUp("Bob", "bob secret");
		assertTrue(NetClient.fetchTwoFactorAuth().length > 0);
		// Two-step login is turned on with the numeric code from the newest mail that contains a
		// verification code.
		NetClient.saveTwoFactorAuth(Integer.parseInt(StandIn.lastMail("Verification code: (\\d+)")));
		NetClient.logout();

		AuthException required = assertThrows(AuthException.class,
			() -> NetClient.login(user.displayUserName, "bob secret", null, () -> { }));
		assertEquals(AuthErrorType.TWO_FACTOR_AUTH_REQUIRED, required.errorType);
		// After the refusal, the newest mail's code is taken and passed as login's third argument
		// to complete the sign-in.
		String code = StandIn.lastMail("Verification code: (\\d+)");
		NetClient.login(user.displayUserName, "bob secret", code, () -> { });

		NetClient.deleteTwoFactorAuth();
		NetClient.logout();
		NetClient.login(user.displayUserName, "bob secret", null, () -> { });
	}

	@Test
	void businessInTheCloudIsOpenedAndRemoved() throws Exception {
		User user = signUp("Cat", "cat secret");
		// The returned summary carries the companyNumber that is used later to delete the
		// business.
		CompanySummary summary = NetClient.uploadCompany(user, null, newBusiness("Cat's Cakes"), false, false, NetClient.progressCallback);
		NetClient.logout();

		LoginResult login = NetClient.login(user.displayUserName, "cat secret", null, () -> { });
		CompanySummary listed = (CompanySummary) login.user.getCompanies().get(0);
		assertEquals("Cat's Cakes", listed.name);
		CompanyAccess access = NetClient.openCompany(login.user, listed, null, false);
		assertEquals("Cat's Cakes", access.company.getFile().getCompanyName());

		NetClient.deleteCompany(login.user, summary.companyNumber);
		NetClient.logout();
		assertTrue(NetClient.login(user.displayUserName, "cat secret", null, () -> { }).user.getCompanies().isEmpty());
	}

	@Test
	void changesToABusinessComeBackWhenItIsOpenedAgain() throws Exception {
		User user = signUp("Hal", "hal secret");
		CompanySummary summary = NetClient.uploadCompany(user, null, newBusiness("Hal's Hats"), false, false, NetClient.progressCallback);
		// setLocale stores the text so that the next open finds it in footerMessages. The change
		// is made through one open and checked through the next.
		NetClient.openCompany(user, summary, null, false).company.getSettingsFacade().setLocale("Ask about our hats");

		assertTrue(NetClient.openCompany(user, summary, null, false).company.getFile().footerMessages.contains("Ask about our hats"));
		// Once the local cache file is deleted, the text can only come back from the server, so
		// the change must have been uploaded.
		assertTrue(CacheFiles.getCacheFile(user.getLoginId(), summary.companyNumber).delete());
		assertTrue(NetClient.openCompany(user, summary, null, false).company.getFile().footerMessages.contains("Ask about our hats"));
	}

	@Test
	void businessFileIsImported() throws Exception {
		File file = Files.createTempFile("business", ".slr").toFile();
		try (ObjectWriter out = new ObjectWriter(new FileOutputStream(file))) {
			// The file is written as a long version followed by the serialized business.
			// recoverCompanyFile returns the version it read through the one-element array.
			out.writeLong(Workspace.latestVersion);
			out.writeObject(new BusinessDocumentSerializer(), newBusiness("Dan's Deli"));
		}
		long[] version = new long[1];
		BusinessFile imported = NetClient.recoverCompanyFile(file.getPath(), version);
		assertEquals("Dan's Deli", imported.getCompanyName());
		assertEquals(Workspace.latestVersion, version[0]);
	}
}
