/*
 * Static entry point that hands a TextSource and output stream to the platform's Renderer, tagging
 * the output with a creator string built from the application name and a fixed suffix.
 */
package com.meltalor.report.backend;

import com.meltalor.AppConstants;
import com.meltalor.platform.Platform;
import com.meltalor.report.TextSource;
import com.meltalor.report.backend.api.Renderer;

import java.io.OutputStream;

public class ReportExporter {
	private static String creatorName = AppConstants.APP_NAME + " 5.3.5";

    private static Renderer backend() {
        return Platform.getReportFactory().createRenderer();
    }

    /**
     * The renderer writes into the caller's stream; who closes that stream is decided outside this
     * method.
     */
    public static void export(final OutputStream outputStream, final TextSource source) {
		backend().render(outputStream, source, creatorName);
	}
}
