package com.meltalor.swt.ui;

import com.meltalor.util.CsvUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the data to a zip file, one entry per map key.
 */
class ZipExportCallback implements StreamWriter {
	/** Outer class instance */
	final WelcomeWindow window;
	/** Entry names mapped to their rows. */
	final Map entries;

	/**
	 * Creates a new callback.
	 * @param window Outer class instance
	 * @param entries Entry names mapped to their rows
	 */
	ZipExportCallback(WelcomeWindow window, Map entries) {
		this.window = window;
		this.entries = entries;
	}

	@Override
	public void write(FileOutputStream out) throws IOException {
		// Keys must be Strings and values Lists, else ClassCastException; each key becomes one CSV
		// entry of that name.
		ZipOutputStream zout = new ZipOutputStream(out);
		for (Iterator i = entries.entrySet().iterator(); i.hasNext();) {
			Entry entry = (Entry) i.next();
			String fileName = ((String) entry.getKey());
			List data = (List) entry.getValue();

			writeEntry(zout, fileName, data);
		}

		// Closes the last entry; with an empty map there is none and this does nothing.
		zout.closeEntry();
		// Closing the zip stream also closes the FileOutputStream passed in.
		zout.close();
	}

	private void writeEntry(ZipOutputStream zout, String fileName, List data) throws IOException {
		// putNextEntry closes any previous entry first, so no close is needed between entries.
		zout.putNextEntry(new ZipEntry(fileName));
		CsvUtil.writeCsv(zout, data);
	}
}
