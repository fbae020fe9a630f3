/*
 * Asks the desktop to open a saved file and reports the outcome through a one-element array shared
 * with the caller, so the result can be read after the run.
 */
package com.meltalor.network.billing;

import com.meltalor.Log;

import java.io.File;

import org.eclipse.swt.program.Program;

/**
 * Opens a saved file with the program the system associates with it; opened[0] tells whether that
 * worked.
 */
class OpenFileRunnable implements Runnable {
	final String fileName;
	final boolean[] opened;

	OpenFileRunnable(String fileName, boolean[] opened) {
		this.fileName = fileName;
		this.opened = opened;
	}

	public void run() {
		Log.info("Opening file: " + fileName);
		// Program.launch returns false when nothing opened the file; a relative name is first
		// resolved against the working directory.
		opened[0] = Program.launch(new File(fileName).getAbsolutePath());
	}
}
