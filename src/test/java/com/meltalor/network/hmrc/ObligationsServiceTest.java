/*
 * Exercises the income-tax calls in the order the client makes them. A code granted without VAT
 * access is exchanged together with the taxpayer id, which publishes the list of businesses.
 * Choosing a business then publishes that business's obligations. The two listeners collect what
 * each publication delivers, so the assertions read from plain lists.
 */
package com.meltalor.network.hmrc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.business.AccountingBasis;
import com.meltalor.business.hmrc.BusinessId;
import com.meltalor.business.hmrc.BusinessType;
import com.meltalor.business.hmrc.ItsaObligation;
import com.meltalor.business.hmrc.ItsaStatus;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The income-tax (ITSA) side against the HMRC stand-in: the taxpayer's businesses, then one
 * business's obligations with the accounting basis HMRC holds for each tax year.
 */
class ObligationsServiceTest {

	@Test
	void businessListThenObligationsWithTheirBasis(@TempDir File dir) throws Exception {
		HmrcStandIn.start();
		Workspace workspace = CompanyFixture.open(new File(dir, "Acme.slb"));
		ObligationsService service = new ObligationsService(workspace);
		List businesses = new ArrayList();
		List obligations = new ArrayList();
		// getCurrentObligations publishes the business list, and getAllObligations publishes each
		// business's obligations. Both listeners must be registered before the calls below.
		service.getCurrentObligations().addListener(list -> businesses.addAll((List) list));
		service.getAllObligations().addListener(list -> obligations.addAll((List) list));

		// Passing true asks for a code without VAT access, which is the kind used on the
		// income-tax side.
		service.addEntry(HmrcStandIn.grantCode(true), "AA123456A");

		// The stub's taxpayer has two businesses, and the self-employment one comes first.
		assertEquals(2, businesses.size());
		BusinessId selfEmployed = (BusinessId) businesses.get(0);
		assertEquals(BusinessType.SELF_EMPLOYMENT, selfEmployed.getBusinessType());
		service.fetchObligationsForBusiness(selfEmployed);
		assertFalse(obligations.isEmpty());
		// Every obligation published belongs to the chosen business, is still open, and carries
		// the cash basis HMRC holds for its tax year.
		for (Object o : obligations) {
			ItsaObligation obligation = (ItsaObligation) o;
			assertEquals(selfEmployed, obligation.businessId);
			assertEquals(ItsaStatus.OPEN, obligation.getStatus());
			assertEquals(AccountingBasis.CASH_BASIS, obligation.getSubmission());
		}
		// Nothing has been submitted, so HMRC holds no figures for the business's tax year.
		HmrcException none = assertThrows(HmrcException.class, () -> service.fetchPeriodData(selfEmployed.mtdReference, "2025-26",
				((ItsaObligation) obligations.get(0)).period));
		assertEquals("MATCHING_RESOURCE_NOT_FOUND", none.errorCode);
		// The error keeps the request URI, so the test can check that the tax year and the
		// business reference went into the path.
		assertTrue(none.uri.endsWith("/2025-26/cumulative/" + selfEmployed.mtdReference));
	}
}
