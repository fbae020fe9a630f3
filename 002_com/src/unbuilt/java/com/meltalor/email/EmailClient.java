/*
 * Talks to the netclient email service over HTTP POST: it sends a message, lists the status of
 * sent messages, and gets or registers validation tokens for a sender address. send needs a
 * ValidationToken, so callers first obtain one with fetchValidationToken or insertValidation. A
 * recipient-and-subject payload is encrypted with the company key, and fetchEmailRecords decrypts
 * it again to label status entries. Byte blocks are written as a big-endian int length followed by
 * the bytes.
 */
package com.meltalor.email;

import com.meltalor.Log;
import com.meltalor.UrlConstants;
import com.meltalor.http.HttpFactory;
import com.meltalor.http.HttpResponse2;
import com.meltalor.http.PostRequest;
import com.meltalor.network.HttpResponseException;
import com.meltalor.network.session.CompanyContext;
import com.meltalor.network.session.UserCredentials;
import com.meltalor.platform.PlatformRegistry;
import com.meltalor.util.codec.Compressor;
import com.meltalor.util.codec.CryptoUtil;
import com.meltalor.util.io.HttpTransport;
import com.meltalor.util.io.NetworkIOException;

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
import java.util.zip.Checksum;

import lombok.SneakyThrows;

import org.apache.commons.lang.Validate;

public class EmailClient {

	/**
	 * The endpoint URLs are fixed when the class loads, built from the configured server base.
	 */
	private static final String SEND_EMAIL_URL = UrlConstants.getNetclientServerUrl() + "sendEmail";
	private static final String EMAIL_STATUS_URL = UrlConstants.getNetclientServerUrl() + "emailStatus";
    private static final String VALIDATE_EMAIL_URL = UrlConstants.getNetclientServerUrl() + "validateEmail";

	private static final HttpFactory HTTP_CLIENT = PlatformRegistry.httpFactory;

	/**
	 * Throws EmailTooLargeException above 5,000,000 compressed bytes; SneakyThrows lets checked
	 * exceptions escape without a throws clause.
	 */
	@SneakyThrows
	public static void send(CompanyContext context, EmailMessage message, ValidationToken token) {
		Validate.notNull(token);
		Log.info("Sending email");
		PostRequest request = HTTP_CLIENT.createPost(SEND_EMAIL_URL);
		try {
			final ByteArrayOutputStream rawOutput = new ByteArrayOutputStream();
			// The request body is the int token entry id, followed by the token key, the
			// compressed message and the payload encrypted with the company key, each
			// length-prefixed.
			final DataOutputStream keys = new DataOutputStream(rawOutput);
			keys.writeInt(token.entryId);
			writeLengthPrefixed(keys, token.key);
			byte[] rawMessage = serializeMessage(message);
			byte[] payload = encodePayload(message);
			byte[] rawCompressedMessage = Compressor.compress(rawMessage);
			byte[] encryptedMessage = CryptoUtil.encrypt(payload, context.encryptionKey);
			// The limit applies to the compressed size: a 6 MB message that compresses to 4 MB
			// still passes.
			if (rawCompressedMessage.length > 5000000) {
				throw new EmailTooLargeException();
			}
			writeLengthPrefixed(keys, rawCompressedMessage);
			writeLengthPrefixed(keys, encryptedMessage);
			keys.close();
			request.setEntity(HTTP_CLIENT.createByteBody(rawOutput.toByteArray()));
			request.addHeader("netclient.company_num", Integer.toString(context.companyNumber));
			// 5 * 60 * 1000 ms is a five-minute timeout.
			request.setTimeout(5 * 60 * 1000);
			HttpTransport.instance.execute(request);
		} catch (NetworkIOException e) {
			// Only a network error whose cause is an HTTP 467 response becomes EmailSendException
			// with the server's message; every other NetworkIOException is rethrown unchanged.
			if (e.getIOException() instanceof HttpResponseException) {
				HttpResponseException exception = (HttpResponseException) e.getIOException();
				if (exception.getStatusCode() == 467) {
                    throw new EmailSendException(exception.getMessage());
                }
			}
			throw e;
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			request.reset();
		}
	}

	/**
	 * The labels are the recipients' bare addresses in list order, and the body is the subject;
	 * fetchEmailRecords reads them back by recipient index.
	 */
	private static byte[] encodePayload(EmailMessage message) throws IOException {
		EmailPayload payload = new EmailPayload(addressNames(message.getTo()), message.getSubject());
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		PayloadCodec.write(stream, payload);
		return stream.toByteArray();
	}

	public static List addressNames(List to) {
		List names = new ArrayList();
		for (Iterator it = to.iterator(); it.hasNext();) {
			EmailAddress address = (EmailAddress) it.next();
			names.add(address.getAddress());
		}
		return names;
	}

	private static byte[] serializeMessage(EmailMessage message) {
		ByteArrayOutputStream subject = new ByteArrayOutputStream();
		EmailMessageWriter.write(subject, message);
		byte[] rawSubject = subject.toByteArray();
		return rawSubject;
	}

	/**
	 * The response is a sequence of records ended by an id of -1. Each record holds an int type
	 * index, a long date, a UTF title, a length-prefixed encrypted payload and a boolean flag.
	 */
	public static List fetchEmailRecords(CompanyContext companyContext, DateRange range) throws IOException {
		List records = new ArrayList();
		PostRequest request = HTTP_CLIENT.createPost(EMAIL_STATUS_URL);
		request.addHeader("netclient.company_num", Integer.toString(companyContext.companyNumber));
		request.addHeader("netclient.date_range", range.name());
		HttpResponse2 response2 = HttpTransport.instance.execute(request);
		try (final DataInputStream in = new DataInputStream(new BufferedInputStream(response2.getBody().getContent()))) {
			int id = in.readInt();
			while (id != -1) {
				int typeIndex = in.readInt();
				long date = in.readLong();
				String title = in.readUTF();
				byte[] buf = readLengthPrefixed(in);
				boolean flagged = in.readBoolean();
				// Decrypted with the company key, the same key that send uses to encrypt payloads.
				byte[] decrypted = CryptoUtil.decrypt(buf, companyContext.encryptionKey);
				EmailPayload payload = PayloadCodec.read(new ByteArrayInputStream(decrypted));
				// typeIndex selects the recipient address from the payload's labels, so index 1 of
				// [a, b] gives b; an index past the end throws IndexOutOfBoundsException.
				String label = (String) payload.labels.get(typeIndex);
				records.add(new EmailRecord(id, typeIndex, label, payload.body, date, title, flagged));
				id = in.readInt();
			}
		}
		request.reset();
		return records;
	}

	/**
	 * Writes a 4-byte big-endian length and then the bytes, so 3 bytes become 00 00 00 03 followed
	 * by the data.
	 */
	public static void writeLengthPrefixed(DataOutputStream output, byte[] data) throws IOException {
		output.writeInt(data.length);
		output.write(data);
	}

	/**
	 * Reads exactly the declared number of bytes in chunks of up to 8192, since a single read may
	 * return fewer.
	 */
	private static byte[] readLengthPrefixed(DataInputStream in) throws IOException {
		int size = in.readInt();
		if (size < 0) {
			throw new IOException("Invalid length: " + size);
		}
		byte[] chunk = new byte[8192];
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, chunk.length));
		int remaining = size;
		while (remaining > 0) {
			// For example, size 20000 takes reads of at most 8192, 8192 and 3616 bytes.
			int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/* returns null if no token after sending email */
    public static ValidationToken fetchValidationToken(UserCredentials credentials, String fromAddress) {
        ValidationToken token = null;
        PostRequest request = HTTP_CLIENT.createPost(VALIDATE_EMAIL_URL);
        try {
            request.addHeader("netclient.email_validation_action", "email_valiation_get");
            HttpResponse2 response = HttpTransport.instance.execute(request);
            try (final DataInputStream in = new DataInputStream(new BufferedInputStream(response.getBody().getContent()))) {
                int i = 0;
                while (in.readBoolean()) {
                    byte[] fromKeyEn = readLengthPrefixed(in);
                    checksum(fromKeyEn, "fromKeyEnc");
                    byte[] fromKey = CryptoUtil.decrypt(fromKeyEn, credentials.getKey());
                    checksum(fromKey, "fromKey");
                    byte[] fromEn = readLengthPrefixed(in);
                    checksum(fromEn, "fromEnc");
                    byte[] from = CryptoUtil.decrypt(fromEn, fromKey);
                    checksum(from, "fromBytes");
                    String fromString = new String(from, "UTF-8");
                    if (fromString.equals(fromAddress)) {
                        ValidationToken validationToken = new ValidationToken();
                        validationToken.entryId = i;
                        validationToken.key = fromKey;
                        token = validationToken;
                    }
                    i++;
                }
            }
            // With no match, the same request is reused to ask the server to send a validation for
            // the address, and null is returned.
            if (token == null) {
                request.reset();
                request.addHeader("netclient.email_validation_action", "email_valiation_send");
                request.setEntity(HTTP_CLIENT.createByteBody(fromAddress.getBytes("UTF-8")));
                HttpTransport.instance.send(request);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            request.reset();
        }
        return token;
    }

    // Computes a CRC32 over the bytes; the value is not used
    private static void checksum(byte[] bytes, String desc) {
        Checksum checksum = new CRC32();
        checksum.update(bytes);
    }

	/* returns null if the server answers 404 */
    public static ValidationToken insertValidation(UserCredentials credentials, String pendingEmail, String fromAddress) {
		PostRequest request = HTTP_CLIENT.createPost(VALIDATE_EMAIL_URL);
		request.addHeader("netclient.email_validation_action", "email_valiation_insert");
		try {
			byte[] key = CryptoUtil.randomBytes(16);

			byte[] keyEnc = CryptoUtil.encrypt(key, credentials.getKey());
			byte[] pending = pendingEmail.getBytes("UTF-8");
			byte[] from = fromAddress.getBytes("UTF-8");

			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buf);
			// Uses the same int-length-then-bytes layout as writeLengthPrefixed, for four blocks.
			out.writeInt(keyEnc.length);
			out.write(keyEnc);
			out.writeInt(key.length);
			out.write(key);
			out.writeInt(pending.length);
			out.write(pending);
			out.writeInt(from.length);
			out.write(from);
			out.flush();

			request.setEntity(HTTP_CLIENT.createByteBody(buf.toByteArray()));
			HttpResponse2 response = HttpTransport.instance.execute(request);

			// A missing or non-numeric header makes parseInt throw NumberFormatException.
			int entryId = Integer.parseInt(response.getHeader("netclient.email_validation_entry_num"));
			HTTP_CLIENT.getReader().consume(response.getBody());

			ValidationToken validationToken = new ValidationToken();
			validationToken.entryId = entryId;
			validationToken.key = key;

			return validationToken;
		}
		catch (NetworkIOException e) {
			if (e.hasErrorCode(404)) {
				return null;
			}
			else throw e;
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		finally {
			request.reset();
		}
	}
}
