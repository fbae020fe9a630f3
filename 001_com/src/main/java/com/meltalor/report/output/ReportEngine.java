package com.meltalor.report.output;

import com.meltalor.AppConstants;
import com.meltalor.platform.Platform;
import com.meltalor.report.PageList;
import com.meltalor.report.output.writer.ReportWriter;

import java.io.OutputStream;

public class ReportEngine
{
    /**
     * Looked up on every call, so the writer current at the time of the call is used.
     */
    private static ReportWriter engine()
    {
        return Platform.getInstance().getReportWriter();
    }
    
    /**
     * Built once, when the class loads, and passed to the writer on every write.
     */
    private static String appTitle =
                                    AppConstants.APP_NAME +
                                    " " +
                                    AppConstants.APP_VERSION;

    public static void write(OutputStream outputStream,
                             PageList pages)
    {
        engine().write(outputStream, pages, appTitle);
    }

}
