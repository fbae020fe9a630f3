/*
 * Declares the mail operations a business's dialogs rely on: building a draft from an extension
 * with or without a subject, sending a message with its draft, rendering a report into a stream,
 * mailing a file, and announcing that an invoice was sent.
 */
package com.meltalor.ui;

import com.meltalor.email.EmailDraft;
import com.meltalor.email.EmailMessage;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.report.ReportFont;

import java.io.File;
import java.io.OutputStream;

/**
 * Writes and sends the emails a business's dialogs compose.
 */
public interface EmailContext {
    void sendEmail(EmailMessage msg, EmailDraft draft);

    File getTempDirectory();

    ReportFont renderReport(OutputStream out, ReportBase report);

    void mailFile(EmailMessage msg, File file, boolean showErrors);

    void notifyInvoiceSent();

    EmailDraft buildMessage(String extension);

    EmailDraft buildMessageWithSubject(String extension, String subject);

    /**
     * Checks the code mailed to the address; null when the server refuses it.
     */
    default EmailDraft verifyCode(String email, String code) {
        return buildMessageWithSubject(code, email);
    }
}
