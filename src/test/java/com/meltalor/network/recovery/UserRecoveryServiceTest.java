/*
 * Covers password recovery. A user is created and logged out. The forgotPassword request that the
 * support desk would send is then posted to the StandIn server, which mails a reset code. That
 * code starts the recovery, the new password is submitted, and the returned user id logs in as the
 * same user. A second test runs the class's main method in a separate JVM against the same server.
 */
package com.meltalor.network.recovery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.ChildJvm;
import com.meltalor.UrlConstants;
import com.meltalor.http.HttpPost;
import com.meltalor.network.StandIn;
import com.meltalor.network.auth.NetClient;
import com.meltalor.network.auth.User;
import com.meltalor.network.auth.UserInfo;
import com.meltalor.platform.Platform;
import com.meltalor.util.io.BillingTransport;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A forgotten password is reset with the code that the support desk sends.
 */
class UserRecoveryServiceTest {

	@Test
	void passwordIsResetWithTheCode() throws Exception {
		StandIn.start();
		User user = NetClient.createUser(new UserInfo("Fay", "Smith", "fay@example.com", "+44", "7700900789"), "lost secret", "NO_SURVEY", null, true);
		NetClient.logout();

		// What the support desk does with the email "Reset Password <requester id>" from the address.
		HttpPost request = Platform.requestFactory.newRequest(UrlConstants.getNetclientServerUrl() + "forgotPassword");
		request.addParameter("netclient.email", "fay@example.com");
		// The server must be able to check that the requester id is signed; the request carries
		// that signed value.
		request.addParameter("netclient.requester_id", UserRecoveryService.getSignedRequesterId());
		BillingTransport.transport.sendNoResponse(request);

		// A code the server never issued is refused, and no recovery starts.
		assertThrows(RecoveryException.class, () -> UserRecoveryService.startRecovery("12345678901234599999"));
		// The mailed code is captured with the spaces it may contain, and those spaces are removed
		// before use.
		RecoveryResult recovery = UserRecoveryService.startRecovery(StandIn.lastMail("Reset code: ([\\d ]+)").replace(" ", ""));
		// The id returned here, not the old display name, is the one used to log in afterwards.
		String newUserId = recovery.submitAnswer("new secret");

		assertEquals(user.userInfo, NetClient.login(newUserId, "new secret", null, () -> { }).user.userInfo);
	}

	@Test
	void mainAsksTheServerForItsFixedCode(@TempDir Path prefs) throws Exception {
		// The child JVM gets the server URL and its own preferences root in a temporary folder, so
		// it cannot touch the preferences of the test JVM. The test asserts on the child's output
		// only.
		String output = ChildJvm.run("-Dnetclient.server.url=" + StandIn.start().baseUrl(), "-Djava.util.prefs.userRoot=" + prefs,
				UserRecoveryService.class.getName());
		// The server knows no such code.
		assertTrue(output.contains("RecoveryException") && output.contains("code 404"), output);
	}
}
