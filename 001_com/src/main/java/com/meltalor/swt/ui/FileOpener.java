/*
 * Runnable that logs the file name and launches the file's absolute path with Program.launch. It
 * stores the boolean result in the first slot of the caller's array, so the caller can read it
 * after run returns.
 */
package com.meltalor.swt.ui;

import com.meltalor.Log;

import java.io.File;

import org.eclipse.swt.program.Program;

/**
 * Opens the file with the program the system associates with it, and reports whether that worked.
 */
class FileOpener implements Runnable {
    final String fileName;
    final boolean[] didSucceed;
    final File file;

    FileOpener(String fileName, boolean[] didSucceed, File file) {
        this.fileName = fileName;
        this.didSucceed = didSucceed;
        this.file = file;
    }

    public void run() {
        Log.info("Opening file: " + fileName);
        didSucceed[0] = Program.launch(file.getAbsolutePath());
    }
}
