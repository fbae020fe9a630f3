/*
 * Writes a StreamWriter's output to a file as a progress task, closing the stream even when
 * writing fails. Any IOException, whether from opening, writing or closing, is logged and rethrown
 * wrapped in InvocationTargetException, which ExportFileHelper catches to show its error message.
 */
package com.meltalor.swt.ui;

import com.meltalor.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/** Runs a {@link StreamWriter}, writing to a file. */
final class FileSaveRunnable implements IRunnableWithProgress {

    final File file;
    final StreamWriter exporter;

    FileSaveRunnable(File file, StreamWriter exporter) {
        this.file = file;
        this.exporter = exporter;
    }

    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException {
        monitor.setTaskName("Saving " + file);
        try {
            // Opening creates the file or truncates an existing one.
            FileOutputStream out = new FileOutputStream(file);
            try {
                exporter.write(out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.info("Save As Failed", e);
            throw new InvocationTargetException(e);
        }
    }
}
