/*
 * Drives HmrcClient against one shared HMRC stub through the VAT cycle: connecting with a pasted
 * code, listing obligations, submitting a return, refreshing a refused token, and handling HMRC
 * errors. Each test gets a fresh workspace in its own temporary folder. The stub outlives the
 * tests, so each test uses a VAT number no other test uses and starts with a clean taxpayer.
 */
package com.meltalor.network.hmrc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.business.VatBox;
import com.meltalor.business.hmrc.VatReturn;
import com.meltalor.business.hmrc.VatReturnStatus;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The VAT jobs against the HMRC stand-in, each VAT number a taxpayer of its own.
 */
class HmrcClientTest {
	private Workspace workspace;
	private HmrcClient client;

	/**
	 * Runs before every test. The stub is started only once, but the workspace and client are new
	 * each time, so stored tokens never carry over between tests.
	 */
	@BeforeEach
	void open(@TempDir File dir) throws Exception {
		HmrcStandIn.start();
		workspace = CompanyFixture.open(new File(dir, "Acme.slb"));
		client = new HmrcClient(workspace);
	}

	/**
	 * Fetches a code the same way a user would, with VAT access, and exchanges it for tokens. The
	 * tokens are stored in the workspace settings under the given VAT number.
	 */
	private void connect(String vrn) throws Exception {
		client.exchangeCode(HmrcStandIn.grantCode(false), vrn);
	}

	/**
	 * Values are assigned to boxes in the order of VatBox.copyValues(): the first value goes to
	 * box 1, the fifth to box 5, and so on. Passing more values than there are boxes throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Map boxes(String... values) {
		Map boxes = new HashMap();
		for (int i = 0; i < values.length; i++)
			boxes.put(VatBox.copyValues()[i], new BigDecimal(values[i]));
		return boxes;
	}

	@Test
	void pastedCodeConnectsAndListsTheObligations() throws Exception {
		List published = new ArrayList();
		// The listener is registered before connecting, so the single publication counted below
		// comes from connect itself.
		client.getReturnsListeners().addListener(list -> published.add(list));
		assertFalse(client.hasToken("100000001"));

		connect("100000001");

		assertTrue(client.isTokenFresh("100000001"));
		assertEquals("100000001", workspace.getSettingsFacade().getReceipt().vatNumber);
		assertEquals(1, published.size());
		List obligations = (List) published.get(0);
		VatReturn open = client.getOpenObligation();
		assertEquals(VatReturnStatus.OPEN, open.status);
		assertTrue(obligations.contains(open));
		// No listed obligation starts before the open one, so the open obligation is the earliest
		// in the list.
		assertTrue(obligations.stream().allMatch(o -> !((VatReturn) o).period.start.isBefore(open.period.start)));
	}

	@Test
	void submittedReturnIsFulfilledAndCanBeViewed() throws Exception {
		connect("100000002");
		VatReturn open = client.getOpenObligation();

		// The boxes agree with each other. Box 3 is 100.00 + 0.00 = 100.00, and box 5 is 100.00 −
		// 40.00 = 60.00.
		PaymentInstruction receipt = client.sendReturn(open, boxes("100.00", "0.00", "100.00", "40.00", "60.00", "500", "200", "0", "0"), null);

		assertEquals(12, receipt.reference.length());
		assertEquals(VatReturnStatus.SUBMITTED, client.findReturn(open.period).status);
		client.cancelPending();
		assertEquals(VatReturnStatus.SUBMITTED, client.findReturn(open.period).status);
		// Once the period is submitted, the open obligation moves on to a different period.
		assertNotEquals(open.period, client.getOpenObligation().period);
		Map viewed = client.fetchPeriodStatus(client.findReturn(open.period));
		// compareTo ignores scale. The box was sent as "60.00", and the test must not depend on
		// the scale HMRC returns.
		assertEquals(0, new BigDecimal("60").compareTo((BigDecimal) viewed.get(VatBox.BOX_5)));
		assertEquals(0, new BigDecimal("500").compareTo((BigDecimal) viewed.get(VatBox.BOX_6)));
	}

	@Test
	void refusedTokenIsRefreshedOnceAndTheCallMadeAgain() throws Exception {
		connect("100000003");
		TokenResult granted = workspace.getSettingsFacade().getReceipt();
		// Keeps the valid refresh token and replaces only the access token, so the next call is
		// refused and must be recovered through a refresh.
		workspace.getSettingsFacade().submitReturn(new TokenResult("stale", granted.refreshToken, granted.vatNumber), false);
		List published = new ArrayList();
		client.getReturnsListeners().addListener(list -> published.add(list));

		// One call goes through the whole cycle: the stale token is refused, the token is
		// refreshed, the new pair is stored, and the call is retried. The retry publishes the list
		// exactly once.
		client.cancelPending();

		TokenResult refreshed = workspace.getSettingsFacade().getReceipt();
		assertNotEquals("stale", refreshed.accessToken);
		assertNotEquals(granted.refreshToken, refreshed.refreshToken);
		assertEquals(1, published.size());

		// Now the refresh token is also unusable. The refresh fails, and the error must report an
		// invalid grant instead of looping into another retry.
		workspace.getSettingsFacade().submitReturn(new TokenResult("stale", "spent", granted.vatNumber), false);
		assertTrue(assertThrows(HmrcException.class, () -> client.cancelPending()).isInvalidGrant());
	}

	@Test
	void inconsistentBoxIsRefusedWithHmrcsError() throws Exception {
		connect("100000004");
		VatReturn open = client.getOpenObligation();

		// Box 5 is 70.00, but 100.00 − 40.00 is 60.00. HMRC rejects the return with a 400, and the
		// body names VAT_NET_VALUE.
		HmrcException refused = assertThrows(HmrcException.class,
				() -> client.sendReturn(open, boxes("100.00", "0.00", "100.00", "40.00", "70.00", "500", "200", "0", "0"), null));

		assertEquals(400, refused.httpStatus);
		assertEquals("INVALID_REQUEST", refused.errorCode);
		assertTrue(refused.json.contains("VAT_NET_VALUE"));
		assertEquals(VatReturnStatus.OPEN, client.findReturn(open.period).status);
	}

	@Test
	void wrongCodeIsRefusedAsInvalid() throws Exception {
		HmrcException refused = assertThrows(HmrcException.class, () -> client.exchangeCode("not-a-code", "100000005"));

		assertTrue(refused.isInvalidCode());
		// A refused exchange leaves nothing stored in the workspace settings.
		assertNull(workspace.getSettingsFacade().getReceipt());
	}
}
