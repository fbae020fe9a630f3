/*
 * Implements EmailContext for the SWT client by delegating. Drafts are built and emails sent
 * through EmailService, file attachments go out through MailUtil, reports are rendered to a stream
 * with ReportEngine, and an invoice-sent event is reported through EventReporter. The User
 * supplies settings for drafts, and the CompanySummary supplies settings for sending.
 */
package com.meltalor.swt.ui;

import com.meltalor.Log;
import com.meltalor.ui.EmailContext;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.email.EmailDraft;
import com.meltalor.email.EmailMessage;
import com.meltalor.email.EmailService;
import com.meltalor.network.EventReporter;
import com.meltalor.network.EventType;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.User;
import com.meltalor.platform.MailException;
import com.meltalor.platform.MailUtil;
import com.meltalor.report.ReportFont;
import com.meltalor.report.backend.FontMetricsAdapter;
import com.meltalor.report.output.ReportEngine;

import java.io.File;
import java.io.OutputStream;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * SWT GUI implementation of email context.
 */
public class SwtEmailContext implements EmailContext {

    private final CompanySummary mailSettingsHolder;
    private final User settings;
    private IShellProvider shellProvider;

    /**
     * Constructor.
     *
     * @param shellProvider the shell provider
     * @param settings email settings
     * @param mailSettingsHolder mail settings holder
     */
    public SwtEmailContext(IShellProvider shellProvider, User settings, CompanySummary mailSettingsHolder) {
        this.settings = settings;
        this.mailSettingsHolder = mailSettingsHolder;
        Validate.notNull(shellProvider);
        this.shellProvider = shellProvider;
    }
    
    @Override
    public void sendEmail(EmailMessage msg, EmailDraft draft) {
        // Delivery takes the CompanySummary, whereas the draft builders below take the User.
        EmailService.sendEmail(mailSettingsHolder, msg, draft);
    }

    @Override
    public File getTempDirectory() {
        return new File(SwtHackUtils.getTempDirectory());
    }

    @Override
    public ReportFont renderReport(OutputStream out, ReportBase report) {
        // render measures its text with the measurer and the pages are written to out. The font the
        // measurer could not load (null if none) is read only after the write.
        final FontMetricsAdapter measurer = new FontMetricsAdapter();
        ReportEngine.write(out, report.render(measurer));
        return measurer.getLastFont();
    }

    @Override
    public void mailFile(EmailMessage msg, File file, boolean showErrors) {
        try {
            // The recipients are formatted into one string, the attachment is passed by its path,
            // and showErrors is passed straight on to MailUtil.
            MailUtil.mail(msg.formatRecipients(), msg.getSubject(), msg.getPlaintextMessage(), file.getPath(), showErrors);
        } catch (MailException e) {
            // MailException is wrapped in an unchecked RuntimeException, so the failure reaches
            // the caller without a throws clause.
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public void notifyInvoiceSent() {
        Log.info("Inside sendInvoiceEmailEvent of SwtEmailContext");
        EventReporter.report("", EventType.INVOICE_SENT);
    }

    @Override
    public EmailDraft buildMessage(String extension) {
        // buildMessage uses findValidation and buildMessageWithSubject uses insertValidation; both
        // take the user settings and the file extension, and only the second takes a subject.
        return EmailService.findValidation(settings, extension);
    }
    
    @Override
    public EmailDraft buildMessageWithSubject(String extension, String subject) {
        return EmailService.insertValidation(settings, extension, subject);
    }
}
