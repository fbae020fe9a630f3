/*
 * Holds an email attachment entirely in memory as a name, a MIME type and a byte array, and
 * compares attachments by all three values.
 */
package com.meltalor.email;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

public class ByteArrayEmailAttachment implements EmailAttachment {
	private String name;
	private String mimeType;
	private byte[] contents;

	public ByteArrayEmailAttachment(String name, String mimeType, byte[] contents) {
		this.name = name;
		this.mimeType = mimeType;
		// The array is kept as given, not copied, so later changes to it by the caller alter this
		// attachment's stream, hash and equality.
		this.contents = contents;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getMimeType() {
		return mimeType;
	}

	@Override
	public InputStream getInputStream() {
		// Each call returns a new stream over the same bytes, so the attachment can be read more
		// than once.
		return new ByteArrayInputStream(contents);
	}

	@Override
	public String toString() {
		// Reports only the byte count, not the contents; contents must be non-null here.
		return String.format("ByteArrayEmailAttachment [name=%s, mimeType=%s, contents (%d bytes)]", name, mimeType, contents.length);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(contents);
		result = prime * result + ((mimeType == null) ? 0 : mimeType.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}

		ByteArrayEmailAttachment other = (ByteArrayEmailAttachment) obj;
		if (!Arrays.equals(contents, other.contents)) {
			return false;
		}
		if (mimeType == null) {
			if (other.mimeType != null) {
				return false;
			}
		}
		else if (!mimeType.equals(other.mimeType)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		}
		else if (!name.equals(other.name)) {
			return false;
		}

		return true;
	}
}
