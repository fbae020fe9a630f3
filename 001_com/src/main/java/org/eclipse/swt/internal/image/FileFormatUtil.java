/*
 * Finds which image format a stream holds by trying each format's signature check in turn and
 * returning the class of the first one that matches. The wrapped stream has to let each check push
 * its bytes back, because every check starts reading from the same place.
 */
package org.eclipse.swt.internal.image;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tells which of SWT's image formats a stream holds, from the signature at its start. It sits in
 * SWT's package because the formats' signature checks are visible only there.
 */
public class FileFormatUtil {

	/**
	 * The format class, such as PNGFileFormat.class, or null when no format matches.
	 */
	public static Class formatOf(InputStream stream) throws IOException {
		LEDataInputStream in = new LEDataInputStream(stream);
		// The order matters only when two signatures could match, because the first match wins and
		// the later formats are never tried.
		FileFormat[] formats = { new PNGFileFormat(), new JPEGFileFormat(), new GIFFileFormat(),
				new WinBMPFileFormat(), new WinICOFileFormat(), new TIFFFileFormat() };
		for (int i = 0; i < formats.length; i++) {
			// Each check reads the signature and pushes it back, so the next one sees it too.
			if (formats[i].isFileFormat(in))
				return formats[i].getClass();
		}
		// Reached when none of the six formats recognised the signature.
		return null;
	}
}
