/*
 * Carries one serialised value as three ints and a byte array, with all reading, writing and
 * decoding done by the ValueCodec the platform's provider creates at each call. The stream
 * constructor lets the codec fill the fields; encodeTo and toBytes write the codec's form, writeTo
 * only the raw bytes. Two instances are equal only when all four fields match, the arrays compared
 * by content.
 */
package com.meltalor.business;

import com.meltalor.platform.Platform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * A value reduced to a sequence of bytes, together with the version, format
 * and flags describing how it was serialised.
 */
public class Band {
	protected int version, format, flags;
	/**
	 * Null until the codec sets it, and then dataLength and writeTo throw NullPointerException.
	 */
	protected byte[] data;
	/** Create serialised value from some input stream
	 * @throws IOException on read error */
	public Band(InputStream is, int length) throws IOException {
		// The codec loads length bytes of the stream into this object; this constructor sets no
		// field itself.
		defaultCodec().read(this, is, length);
	}
	public static ValueCodec defaultCodec() {
		// The codec is looked up on every call, so all reads, writes and decodes use the
		// registry's current provider.
		return Platform.getImageCodecProvider().createCodec();
	}
	public int dataLength() {
		return data.length;
	}
	public int getWidth() { return version; }
	public int getHeight() { return format; }
	public InputStream openStream() {
		// Each call opens a new stream over the same array, starting at its first byte.
		return new ByteArrayInputStream(data);
	}
	public void writeTo(OutputStream os) throws IOException {
		// Writes only the data bytes, without version, format or flags; encodeTo writes the
		// codec's form instead.
		os.write(data);
	}
	public void encodeTo(OutputStream stream) throws IOException {
		defaultCodec().write(this, stream);
	}
	public Object decode() {
		return defaultCodec().decodeValue(this);
	}
	// The image and its bytes under the names the logo dialog calls.
	public Object getImageData() { return decode(); }
	public byte[] getImageBytes() { return toBytes(); }
	/** Convert this serialised content to a byte array */
	public byte[] toBytes() {
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still works after close.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			encodeTo(baos); baos.flush(); baos.close();
		} catch(IOException e) { throw new RuntimeException(); }
		return baos.toByteArray();
	}
	public boolean equals(Object other) {
		if(other instanceof Band) {
			Band img = (Band) other;
			// Arrays.equals treats two null arrays as equal and a null and a non-null one as
			// unequal.
			return version == img.version &&
				format == img.format &&
				flags == img.flags &&
				Arrays.equals(data,img.data);
		} else { return false; }
	}
	public int hashCode() {
		// Data is left out, which keeps this consistent with equals. Version 1, format 2, flags 0
		// hash to 35.
		return version + 17 * format - 3011 * flags;
	}
}
