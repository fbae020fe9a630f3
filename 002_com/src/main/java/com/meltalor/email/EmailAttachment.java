/*
 * Describes an attachment by name, MIME type and a stream of its bytes.
 */
package com.meltalor.email;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface EmailAttachment {
	public String getName();
	public String getMimeType();
	public InputStream getInputStream() throws  FileNotFoundException;
}
