/*
 * Tests that VatSettingsController saves business details into a fixture's workspace file. In the
 * first test, a new name with a VAT number and flat rate is stored, and a notice about the VAT
 * change is shown. In the second, details saved with no VAT record leave the business not VAT
 * registered. Each test edits a copy of the controller's settings and hands it back before saving.
 */
package com.meltalor.allocation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.business.BusinessDetailsCallback;
import com.meltalor.business.CompanyDetails;

import java.io.File;
import java.math.BigDecimal;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VatSettingsControllerTest {
	@TempDir
	File dir;

	@Test
	void newBusinessDetailsAreSavedAndAVatChangeIsPointedOut() throws Exception {
		DialogFixture fixture = new DialogFixture(dir);
		VatSettingsController controller = new VatSettingsController(fixture.context(VatSettingsController.class));
		// The edit goes in through setVatSettings on a copy, rather than by changing the object
		// that getVatSettings returned.
		CompanyDetails details = controller.getVatSettings().copy();
		details.setName("Acme Trading Ltd");
		BusinessDetailsCallback vat = new BusinessDetailsCallback();
		vat.setVatNumber("GB123456789");
		vat.setFlatRate(new BigDecimal("12.5"));
		details.setVatDetails(vat);
		controller.setVatSettings(details);

		controller.saveVatChanges();
		fixture.settle();

		// Only the start of the first message is checked, after settle has let the save run.
		assertTrue(((String) fixture.messages.get(0)).startsWith("The changes you have made to VAT settings"));
		CompanyDetails saved = fixture.workspace.getFile().getCompanyDetails();
		assertEquals("Acme Trading Ltd", saved.getName());
		assertEquals("GB123456789", saved.getVatDetails().getVatNumber());
		assertEquals(new BigDecimal("12.5"), saved.getVatDetails().getFlatRate());
	}

	@Test
	void aBusinessSavedWithoutVatDetailsIsNotRegistered() throws Exception {
		DialogFixture fixture = new DialogFixture(dir);
		VatSettingsController controller = new VatSettingsController(fixture.context(VatSettingsController.class));
		CompanyDetails details = controller.getVatSettings().copy();
		details.setVatDetails(null);
		controller.setVatSettings(details);

		controller.saveVatChanges();
		fixture.settle();

		assertFalse(fixture.workspace.getFile().getCompanyDetails().isVatRegistered());
	}
}
