/*
 * Checks both stored forms of a company. The plain form is written with writeCompany and read back
 * with no keys. The encrypted form is built by hand from the plain bytes. readCompany must open it
 * with a key list that contains the right key after a wrong one, and must throw
 * DecryptionException when only a wrong key is offered.
 */
package com.meltalor.offline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;
import com.meltalor.util.crypto.Crypto;
import com.meltalor.util.crypto.RandomBytes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompanyFileTest {

	@Test
	void plainAndEncryptedCopiesRoundTrip(@TempDir File dir) throws IOException {
		Workspace workspace = CompanyFixture.open(new File(dir, "Acme.slb"));
		CompanyFixture.addTrading(workspace);
		BusinessFile business = workspace.getFile();

		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		CompanyFile.writeCompany(plain, business);
		// An empty key list is enough, because the plain form needs no decryption.
		BusinessFile copy = CompanyFile.readCompany(new ByteArrayInputStream(plain.toByteArray()), Collections.emptyList());
		assertEquals(CompanyFixture.accountNames(business), CompanyFixture.accountNames(copy));
		assertEquals(2, copy.getContactRegistry().getContacts().size());

		// The encrypted form carries the same document sealed under a company key.
		byte[] key = RandomBytes.generate(32);
		// Only the bytes after the first 12 of the plain form are sealed. The encrypted form
		// writes its own leading fields instead.
		byte[] sealed = Crypto.encrypt(Arrays.copyOfRange(plain.toByteArray(), 12, plain.size()), key);
		ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(encrypted);
		// The encrypted layout, in order: marker long, cipher name written with writeUTF, an int
		// 1, the sealed length, then the sealed bytes.
		out.writeLong(CompanyFile.encryptedMarker);
		out.writeUTF("AES/GCM");
		out.writeInt(1);
		out.writeInt(sealed.length);
		out.write(sealed);
		// The first key is a fresh random one and does not fit. Opening succeeds only because the
		// second key in the list is tried as well.
		BusinessFile opened = CompanyFile.readCompany(new ByteArrayInputStream(encrypted.toByteArray()),
				Arrays.asList(RandomBytes.generate(32), key));
		assertEquals(1, opened.getDataStore().getTransactions().size());
		assertEquals(business.getUndoHistory().size(), opened.getUndoHistory().size());

		// With no matching key in the list, reading fails with DecryptionException rather than
		// returning a business.
		assertThrows(DecryptionException.class, () -> CompanyFile.readCompany(
				new ByteArrayInputStream(encrypted.toByteArray()), Arrays.asList(RandomBytes.generate(32))));
		CompanyFixture.finish(workspace);
	}
}
