package com.meltalor.swt.ui;

import java.io.FileOutputStream;
import java.io.IOException;

/** Writes to a {@link FileOutputStream}. */
public interface StreamWriter {

    /**
     * Writes data to a {@link FileOutputStream}.
     *
     * @param out output stream to write to
     * @throws IOException on an I/O error
     */
    public void write(FileOutputStream out) throws IOException;
}
