/*
 * Sends email through the netclient server, lists a company's sent emails and finds or registers
 * sender validation entries, all as binary HTTP POSTs built with the platform request factory and
 * run through BillingTransport. Request bodies are DataOutputStream frames of ints and
 * length-prefixed byte arrays, and responses are parsed back with DataInputStream and readSized.
 * findValidation or insertValidation yields an EmailDraft whose entry number and key sendEmail
 * then writes at the head of its request. The envelope holding recipients and subject is encrypted
 * with the company key, and fetchEmails decrypts envelopes with that same key.
 */
package com.meltalor.email;

import com.meltalor.Log;
import com.meltalor.UrlConstants;
import com.meltalor.http.HttpPost;
import com.meltalor.http.HttpResponse2;
import com.meltalor.http.RequestFactory;
import com.meltalor.network.ErrorCodeException;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.User;
import com.meltalor.platform.Platform;
import com.meltalor.util.crypto.Compressor;
import com.meltalor.util.crypto.Crypto;
import com.meltalor.util.io.BillingTransport;
import com.meltalor.util.io.HttpStatusException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.CRC32;

import lombok.SneakyThrows;

import org.apache.commons.lang.Validate;

public class EmailService {
	/**
	 * The endpoint URLs are built once, at class load, from the configured netclient server base.
	 */
	private static final String sendEmailUrl = UrlConstants.getNetclientServerUrl() + "sendEmail";
	private static final String emailStatusUrl = UrlConstants.getNetclientServerUrl() + "emailStatus";
	
	private static final String validateEmailUrl = UrlConstants.getNetclientServerUrl() + "validateEmail";
	private static final RequestFactory requestFactory = Platform.requestFactory;
	
	/**
	 * The body holds the entry number, the validation key, the compressed message and the
	 * encrypted envelope, each array length-prefixed. Server error code 467 becomes
	 * DuplicateEmailException, other HTTP status failures are rethrown, and other IO failures are
	 * wrapped in RuntimeException.
	 */
	@SneakyThrows
	public static void sendEmail(CompanySummary companySummary, EmailMessage email, EmailDraft details) {
		Validate.notNull(details);
		Log.info("Sending email");
		HttpPost httppost = requestFactory.newRequest(sendEmailUrl);
		try {
			ByteArrayOutputStream request = new ByteArrayOutputStream();
			DataOutputStream requestStream = new DataOutputStream(request);
			requestStream.writeInt(details.entryNum);
			writeBytes(requestStream, details.validationKey);
			
			byte[] unencodedMessage = serializeMessage(email);
			byte[] unencodedEnvelope = buildEnvelope(email);
			byte[] message = Compressor.compress(unencodedMessage);
			byte[] msgEnvelope = Crypto.encrypt(unencodedEnvelope, companySummary.companyKey);
			
			// The limit is checked on the compressed size: 5 * 1000000 is 5,000,000 bytes, so a 6
			// MB message that compresses to 2 MB still passes.
			if (message.length > 5 * 1000000) throw new MessageTooLargeException();
			
			writeBytes(requestStream, message);
			writeBytes(requestStream, msgEnvelope);
			requestStream.close();
			httppost.setBody(requestFactory.newBody(request.toByteArray()));
			httppost.addParameter("netclient.company_num", Integer.toString(companySummary.companyNumber));
			// 5 * 60 * 1000 ms is five minutes.
			httppost.setTimeout(5 * 60 * 1000);
			BillingTransport.instance.execute(httppost);
		} catch (HttpStatusException e) {
			if (e.getIOException() instanceof ErrorCodeException) {
				ErrorCodeException errorCodeE = (ErrorCodeException) e.getIOException();
				if (errorCodeE.getCode() == 467) {
					throw new DuplicateEmailException(errorCodeE.getMessage());
				}
			}
			throw e;
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			// This runs on every path, including the duplicate and wrapped-error throws.
			httppost.close();	
		}
	}
	
	/**
	 * Only the recipient address strings and the subject go into the envelope; the body travels
	 * separately in compressed form.
	 */
	private static byte[] buildEnvelope(EmailMessage email) throws IOException {
		EmailPayload envelope = new EmailPayload(collectAddresses(email.getTo()), email.getSubject());		
		ByteArrayOutputStream envelopeBytes = new ByteArrayOutputStream();
		PayloadCodec.write(envelopeBytes, envelope);
		return envelopeBytes.toByteArray();
	}
	
	/**
	 * Every element must be an EmailAddress, or a ClassCastException is thrown; the address
	 * strings come back in the same order, and an empty list gives an empty list.
	 */
	public static List collectAddresses(List recipients) {
		List addresses = new ArrayList();
		for (Iterator i = recipients.iterator(); i.hasNext(); ) {
			EmailAddress address = (EmailAddress) i.next();
			addresses.add(address.getAddress());
		}
		return addresses;
	}

	private static byte[] serializeMessage(EmailMessage email) {
		ByteArrayOutputStream messageBytes = new ByteArrayOutputStream();
		EmailMessageWriter.write(messageBytes, email);
		return messageBytes.toByteArray();
	}

	/**
	 * Reads records until an email number of -1 marks the end. Each record is a contact number, a
	 * long date, a UTF subject, a sized encrypted envelope and a read flag. The envelope is
	 * decrypted with the company key, and its labels entry at the contact number gives the sender.
	 */
	public static List fetchEmails(CompanySummary data, DateRange dr) throws IOException {
		List companies = new ArrayList();
		HttpPost httppost = requestFactory.newRequest(emailStatusUrl);
		httppost.addParameter("netclient.company_num", Integer.toString(data.companyNumber));
		httppost.addParameter("netclient.date_range", dr.name());
		HttpResponse2 response = BillingTransport.instance.execute(httppost);
		try (DataInputStream input = new DataInputStream(new BufferedInputStream(response.getEntity().openStream()))) {
			int emailNum = input.readInt();
			while (emailNum != -1) {
				int fromContactNum = input.readInt();
				long date = input.readLong();
				String subject = input.readUTF();
				int fromKeySize = input.readInt();
				byte[] fromKeyEnc = readSized(input, fromKeySize);
				boolean read = input.readBoolean();
				
				byte[] envelopeBytes = Crypto.decrypt(fromKeyEnc, data.companyKey);
				EmailPayload envelope = PayloadCodec.read(new ByteArrayInputStream(envelopeBytes));
				String from = (String) envelope.labels.get(fromContactNum);
				
				companies.add(new EmailRecord(emailNum, fromContactNum, from, envelope.body, date, subject, read));	
				emailNum = input.readInt();
			}
		}
		httppost.close();
		return companies;
	}
	
	/**
	 * Writes a 4-byte big-endian length and then the bytes, the same layout readSized reads after
	 * an explicit readInt; a null array throws NullPointerException.
	 */
	public static void writeBytes(DataOutputStream output, byte[] bytes2) throws IOException {
		output.writeInt(bytes2.length);
		output.write(bytes2);
	}

	/**
	 * Reads exactly size bytes in chunks of at most 8192, because read may return fewer bytes than
	 * asked. The initial buffer is capped so a large declared size is not allocated up front. For
	 * size 20000 the loop reads up to 8192, 8192 and 3616 bytes, and a stream that ends early
	 * throws EOFException.
	 */
	private static byte[] readSized(DataInputStream input, int size) throws IOException {
		if (size < 0) {
			throw new IOException("Invalid length: " + size);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
		byte[] buffer = new byte[8192];
		int remaining = size;
		while (remaining > 0) {
			int n = input.read(buffer, 0, Math.min(buffer.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
	
	/**
	 * Each row follows a true flag and holds the sender bytes encrypted under a per-row key, which
	 * is itself encrypted with the user's key. A row whose decrypted text equals hash sets
	 * entryNum to its zero-based position, and if several rows match, the last one wins.
	 */
	public static EmailDraft findValidation(User user, String hash) {
		EmailDraft accessInfo = null;
		HttpPost httppost = requestFactory.newRequest(validateEmailUrl);
		try {
			httppost.addParameter("netclient.email_validation_action", "email_valiation_get");
			
			HttpResponse2 response = BillingTransport.instance.execute(httppost);
			try (DataInputStream input = new DataInputStream(new BufferedInputStream(response.getEntity().openStream()))) {
				int rowNum = 0;
				while (input.readBoolean()) {
					int keySize = input.readInt();
					byte[] fromKeyEnc = readSized(input, keySize);
					checksum(fromKeyEnc, "fromKeyEnc");
					
					byte[] fromKey = Crypto.decrypt(fromKeyEnc, user.getCryptoKey());
					checksum(fromKey, "fromKey");
					
					int encSize = input.readInt();
					byte[] fromEnc = readSized(input, encSize);
					checksum(fromEnc, "fromEnc");
					
					byte[] fromBytes = Crypto.decrypt(fromEnc, fromKey);
					checksum(fromBytes, "fromBytes");
					
					String str_fromEnc = new String(fromBytes, "UTF-8");
					if (str_fromEnc.equals(hash)) {
						accessInfo = new EmailDraft();
						accessInfo.entryNum = rowNum;
						accessInfo.validationKey = fromKey;
					}
					rowNum++;
				}
			}
			
			// When no row matched, the hash is sent with the send action through submit rather
			// than execute, and null is returned.
			if (accessInfo == null) {
				httppost.close();
				httppost.addParameter("netclient.email_validation_action", "email_valiation_send");

				byte[] payload = hash.getBytes("UTF-8");
				httppost.setBody(requestFactory.newBody(payload));
				BillingTransport.instance.submit(httppost);
			}
			
			
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			httppost.close();
		}
		
		return accessInfo;
	}

	// Computes a CRC32 over the bytes; the value is not used.
	private static void checksum(byte[] bytes, String name) {
		CRC32 crc = new CRC32();
		crc.update(bytes);
	}

	/**
	 * Generates a fresh 16-byte key and sends it both raw and encrypted with the user's key,
	 * together with the UTF-8 from and hash strings, as four length-prefixed fields. It returns
	 * the entry number assigned by the server along with that key, and a 404 status yields null.
	 */
	public static EmailDraft insertValidation(User user, String from, String hash) {
		HttpPost httppost = requestFactory.newRequest(validateEmailUrl);
		httppost.addParameter("netclient.email_validation_action", "email_valiation_insert");
		try {
			byte[] hashKey = Crypto.randomBytes(16);
			byte[] hashKeyEnc = Crypto.encrypt(hashKey, user.getCryptoKey());
			byte[] fromEnc = from.getBytes("UTF-8");
			byte[] hashEnc = hash.getBytes("UTF-8");
			ByteArrayOutputStream requestBytes = new ByteArrayOutputStream();
			DataOutputStream requestStream = new DataOutputStream(requestBytes);
			requestStream.writeInt(hashKeyEnc.length);
			requestStream.write(hashKeyEnc);
			requestStream.writeInt(hashKey.length);
			requestStream.write(hashKey);
			requestStream.writeInt(fromEnc.length);
			requestStream.write(fromEnc);
			requestStream.writeInt(hashEnc.length);
			requestStream.write(hashEnc);
			requestStream.flush();
			
			httppost.setBody(requestFactory.newBody(requestBytes.toByteArray()));
			HttpResponse2 response = BillingTransport.instance.execute(httppost);
			// parseInt throws NumberFormatException if this header is absent or not numeric.
			int entryNum = Integer.parseInt(response.getHeader("netclient.email_validation_entry_num"));
			
			// Only the header carries the result; the body is handed to the gateway to be
			// consumed.
			requestFactory.getGateway().consumeQuietly(response.getEntity());

			EmailDraft accessInfo = new EmailDraft();
			accessInfo.entryNum = entryNum;
			accessInfo.validationKey = hashKey;
			return accessInfo;
		} catch (HttpStatusException e) {
			if (e.hasStatus(404)) {
				return null;
			}
			throw e;
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			httppost.close();
		}
	}

}
