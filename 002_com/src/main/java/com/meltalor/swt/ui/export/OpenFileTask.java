/*
 * Opens a saved file in the desktop program registered for its extension and reports success
 * through a one-element array shared with the caller.
 */
package com.meltalor.swt.ui.export;

import org.eclipse.swt.program.Program;

class OpenFileTask implements Runnable {
	final String path;
	final boolean[] succeeded;
	final Object exporter;

	OpenFileTask(Object exporter, String path, boolean[] succeeded) {
		this.exporter = exporter;
		this.path = path;
		this.succeeded = succeeded;
	}

	@Override
	public void run() {
		// The extension passed on keeps its dot, so "report.pdf" gives ".pdf". A path without a
		// dot, or one with no registered program, leaves succeeded[0] unchanged.
		int extPos = path.lastIndexOf(".");
		if (extPos != -1) {
			String extension = path.substring(extPos);
			Program program = Program.findProgram(extension);
			if (program != null) {
				succeeded[0] = program.execute(path);
			}
		}
	}
}
