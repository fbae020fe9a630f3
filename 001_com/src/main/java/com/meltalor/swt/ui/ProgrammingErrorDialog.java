/*
 * Error alert shown for an unexpected Throwable. It tells the user to restart and offers a link
 * for sending a report. The wording depends on whether the error is a ReplayException. The report
 * is built in openHelpUrl, which copies a header image into the user's app-data directory and
 * writes ErrorReport.html beside it. That page holds a form with the stack trace, the root cause,
 * the install id, the version and the OS. openHelpUrl then opens the page as a file: URL. An
 * IOException along the way is printed and replaced by an error message box.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;
import com.meltalor.Main;
import com.meltalor.UrlConstants;
import com.meltalor.ui.AccountLookups;
import com.meltalor.util.FileNames;
import com.meltalor.util.io.LineBreakConstants;
import com.meltalor.util.io.ReplayException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

public class ProgrammingErrorDialog extends AlertDialog {

    private final Throwable error;

    public ProgrammingErrorDialog(Shell parentShell, Throwable th) {
        super(parentShell);
        Validate.notNull(th);
        this.error = th;
        // A ReplayException gets wording that points to an earlier error instead of this one.
        String message = error instanceof ReplayException ? "Due to an earlier programming error, you must restart " + AppConstants.APP_NAME + " before making further changes."
                : "A programming error has occurred - sorry. To safeguard your file, you must restart " + AppConstants.APP_NAME + " before making further changes."; 
        // The <a> markup makes "Click here" a link inside the Link widget, and two system line
        // breaks put it in a paragraph of its own.
        setMessage(message + LineBreakConstants.SYSTEM_LINE_BREAK + LineBreakConstants.SYSTEM_LINE_BREAK + "Please help us improve "
                + AppConstants.APP_NAME + ": <a>Click here</a> to submit a report of this error.");
        setTitle("Programming Error");
        // No IconFile is set, so AlertDialog shows the display's error icon.
        setImageType(SWT.ICON_ERROR);
    }

    @Override
    protected void openHelpUrl(String helpUrl) {
        // Both files go into the same directory, so the page's relative img src finds
        // plain_header.png.
        String appData = SwtHackUtils.getUserAppDataDir();
        try {
            copyHeaderImage(appData);
            File file = new File(appData, "ErrorReport.html");
            // PrintStream(File) creates or truncates the file, so each report replaces the
            // previous one.
            PrintStream output = new PrintStream(file);
            output.println("<html><head><title>Error Report</title></head>");
            output.println("<body>");
            output.println("<center><form action=\""
                    + UrlConstants.getSubmitErrorUrl() + "\" method=\"POST\">");
            output.println("<div style=\"padding-top:60px;\"><img src=\"plain_header.png\" /></div>");
            output.println("<div style=\"background-color:#EFF2FC;width:508;\">");
            output
                    .println("<h2 style=\"text-align:left;margin:0;padding:10px 30px 10px 30px;font: 21px 'Trebuchet MS', sans-serif;font-weight: bold\">Submit an Error Report</h2>"
                            + "<div style=\"text-align:left;padding:0 30px 10px 30px;font: 12px Arial, Verdana, Tahoma, sans-serif;\">Your error report is shown below.&nbsp; Press the 'Submit' button to send it to www.brightbook.example.</div>"
                            + "<textarea name=\"message\" readonly style=\"width:450; height:200\" WRAP=\"OFF\">");
            // The full trace is written first, then, under a Root Cause heading, the trace of
            // whatever AccountLookups.rootCause returns for the error.
            error.printStackTrace(output);
            output.println();
            output.println("Root Cause:");
            AccountLookups.rootCause(error).printStackTrace(output);
            output
                    .println("</textarea><div style=\"padding:10px 30px 10px 30px;text-align:left\" ><input value=\"Submit\" type=\"submit\"></div></div>");
            // The hidden fields are posted together with the textarea's message field when Submit
            // is pressed.
            output.println("<input type=\"HIDDEN\" name=\"install_id\" value=\""
                    + Main.getInstallId() + "\"/>");
            output.println("<input type=\"HIDDEN\" name=\"version\" value=\""
                    + AppConstants.APP_VERSION + "\"/>");
            output.println("<input type=\"HIDDEN\" name=\"platform\" value=\""
                    + (System.getProperty("os.name", "[unknown os]") + ' ' + System
                            .getProperty("os.version", "[unknown version]"))
                    + "\"/>");
            output.println("</form></center></body></html>");
            output.close();
            // The file path is turned into a file: URL so that openUrl receives an external-form
            // string.
            URL url = new URL("file", "", file.getPath());
            SwtUiUtils.openUrl(getShell(), url.toExternalForm());
        } catch (IOException e) {
            e.printStackTrace();
            showReportFailure();
        }
    }

    private void copyHeaderImage(String appData) throws IOException {
        // The header image is read from the classpath relative to Main and written into appData as
        // plain_header.png with FileNames.copy.
        InputStream input = Main.class.getResourceAsStream("images/plain_header.png");
        OutputStream output = new FileOutputStream(new File(appData, "plain_header.png"));
        FileNames.copy(input, output);
        input.close();
        output.close();
    }

    private void showReportFailure() {
        SwtUiUtils.showErrorMessage(getShell(), "Cannot Generate Error Report",
                "Brightbook could not generate error report - please email details of your error.");
    }

}
