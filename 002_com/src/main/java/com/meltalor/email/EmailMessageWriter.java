/*
 * Serializes an EmailMessage into a binary stream in a fixed field order, ending with each
 * attachment's name, type, length and bytes; the target stream is closed afterwards.
 */
package com.meltalor.email;

import java.io.DataOutputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;

public class EmailMessageWriter {
	
	private static final long MAGIC_COOKIE = 7295672650L;
	
	@SneakyThrows
	public static void write(final OutputStream out, EmailMessage m) {
		try (DataOutputStream strm = new DataOutputStream(out)) {
			strm.writeLong(MAGIC_COOKIE);
			strm.writeUTF(m.formatRecipients());
			strm.writeUTF(m.from.toString());
			strm.writeUTF(m.subject);
			// writeUTF limits each string to 65535 encoded bytes and throws UTFDataFormatException
			// beyond that, so long bodies fail here.
			strm.writeUTF(m.plaintextMessage);
			strm.writeLong(m.date);
			strm.writeLong(m.tzOffset);
			strm.writeBoolean(m.readReceipt);
			// A presence flag comes before fromName so a reader knows whether to read one more
			// string.
			strm.writeBoolean(m.fromName != null);
			if (m.fromName != null) strm.writeUTF(m.fromName);
			strm.writeInt(m.attachments.size());
			for (EmailAttachment attachment : (Iterable<EmailAttachment>) m.attachments) {
				final byte[] data = IOUtils.toByteArray(attachment.getInputStream());
				strm.writeUTF(attachment.getName());
				strm.writeUTF(attachment.getMimeType());
				strm.writeInt(data.length);
				strm.write(data);
			}
		}
	}
}
