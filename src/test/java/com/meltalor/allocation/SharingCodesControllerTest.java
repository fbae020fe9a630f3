/*
 * Runs sharing by code from end to end. One user signs up, uploads a business, opens the
 * sharing-codes dialog, generates two codes and revokes the second. A second user then redeems
 * both codes through SharingService. Every controller call that starts background work is followed
 * by finishTask, so its ending has run before the next step reads the list.
 */
package com.meltalor.allocation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.network.StandIn;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.NetClient;
import com.meltalor.network.auth.User;
import com.meltalor.network.sharing.ShareUser;
import com.meltalor.network.sharing.SharingException;
import com.meltalor.network.sharing.SharingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Sharing a business by code through the stand-in of the maker's server.
 */
class SharingCodesControllerTest {

	@Test
	void codeLetsAnotherUserOpenTheBusinessUnlessRevoked() throws Exception {
		StandIn.start();
		TestScreen screen = TestScreen.openBusiness(TestScreen.signUp("Olga"), "Olga's Oils", "");
		SharingCodesController.open(screen.screen(null), screen.workspace, screen.company);
		screen.finishTask();
		// The controller is not taken from open; it is fetched from the models the screen recorded
		// as handed to a dialog.
		SharingCodesController sharing = screen.lastOpened(SharingCodesController.class);
		List<ShareUser> codes = new ArrayList<ShareUser>();
		// Each generated code reaches the test through the list-changed listener, so codes holds
		// them in the order they were made. The code at index 0 is kept and the one at index 1 is
		// revoked.
		sharing.getListChanged().addListener(code -> codes.add((ShareUser) code));
		sharing.generateCode(false);
		screen.finishTask();
		sharing.generateCode(false);
		screen.finishTask();
		// The sign-in window takes a code of 16 digits or more.
		assertTrue(codes.get(0).getRawCode().matches("\\d{16,}"), codes.get(0).getRawCode());
		sharing.revokeEntry(codes.get(1));
		screen.finishTask();
		// Once the revoke task's ending has run, the revoked entry is gone from the dialog's list
		// model.
		assertFalse(sharing.getListModel().getEntries().contains(codes.get(1)));
		// Olga is logged out before Fred signs up and redeems the codes.
		NetClient.logout();

		User friend = TestScreen.signUp("Fred");
		// The revoked code is refused with SharingException. The kept one yields the summary Fred
		// opens, and that summary carries Olga's business name.
		assertThrows(SharingException.class, () -> SharingService.acceptSharing(codes.get(1).getRawCode(), friend));
		CompanySummary shared = SharingService.acceptSharing(codes.get(0).getRawCode(), friend);
		assertEquals("Olga's Oils", NetClient.openCompany(friend, shared, null, false).company.getFile().getCompanyName());
	}
}
