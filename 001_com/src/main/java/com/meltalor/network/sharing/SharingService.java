/*
 * Static client calls for company sharing against two server endpoints. requestSharing creates a
 * new code and wraps the company key under a key derived from that code. acceptSharing drives
 * AcceptSharingRequest through its three steps in order. The revoke methods send a management
 * action, and listSharing decodes the members and the outstanding codes using the company key.
 * Each method builds a POST from the platform request factory and releases it in a finally block.
 */
package com.meltalor.network.sharing;

import com.meltalor.UrlConstants;
import com.meltalor.http.HttpPost;
import com.meltalor.http.HttpResponse2;
import com.meltalor.http.RequestFactory;
import com.meltalor.network.ErrorCodeException;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.CryptoProvider;
import com.meltalor.network.auth.NetClient;
import com.meltalor.network.auth.User;
import com.meltalor.platform.Platform;
import com.meltalor.util.Clock;
import com.meltalor.util.crypto.Crypto;
import com.meltalor.util.crypto.RandomBytes;
import com.meltalor.util.io.BillingTransport;
import com.meltalor.util.io.ByteArrayWriter;
import com.meltalor.util.io.HttpStatusException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SharingService {
	private static final String REQUEST_URL = UrlConstants.getNetclientServerUrl() + "requestSharing";
	private static final String MANAGE_URL = UrlConstants.getNetclientServerUrl() + "manageSharing";

	private static final RequestFactory transport = Platform.requestFactory;

	public static ShareUser requestSharing(CompanySummary sum, boolean readOnly) {
		HttpPost request = transport.newRequest(REQUEST_URL);
		try {
			request.addParam("netclient.company_num", Integer.toString(sum.companyNumber));

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);

			// A fresh 16-byte random key and a 15-character code are drawn on each call; the 15
			// characters match the key length that AcceptSharingRequest splits off an incoming
			// code.
			byte[] key = new byte[16];
			RandomBytes.random.nextBytes(key);
			String code = RandomBytes.randomString(15);
			byte[] codeBytes = code.getBytes("UTF-8");

			// The transform of the code with the random key is the wrapping key for both the
			// company key and the second nonce. The code itself is stored encrypted under the
			// company key, which is how readSharingCodes recovers it for the list.
			byte[] encryptedCode = CryptoProvider.getInstance().transform(codeBytes, key);
			byte[] keyWrap = Crypto.encrypt(sum.companyKey, encryptedCode);
			byte[] codeWrap = Crypto.encrypt(code.getBytes(StandardCharsets.UTF_8), sum.companyKey);

			byte[] nonce2 = new byte[16];
			RandomBytes.random.nextBytes(nonce2);
			byte[] nonce2Wrap = Crypto.encrypt(nonce2, encryptedCode);

			// The body order is the company key wrap, the code wrap, the random key in clear, the
			// second nonce in clear and then wrapped, and finally the read-only flag.
			NetClient.writeBytes(out, keyWrap);
			NetClient.writeBytes(out, codeWrap);
			NetClient.writeBytes(out, key);
			NetClient.writeBytes(out, nonce2);
			NetClient.writeBytes(out, nonce2Wrap);
			out.writeBoolean(readOnly);

			out.close();

			request.setBody(transport.newBody(bytes.toByteArray()));

			HttpResponse2 response = BillingTransport.client.send(request);
			// The server reports the assigned request number in a header; a missing or non-numeric
			// header makes parseInt throw NumberFormatException.
			int sharingNum = Integer.parseInt(response.getHeader("netclient.request_num"));
			transport.getGateway().consumeQuietly(response.getBody());

			// The expiry is counted from the client's clock at the moment the reply arrives.
			long now = Clock.now().getTime();
			return new ShareUser(code, sharingNum, now, readOnly);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			request.release();
		}
	}

	public static CompanySummary acceptSharing(String sharingCode, User user) throws SharingException {
		try {
			// The three steps share state in one instance and must run in this order.
			AcceptSharingRequest accepting = new AcceptSharingRequest(sharingCode);
			accepting.fetchKeys();
			accepting.exchangeKeys();
			accepting.completeAcceptance(user);
			return accepting.getSharing();
		} catch (HttpStatusException e) {
			// An unknown sharing code is reported by the server as 404
			if (e.getIOException() instanceof ErrorCodeException
					&& ((ErrorCodeException) e.getIOException()).getCode() == 404) {
				// Only a 404 carried as an ErrorCodeException becomes the checked
				// SharingException. Any other HttpStatusException is rethrown unchanged, and a
				// SharingException from exchangeKeys passes straight through.
				throw new SharingException(e);
			} else {
				throw e;
			}
		}
	}

	/**
	 * Both revoke calls post to the same endpoint and differ only in the action name and in which
	 * number identifies the target.
	 */
	public static void revokeSharingCode(int requestNum, int companyNum) {
		HttpPost request = transport.newRequest(MANAGE_URL);
		try {
			request.addParam("netclient.company_num", Integer.toString(companyNum));
			request.addParam("netclient.action", "revoke.sharing_code");
			request.addParam("netclient.request_num", Integer.toString(requestNum));
			BillingTransport.client.sendVoid(request);
		} finally {
			request.release();
		}
	}

	public static void revokeUserAccess(int companyUserNum, int companyNum) {
		HttpPost request = transport.newRequest(MANAGE_URL);
		try {
			request.addParam("netclient.company_num", Integer.toString(companyNum));
			request.addParam("netclient.action", "revoke.user_access");
			request.addParam("netclient.company_user_num", Integer.toString(companyUserNum));
			BillingTransport.client.sendVoid(request);
		} finally {
			request.release();
		}
	}

	/**
	 * The raw list holds the ShareMember items first, then the ShareUser items, matching the order
	 * the server writes them. IOException becomes HttpStatusException, so callers see one
	 * exception type for read and HTTP failures.
	 */
	public static List listSharing(CompanySummary sum) {
		HttpPost request = transport.newRequest(MANAGE_URL);
		try {
			request.addParam("netclient.action", "sharing_list");
			request.addParam("netclient.company_num", Integer.toString(sum.companyNumber));

			HttpResponse2 response = BillingTransport.client.send(request);
			try (DataInputStream in = new DataInputStream(response.getBody().openStream())) {
				byte[] companyCryptoKey = sum.companyKey;

				ArrayList list = new ArrayList();
				readUsers(in, companyCryptoKey, list);
				readSharingCodes(sum, in, list);
				return list;
			}
		} catch (IOException e) {
			throw new HttpStatusException(e);
		} finally {
			request.release();
		}
	}

	/**
	 * Each code record is an int request number, the code encrypted under the company key, a long
	 * request timestamp and a read-only flag; with a count of zero, nothing more is read.
	 */
	private static void readSharingCodes(CompanySummary sum, DataInputStream in, ArrayList list) throws IOException {
		int count = in.readInt();
		for (int k = 0; k < count; k++) {
			int sharingNum = in.readInt();
			byte[] encKey = ByteArrayWriter.readBytes(in);
			long requestTimestamp = in.readLong();
			boolean readOnly = in.readBoolean();
			String sharingKey = new String(Crypto.decrypt(encKey, sum.companyKey), StandardCharsets.UTF_8);
			list.add(new ShareUser(sharingKey, sharingNum, requestTimestamp, readOnly));
		}
	}

	/**
	 * Each member record is the encrypted user detail, a long last-access time, an int id and a
	 * read-only flag; the detail is decrypted with the company key before it is parsed.
	 */
	private static void readUsers(DataInputStream in, byte[] companyCryptoKey, ArrayList list) throws IOException {
		int count = in.readInt();
		for (int k = 0; k < count; k++) {
			byte[] encUserDetail = ByteArrayWriter.readBytes(in);
			long lastAccessed = in.readLong();
			int id = in.readInt();
			boolean readOnly = in.readBoolean();
			UserDetail userDetail = UserDetail.deserialize(Crypto.decrypt(encUserDetail, companyCryptoKey));
			// An id of -1 marks the current user
			list.add(new ShareMember(id == -1, userDetail, lastAccessed, id, readOnly));
		}
	}
}
