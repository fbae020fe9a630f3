/*
 * Accepts a sharing code on the receiving side by running a three-step exchange with the
 * acceptSharing endpoint. Each step is a POST tagged with the step number and the request number
 * taken from the code. fetchKeys stores the server nonce and key material. exchangeKeys turns
 * them, with the key part of the code, into the shared secret and sends back the unwrapped key.
 * completeAcceptance uses the server's reply to build the CompanySummary and adds it to the user.
 * Fields carry state between the steps, so the methods must run in that order on one instance, and
 * each later step checks with Validate that the earlier fields are set.
 */
package com.meltalor.network.sharing;

import com.meltalor.UrlConstants;
import com.meltalor.http.HttpPost;
import com.meltalor.http.HttpResponse2;
import com.meltalor.http.RequestFactory;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.CryptoProvider;
import com.meltalor.network.auth.User;
import com.meltalor.network.features.FeatureSet;
import com.meltalor.platform.Platform;
import com.meltalor.util.crypto.Crypto;
import com.meltalor.util.io.BillingTransport;
import com.meltalor.util.io.ByteArrayWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import lombok.SneakyThrows;

import org.apache.commons.lang.Validate;

public class AcceptSharingRequest {
	private static final String ACCEPT_URL = UrlConstants.getNetclientServerUrl() + "acceptSharing";
	private static final RequestFactory transport = Platform.requestFactory;
	/**
	 * The request number and key are split from the code once, in the constructor; every step
	 * sends requestNum so the server can match the pending request.
	 */
	private final int requestNum;
	private final String sharingKey;
	/**
	 * The byte-array fields fill step by step: serverNonce and keyMaterial in fetchKeys, then
	 * sharedSecret, encryptedKey and serverKey in exchangeKeys; sharing is set in
	 * completeAcceptance.
	 */
	private byte[] sharedSecret;
	private byte[] serverNonce;
	private byte[] encryptedKey;
	private byte[] keyMaterial;
	private byte[] serverKey;
	private CompanySummary sharing;

	public AcceptSharingRequest(String sharingCode) {
		// A code shorter than 15 characters makes substring throw, and a non-numeric tail makes
		// parseInt throw NumberFormatException, so a malformed code fails here before any request
		// is sent.
		requestNum = extractNum(sharingCode);
		sharingKey = extractKey(sharingCode);
	}

	// Step 1: obtain the server nonce and the wrapped key material
	public void fetchKeys() {
		HttpPost request = transport.newRequest(ACCEPT_URL);
		try {
			request.addParam("netclient.request_step", "1");
			request.addParam("netclient.request_num", Integer.toString(requestNum));
			HttpResponse2 response = BillingTransport.client.send(request);
			// The body holds two length-prefixed byte arrays, read with ByteArrayWriter.readBytes:
			// the nonce first, then the key material.
			try (DataInputStream input = new DataInputStream(response.getBody().openStream())) {
				serverNonce = ByteArrayWriter.readBytes(input);
				keyMaterial = ByteArrayWriter.readBytes(input);
			}
		} catch (IOException e) {
			// I/O failures are rethrown unchecked, so fetchKeys declares no exceptions; the
			// finally block releases the request whether the send succeeds or not.
			throw new RuntimeException(e);
		} finally {
			request.release();
		}
	}

	// Step 2: derive the shared secret from the sharing key and send back the unwrapped key
	@SneakyThrows
	public void exchangeKeys() {
		Validate.notNull(serverNonce);
		Validate.notNull(keyMaterial);
		// A runtime failure in the transform or the decrypt surfaces as SharingException;
		// @SneakyThrows lets that checked exception leave a method that does not declare it.
		try {
			byte[] sharingKeyBytes = sharingKey.getBytes(StandardCharsets.UTF_8);
			sharedSecret = CryptoProvider.getInstance().transform(sharingKeyBytes, serverNonce);
			encryptedKey = Crypto.decrypt(keyMaterial, sharedSecret);
		} catch (RuntimeException ex) {
			throw new SharingException(ex);
		}

		HttpPost request = transport.newRequest(ACCEPT_URL);
		try {
			request.addParam("netclient.request_step", "2");
			request.addParam("netclient.request_num", Integer.toString(requestNum));
			request.setBody(transport.newBody(encryptedKey));

			HttpResponse2 response = BillingTransport.client.send(request);
			// The whole reply body is the server key, which stays encrypted under the shared
			// secret until completeAcceptance decrypts it.
			serverKey = transport.getGateway().readBytes(response.getBody());
			transport.getGateway().consumeQuietly(response.getBody());
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			request.release();
		}
	}

	// Step 3: register the user with the company and read back the company summary
	public void completeAcceptance(User user) {
		Validate.notNull(sharedSecret);
		Validate.notNull(serverKey);
		Validate.notNull(encryptedKey);

		byte[] key = user.getCryptoKey();
		UserDetail userDetail = new UserDetail(user.getUserFullName());

		// This local array shadows the string field: it is the server key decrypted with the
		// shared secret. It is re-encrypted under the user's own key, used to encrypt the user
		// detail, and later used to decrypt the company name and the automated-salary flag.
		byte[] sharingKey = Crypto.decrypt(serverKey, sharedSecret);
		byte[] encryptedSharingKey = Crypto.encrypt(sharingKey, key);
		byte[] encryptedUserDetail = Crypto.encrypt(userDetail.serialize(), sharingKey);

		HttpPost request = transport.newRequest(ACCEPT_URL);
		try {
			request.addParam("netclient.request_step", "3");
			request.addParam("netclient.request_num", Integer.toString(requestNum));

			// The body is three length-prefixed arrays in this order: the key from step 2, the
			// sharing key under the user's key, and the user detail under the sharing key.
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(buffer);
			ByteArrayWriter.writeBytes(output, encryptedKey);
			ByteArrayWriter.writeBytes(output, encryptedSharingKey);
			ByteArrayWriter.writeBytes(output, encryptedUserDetail);
			output.close();
			request.setBody(transport.newBody(buffer.toByteArray()));

			HttpResponse2 response = BillingTransport.client.send(request);
			// The reply is a nested byte block, a long date, an int company number, the read-only
			// and always-offline flags, then four feature flags; the reads must keep this order.
			try (DataInputStream input = new DataInputStream(response.getBody().openStream());) {
				byte[] encryptedCompanyName = ByteArrayWriter.readBytes(input);
				long companyDate = input.readLong();
				int companyNumber = input.readInt();
				boolean readOnly = input.readBoolean();
				boolean alwaysOffline = input.readBoolean();

				String companyName;
				boolean autogenDisabled;
				// The nested block is parsed from its own buffer and holds the name and the
				// disable-automated-salary flag, each encrypted under the sharing key.
				try (DataInputStream cryptoInput = new DataInputStream(
						new ByteArrayInputStream(encryptedCompanyName))) {
					byte[] encryptedName = ByteArrayWriter.readBytes(cryptoInput);
					byte[] encryptedDisableAutomatedSalary = ByteArrayWriter.readBytes(cryptoInput);
					companyName = new String(Crypto.decrypt(encryptedName, sharingKey), StandardCharsets.UTF_8);
					autogenDisabled = Crypto.decryptBoolean(encryptedDisableAutomatedSalary, sharingKey);
				}

				FeatureSet features = new FeatureSet(input.readBoolean(), input.readBoolean(), input.readBoolean(),
						input.readBoolean());
				sharing = new CompanySummary(companyName, companyDate, companyNumber, sharingKey, features,
						autogenDisabled, readOnly, true, alwaysOffline ? "" : null, alwaysOffline);
			}
			// The company is added to the user only after every field of the reply has been read
			// and decrypted.
			user.addCompany(sharing);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			request.release();
		}
	}

	// The first 15 characters of a sharing code are the key, the rest is the request number
	public static String extractKey(String s) {
		return s.substring(0, 15);
	}

	public static int extractNum(String s) {
		// Example: for the code ABCDEFGHIJKLMNO42, extractKey gives ABCDEFGHIJKLMNO and extractNum
		// gives 42.
		return Integer.parseInt(s.substring(15));
	}

	/**
	 * Null until completeAcceptance has built the summary.
	 */
	public CompanySummary getSharing() {
		return sharing;
	}

}
