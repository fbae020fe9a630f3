/*
 * Renders a TextSource to an output stream with a renderer from the platform's report factory,
 * titling the output with the application name and version.
 */
package com.meltalor.report.output;

import com.meltalor.AppConstants;
import com.meltalor.platform.Platform;
import com.meltalor.report.TextSource;
import com.meltalor.report.backend.api.Renderer;

import java.io.OutputStream;

public class ReportEngine
{
    /**
     * A fresh renderer is created on each write call.
     */
    private static Renderer engine()
    {
        return Platform.getReportFactory().createRenderer();
    }
    
    private static String appTitle =
                                    AppConstants.APP_NAME +
                                    " " +
                                    AppConstants.APP_VERSION;

    public static void write(OutputStream outputStream,
                             TextSource pages)
    {
        engine().render(outputStream, pages, appTitle);
    }

}
