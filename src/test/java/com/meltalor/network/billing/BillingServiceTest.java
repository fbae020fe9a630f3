/*
 * Checks billing once the free trial is over. The test starts the StandIn server, sets its trial
 * length to zero, and creates a user. Logging in again then reports an amount due. A card number
 * that fails validation is refused before any payment is tried, and a valid card is tokenised and
 * then declined.
 */
package com.meltalor.network.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.meltalor.network.StandIn;
import com.meltalor.network.auth.LoginResult;
import com.meltalor.network.auth.NetClient;
import com.meltalor.network.auth.User;
import com.meltalor.network.auth.UserInfo;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * After the trial the server asks for the subscription at login, and the stand-in declines every card.
 */
class BillingServiceTest {

	@Test
	void cardIsDeclinedOnceTheTrialHasEnded() throws Exception {
		StandIn.start();
		int trialDays = StandIn.config.trialDays;
		// StandIn.config is shared static state, so the old trial length is saved first and
		// restored in the finally block; without that, later tests would also see expired trials.
		StandIn.config.trialDays = 0;
		try {
			User user = NetClient.createUser(new UserInfo("Eve", "Smith", "eve@example.com", "+44", "7700900456"), "eve secret", "NO_SURVEY", null, true);
			NetClient.logout();
			LoginResult login = NetClient.login(user.displayUserName, "eve secret", null, () -> { });
			assertEquals(0, login.daysToExpiry);
			// BigDecimal.equals compares scale as well as value, so the server must report exactly
			// "12.00"; "12" would fail this check.
			assertEquals(new BigDecimal("12.00"), login.amountDueDetails.amountDue.getValue());
			assertFalse(login.amountDueDetails.hasStripeId);

			// This number differs from the accepted one below only in its last digit.
			// createCardToken refuses it with INVALID_NUMBER and produces no token.
			PaymentException bad = assertThrows(PaymentException.class, () -> BillingService.createCardToken("4242424242424241", 12, 2099, "123"));
			assertEquals(PaymentErrorCode.INVALID_NUMBER, bad.code);
			String token = BillingService.createCardToken("4242424242424242", 12, 2099, "123");
			PaymentException declined = assertThrows(PaymentException.class, () -> BillingService.pay(token, login.amountDueDetails.amountDue));
			assertEquals(PaymentErrorCode.CARD_DECLINED, declined.code);
		} finally {
			StandIn.config.trialDays = trialDays;
		}
	}
}
