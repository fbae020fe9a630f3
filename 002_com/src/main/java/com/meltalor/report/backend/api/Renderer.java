/*
 * Contract for writing a TextSource as a document to a stream, with a creator name.
 */
package com.meltalor.report.backend.api;

import com.meltalor.report.TextSource;

import java.io.OutputStream;

public interface Renderer {
    public abstract void render(OutputStream outputStream, TextSource source, String creatorName);
}
