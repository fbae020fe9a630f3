/*
 * write and read must stay symmetric: an int count, that many UTF labels, then one UTF string. The
 * DataOutputStream is flushed but not closed, so the caller's stream stays open for further
 * writes.
 */
package com.meltalor.email;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes and reads the part of a sent email that the server keeps for the sender: the recipient
 * labels (a count, then each as UTF) and the subject (UTF).
 */
public class PayloadCodec {

	public static void write(OutputStream out, EmailPayload payload) throws IOException {
		DataOutputStream data = new DataOutputStream(out);
		data.writeInt(payload.labels.size());
		// Every label must be a String, and writeUTF throws for text longer than 65535 encoded
		// bytes.
		for (Object label : payload.labels)
			data.writeUTF((String) label);
		data.writeUTF(payload.body);
		data.flush();
	}

	public static EmailPayload read(InputStream in) throws IOException {
		DataInputStream data = new DataInputStream(in);
		List labels = new ArrayList();
		// A count of zero or less reads no labels and gives an empty list.
		for (int i = data.readInt(); i > 0; i--)
			labels.add(data.readUTF());
		return new EmailPayload(labels, data.readUTF());
	}
}
