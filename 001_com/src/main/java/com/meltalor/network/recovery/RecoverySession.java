/*
 * Runs the client side of account recovery as a state machine against the acceptRecovery endpoint.
 * requestChallenge (step 1) fetches an encrypted secret and nonce. exchangeKeys (step 2) unlocks
 * them with the recovery key and receives a challenge, client key and data blocks. verifyAnswer
 * (step 3) derives a new user ID and password registration from the answer and uploads the
 * re-encrypted blocks. Each public step checks the state left by the one before, and all steps
 * share the fields below; completeRecovery instead fills those fields from an existing user and
 * goes straight to step 3.
 */
package com.meltalor.network.recovery;

import com.meltalor.UrlConstants;
import com.meltalor.http.HttpPost;
import com.meltalor.http.HttpResponse2;
import com.meltalor.http.RequestFactory;
import com.meltalor.network.ActivationCodes;
import com.meltalor.network.SrpRegistration;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.CryptoProvider;
import com.meltalor.network.auth.User;
import com.meltalor.network.auth.UserInfo;
import com.meltalor.network.identity.NameDigest;
import com.meltalor.platform.Platform;
import com.meltalor.util.crypto.Crypto;
import com.meltalor.util.io.BillingTransport;
import com.meltalor.util.io.ByteArrayWriter;
import com.meltalor.util.io.HttpStatusException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.commons.lang.Validate;

public class RecoverySession {
	
	private final static String acceptRecoveryUrl = UrlConstants.getNetclientServerUrl() + "acceptRecovery";
	private final static String generateUserNameUrl = UrlConstants.getNetclientServerUrl() + "generateNewUserName";
	
	private final static RequestFactory httpClient = Platform.requestFactory;

	
	private RecoveryState state;
	private final int requestNum;
	private final String recoveryKey;
	
	private byte[] encryptedSecret;
	private byte[] secret;
	private byte[] encryptedNonce;
	private byte[] derivedKey;
	private byte[] encryptedChallenge;
	private byte[] clientKey;
	private byte[] encryptedKeys;
	private byte[] proof;
	/**
	 * Company numbers set by completeRecovery, in the same order as blocks; they are written only
	 * when a user is being merged.
	 */
	private List sequenceNumbers;
	private List/*<byte[]>*/ blocks;
	private List/*<byte[]>*/ encryptedBlocks;
	private List/*<byte[]>*/ responseBlocks;
	private String serverNonce;
	private String userId;
	private byte[] preKey;
	
	/**
	 * Creates a session with a placeholder secret and no recovery code.
	 */
	public RecoverySession() {
		// State stays null here, so verifyAnswer's STEP2 check passes only after completeRecovery
		// sets the state.
		requestNum = 0;
		recoveryKey = null;
		secret = "dummy".getBytes();
	}
	
	/**
	 * Splits the code into a 15-character key and a numeric request number. A code of 15
	 * characters or fewer, or a non-numeric tail, becomes a RecoveryException.
	 */
	public RecoverySession(String recoveryCode) throws RecoveryException {
		if (recoveryCode.length() <= 15) {
			throw new RecoveryException();
		}
		
		try {
			recoveryKey = extractRecoveryKey(recoveryCode);
			requestNum = extractRequestNum(recoveryCode);
		}
		catch (NumberFormatException e) {
			throw new RecoveryException(e);
		}
		state = RecoveryState.INITIALIZED;
	}
	
	@SneakyThrows
	public void requestChallenge() {
		Validate.isTrue(getState() == RecoveryState.INITIALIZED);
		
		HttpPost request = httpClient.newRequest(acceptRecoveryUrl);
		try {
			request.addParameter("netclient.request_step", "1");
			request.addParameter("netclient.request_num", Integer.toString(requestNum));
			HttpResponse2 response = BillingTransport.transport.send(request);
			try (DataInputStream in = new DataInputStream(response.getBody().openStream())) {
				// The response holds two length-prefixed byte arrays in this order, and the state
				// moves to STEP1 only after both are read.
				encryptedSecret = ByteArrayWriter.readByteArray(in);
				encryptedNonce = ByteArrayWriter.readByteArray(in);
				state = RecoveryState.STEP1;
			}
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		catch (HttpStatusException e) {
			if (e.hasStatus(404)) {
				throw new RecoveryException(e.getIOException());
			}
			else {
				throw e;
			}
		}
		finally {
			request.close();
		}
	}
	
	public RecoveryState getState() {
		return state;
	}

	@SneakyThrows
	public void exchangeKeys() {
		Validate.isTrue(getState() == RecoveryState.STEP1);
		Validate.notNull(encryptedSecret);
		Validate.notNull(encryptedNonce);
		
		try {
			// preKey is derived from the recovery key and the encrypted secret. Decrypting the
			// nonce with it yields the secret that is sent back as the request body. Any runtime
			// failure here is reported as a RecoveryException.
			preKey = CryptoProvider.getInstance().transform(recoveryKey.getBytes(StandardCharsets.UTF_8), encryptedSecret);
			secret = Crypto.decrypt(encryptedNonce, preKey);
		}
		catch (RuntimeException e) {
			throw new RecoveryException(e);
		}
		
		HttpPost request = httpClient.newRequest(acceptRecoveryUrl);
		try {
			request.addParameter("netclient.request_step", "2");
			request.addParameter("netclient.request_num", Integer.toString(requestNum));
			// Sends the persisted requester ID with its check digits appended.
			request.addParameter("netclient.requester_id", UserRecoveryService.getSignedRequesterId());
			request.setBody(httpClient.newBody(secret));
			
			HttpResponse2 response = BillingTransport.transport.send(request);
			try (DataInputStream in = new DataInputStream(response.getBody().openStream())) {
				// Fields must be read in the stream's order: challenge, keys, a UTF nonce, then
				// the counted blocks. Decryption runs only after all of them are read.
				encryptedChallenge = ByteArrayWriter.readByteArray(in);
				encryptedKeys = ByteArrayWriter.readByteArray(in);
				serverNonce = in.readUTF();
				readEncryptedBlocks(in);
				
				// Key chain: preKey decrypts the challenge into derivedKey, and derivedKey then
				// decrypts both the client key and every block.
				derivedKey = Crypto.decrypt(encryptedChallenge, preKey);
				clientKey = Crypto.decrypt(encryptedKeys, derivedKey);
				decryptBlocks();
				state = RecoveryState.STEP2;
			}
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		catch (HttpStatusException e) {
			// A 403 becomes a RecoveryException and a 466 becomes a RecoveryConflictException; any
			// other status propagates.
			if (e.hasStatus(403)) {
				throw new RecoveryException(e.getIOException());
			}
			else if (e.hasStatus(466)) {
				throw new RecoveryConflictException();
			}
			else {
				throw e;
			}
		}
		finally {
			request.close();
		}
	}

	/**
	 * Decrypts in list order, so blocks at index i always matches encryptedBlocks at index i.
	 */
	private void decryptBlocks() {
		blocks = new ArrayList();
		Iterator itr = encryptedBlocks.iterator();
		while (itr.hasNext()) {
			byte[] encrypted = (byte[]) itr.next();
			
			byte[] block = Crypto.decrypt(encrypted, derivedKey);
			blocks.add(block);
		}
	}

	/**
	 * Reads an int count and then that many length-prefixed arrays. A count of zero or less gives
	 * an empty list.
	 */
	private void readEncryptedBlocks(DataInputStream in) throws IOException {
		encryptedBlocks = new ArrayList();
		int count = in.readInt();
		for (int i = 0; i < count; i ++) {
			byte[] block = ByteArrayWriter.readByteArray(in);
			
			encryptedBlocks.add(block);
		}
	}
	
	/**
	 * Recovery onto an existing user. It forces STEP2, takes the client key from the user's info,
	 * and takes one key block and one company number per company. It then fetches a fresh server
	 * nonce, runs step 3 in merge mode and returns the new user ID.
	 */
	public String completeRecovery(User user, String answer) {
	    state = RecoveryState.STEP2;
	    
	    clientKey = user.userInfo.toBytes();
	    blocks = new ArrayList();
	    sequenceNumbers = new ArrayList();
	    
	    for (CompanySummary company: user.getCompanies()) {
            blocks.add(company.companyKey);
            sequenceNumbers.add(company.companyNumber);
	    }
	    
        serverNonce = fetchServerNonce();
        
        verifyAnswer(answer, user);
        
        return userId;
	}

    /**
     * Asks the name-generation endpoint for a nonce, read as a single UTF string; an IOException
     * is rethrown unchecked.
     */
    private String fetchServerNonce() {
        HttpPost request = httpClient.newRequest(generateUserNameUrl);
        HttpResponse2 response = BillingTransport.transport.send(request);
        
        try {
            try (DataInputStream in = new DataInputStream(response.getBody().openStream())) {
                return in.readUTF();
            }
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
	
	public void submitAnswer(String answer) {
	    verifyAnswer(answer, null);
	}

    /**
     * Requires STEP2. A null userToMerge is the plain recovery path; a non-null one is the merge
     * path from completeRecovery. The merge path skips assertComplete because steps 1 and 2 never
     * ran, so their fields stay null.
     */
    public void verifyAnswer(String answer, User userToMerge) {
		Validate.isTrue(getState() == RecoveryState.STEP2);
		
		// The user ID is built from the key info and the server nonce, and the password combines
		// that ID with the answer.
		userId = ActivationCodes.formatKeyWithSuffix(getKeyInfo(), serverNonce);
		String password = ActivationCodes.prefixed(userId, answer);
		
		SrpRegistration registration = new SrpRegistration(serverNonce, password);
		
		// The proof and each response block are encrypted with the registration's password hash.
		// Building responseBlocks in the order of blocks keeps the two lists index-aligned for the
		// upload.
		proof = Crypto.encrypt(clientKey, registration.passwordHash);
		responseBlocks = new ArrayList();
		Iterator itr = blocks.iterator();
		while (itr.hasNext()) {
			byte[] block = (byte[]) itr.next();
			
			byte[] responseBlock = Crypto.encrypt(block, registration.passwordHash);
			responseBlocks.add(responseBlock);
		}
		
		// The key used to encrypt block names is a digest of the full name in the client key info.
		byte[] identityEncryptionKey = new NameDigest(getKeyInfo().getFullName()).digest();
		
        boolean usingNewId = userToMerge != null;
		uploadProof(registration, identityEncryptionKey, usingNewId, userToMerge);
		
		if (!usingNewId) {
		    assertComplete();
		}
		// FINISHED is reached only after the upload returns and, on the plain path, after
		// assertComplete passes.
		state = RecoveryState.FINISHED;
	}

    /**
     * The step 3 body is written in a fixed order: secret, server nonce, single-mode flag,
     * encrypted key (single mode only), random value, verifier, salt and proof. Then come the
     * block count and, per block, a response block and an encrypted name, and, when merging, the
     * count and the company numbers.
     */
    private void uploadProof(SrpRegistration registration, byte[] identityEncryptionKey, boolean usingNewId, User userToMerge) {
		HttpPost request = httpClient.newRequest(acceptRecoveryUrl);
		try {
			request.addParameter("netclient.request_step", "3");
			request.addParameter("netclient.request_num", Integer.toString(requestNum));
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			try (DataOutputStream out = new DataOutputStream(byteStream)) {
				ByteArrayWriter.writeByteArray(out, secret);
				out.writeUTF(serverNonce);
				// Single mode holds unless a merged user has end-to-end enabled; only in that case
				// is the registration's encrypted key left out.
				boolean singleMode = userToMerge == null || !userToMerge.isEndToEndEnabled();
				out.writeBoolean(singleMode);
				if (singleMode) {
					ByteArrayWriter.writeByteArray(out, registration.encryptedKey);
				}
				ByteArrayWriter.writeByteArray(out, registration.randomValue.toByteArray());
				ByteArrayWriter.writeByteArray(out, registration.verifier.toByteArray());
				ByteArrayWriter.writeByteArray(out, registration.salt);
				ByteArrayWriter.writeByteArray(out, proof);
				out.writeInt(responseBlocks.size());
				for (int i = 0; i < responseBlocks.size(); i ++) {
					byte[] block = (byte[]) blocks.get(i);
					byte[] responseBlock = (byte[]) responseBlocks.get(i);
					
					byte[] encryptedName = Crypto.encrypt(identityEncryptionKey, block);
					
					ByteArrayWriter.writeByteArray(out, responseBlock);
					ByteArrayWriter.writeByteArray(out, encryptedName);
				}
				if (usingNewId) {
				    out.writeInt(sequenceNumbers.size());
				    for (int i = 0; i < sequenceNumbers.size(); i ++) {
				        out.writeInt(((Integer) sequenceNumbers.get(i)).intValue());
				    }
				}
				
			}
			
			request.setBody(httpClient.newBody(byteStream.toByteArray()));
			
			// Sent with submit; no response body is read for step 3.
			BillingTransport.transport.submit(request);
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		finally {
			request.close();
		}
	}

	private void assertComplete() {
		//Fails if the protocol has not been followed correctly
		Validate.notNull(encryptedSecret);
		Validate.notNull(secret);
		Validate.notNull(encryptedNonce);
		Validate.notNull(derivedKey);
		Validate.notNull(encryptedChallenge);
		Validate.notNull(clientKey);
		Validate.notNull(encryptedKeys);
		Validate.notNull(proof);
		Validate.notNull(blocks);
		Validate.notNull(encryptedBlocks);
		Validate.notNull(responseBlocks);
		Validate.notNull(serverNonce);
		Validate.notNull(userId);
		Validate.notNull(preKey);
	}

	public UserInfo getKeyInfo() {
		return UserInfo.fromBytes(clientKey);
	}

	/**
	 * Example: for "ABCDEFGHIJKLMNO42" the key is "ABCDEFGHIJKLMNO" and the request number is 42.
	 * A tail that is not a plain integer makes parseInt throw NumberFormatException.
	 */
	public static String extractRecoveryKey(String recoveryCode) {
		return recoveryCode.substring(0, 15);
	}
	
	public static int extractRequestNum(String recoveryCode) {
		return Integer.parseInt(recoveryCode.substring(15));
	}

	/**
	 * Readable only once the state is FINISHED; earlier calls fail Validate.
	 */
	public String getUserId() {
		Validate.isTrue(getState() == RecoveryState.FINISHED);
		
		return userId;
	}

}
