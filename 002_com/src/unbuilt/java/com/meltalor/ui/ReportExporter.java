/*
 * Renders statement reports to a stream, saves or sends email messages, and creates validation
 * tokens from a name with or without a password. It also exposes its output file and can be
 * closed.
 */
package com.meltalor.ui;

import com.meltalor.email.EmailMessage;
import com.meltalor.email.ValidationToken;
import com.meltalor.report.ReportFont;
import com.meltalor.invoiceprint.BaseStatementReport;

import java.io.File;
import java.io.OutputStream;

public interface ReportExporter
{
	void send(EmailMessage email, ValidationToken token);
	
	void close();

	File getOutputFile();

	ReportFont render(OutputStream stream, BaseStatementReport document);

	void save(EmailMessage email, File targetFile, boolean append);

	ValidationToken createToken(String name);
	
	ValidationToken createToken(String name, String password);
}
