package com.meltalor.allocation;

import com.meltalor.business.history.Workspace;
import com.meltalor.email.ByteArrayEmailAttachment;
import com.meltalor.email.DuplicateEmailException;
import com.meltalor.email.EmailAddress;
import com.meltalor.email.EmailDraft;
import com.meltalor.email.EmailMessage;
import com.meltalor.email.EmailMessageBuilder;
import com.meltalor.email.TextParseException;
import com.meltalor.h.receipt.EmailField;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.ResultHandler;
import com.meltalor.ui.ScreenContext;
import com.meltalor.ui.StateChangeListener;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import com.meltalor.util.StateListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * An email of one report, as the compose window edits it: To, Subject and Message start from the
 * report's email template, the report goes as a PDF attachment with any files the user adds, and
 * the business's name and email address are the sender. Sending first checks that the sender's
 * address is validated, asking for the code the server mails to it when it is not.
 */
public class EmailComposer implements ContextOwner {

	/**
	 * A file the user added to the email.
	 */
	public static class Attachment {
		public final File file;

		Attachment(File file) {
			this.file = file;
		}
	}

	final DialogContext context;
	final ReportBase report;
	private final EnumMap<EmailField, String> fields = new EnumMap<EmailField, String>(EmailField.class);
	private final List<Attachment> attachments = new ArrayList<Attachment>();
	private boolean copyToMe;
	private final ListenerList changes = new ListenerList();
	// The sender is the business's name and address, so a change to the business refreshes it, on
	// the UI thread, as the business is saved in the background.
	private final StateListener businessListener = new StateChangeListener() {
		@Override
		protected void handleStateChange(Object source) {
			changes.fire();
		}
	};

	/**
	 * Opens the compose window for the report.
	 */
	public static void create(ScreenContext host, Workspace workspace, ReportBase report) {
		DialogContext context = host.createScreen(workspace, EmailComposer.class);
		host.dispatcher.get(EmailComposer.class).open(new EmailComposer(context, report));
	}

	public EmailComposer(DialogContext context, ReportBase report) {
		Validate.notNull(context);
		Validate.notNull(report);
		this.context = context;
		this.report = report;
		fields.putAll(report.getEmailTemplate());
		context.session.getBusiness().addListener(businessListener);
	}

	@Override
	public DialogContext getContext() {
		return context;
	}

	public String getField(EmailField field) {
		String value = fields.get(field);
		return value == null ? "" : value;
	}

	public void setField(EmailField field, String value) {
		fields.put(field, value);
	}

	public String getSenderName() {
		return context.session.getCompanyHolder().getJournalName();
	}

	public String getSenderAddress() {
		return context.session.getCompanyHolder().getJournalCode().trim();
	}

	public String getSenderActionLabel() {
		return getSenderAddress().isEmpty() ? "Set Your Email Address" : "Change";
	}

	/**
	 * Opens the business's contact details, where its name and email address are set.
	 */
	public void openEditor() {
		DialogContext screen = context.createScreen(context.session, VatSettingsController.class);
		context.dispatcher.get(VatSettingsController.class).open(new VatSettingsController(screen));
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}

	public void addAttachments(List<File> files) {
		for (File file : files) attachments.add(new Attachment(file));
		changes.fire();
	}

	public void removeAttachment(int index) {
		attachments.remove(index);
		changes.fire();
	}

	/**
	 * Fires when the sender or the attachments change.
	 */
	public ChangeSource getTaskRunner() {
		return changes;
	}

	/**
	 * Called when the window closes: the business no longer needs to tell this email of changes.
	 */
	public void removeListener() {
		context.session.getBusiness().removeListener(businessListener);
	}

	/**
	 * "Copy to me": the sender is added to the recipients.
	 */
	public void setIncludePdf(boolean copyToMe) {
		this.copyToMe = copyToMe;
	}

	public SavePdfAction createSavePdfAction() {
		return new SavePdfAction(this);
	}

	String getPdfName() {
		return report.getFileName() + ".pdf";
	}

	/**
	 * Checks the addresses, then sends in the background. The window closes once the server has
	 * the email.
	 */
	public void send() {
		final List to = parseRecipients();
		final EmailAddress from = to == null ? null : parseSender();
		if (from == null) return;
		if (copyToMe && !to.contains(from)) to.add(from);
		BackgroundTask task = context.tasks.newTask(false);
		task.setStatusMessage("Checking Your Email Address");
		task.setExceptionHandler(new SendErrorHandler(this));
		task.addListener(new ResultHandler<EmailDraft>() {
			@Override
			public void handleResult(EmailDraft draft) {
				if (draft != null) {
					deliver(to, from, draft);
					return;
				}
				// The server has mailed a code to the address: the user enters it, then the email goes.
				DialogContext check = context.createScreen(context.session, EmailVerificationForm.class);
				EmailVerificationForm form = new EmailVerificationForm(check, from.getAddress());
				form.getResults().addListener(validated -> deliver(to, from, (EmailDraft) validated));
				context.dispatcher.get(EmailVerificationForm.class).open(form);
			}
		});
		task.startOperation(() -> context.emailService.buildMessage(from.getAddress()));
	}

	final void deliver(final List to, final EmailAddress from, final EmailDraft draft) {
		BackgroundTask task = context.tasks.newTask(true);
		task.setStatusMessage("Sending Email");
		task.setExceptionHandler(new SendErrorHandler(this));
		task.startOperation(() -> {
			try {
				context.emailService.sendEmail(buildMessage(to, from), draft);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				// sendEmail throws DuplicateEmailException unchecked; the task passes on only
				// RuntimeExceptions.
				throw new RuntimeException(e.getMessage(), e);
			}
			context.emailService.notifyInvoiceSent();
			return null;
		});
	}

	/**
	 * The addresses in To; null after telling the user what is wrong with them.
	 */
	private List parseRecipients() {
		try {
			List to = EmailAddress.parseList(getField(EmailField.TO));
			if (!to.isEmpty()) return to;
			context.messages.showError("Enter the email address to send to.", "Cannot Send Email");
		} catch (TextParseException e) {
			context.messages.showError(e.getMessage(), "Cannot Send Email");
		}
		return null;
	}

	/**
	 * The business's address; null after telling the user to set it.
	 */
	private EmailAddress parseSender() {
		try {
			if (!getSenderAddress().isEmpty()) return new EmailAddress(getSenderAddress());
		} catch (TextParseException e) {
			// told below, as for a missing address
		}
		context.messages.showError("Your business has no valid email address to send from. Click '"
				+ getSenderActionLabel() + "' to enter it.", "Cannot Send Email");
		return null;
	}

	EmailMessage buildMessage(List to, EmailAddress from) {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		context.emailService.renderReport(pdf, report);
		String name = getSenderName().trim();
		EmailMessageBuilder builder = new EmailMessageBuilder().setTo(to).setFrom(from)
				.setFromName(name.isEmpty() ? null : name).setSubject(getField(EmailField.SUBJECT))
				.setPlaintextMessage(getField(EmailField.BODY)).stampNow()
				.addAttachment(new ByteArrayEmailAttachment(getPdfName(), "application/pdf", pdf.toByteArray()));
		try {
			for (Attachment attachment : attachments) {
				String type = Files.probeContentType(attachment.file.toPath());
				builder.addAttachment(new ByteArrayEmailAttachment(attachment.file.getName(),
						type == null ? "application/octet-stream" : type, Files.readAllBytes(attachment.file.toPath())));
			}
		} catch (IOException e) {
			throw new RuntimeException("Unable to read the attachment: " + e.getMessage(), e);
		}
		return builder.build();
	}

	/**
	 * Options > Send Using My Default Email Program: the PDF is saved in the temporary folder and
	 * handed with the text to the user's own mail program. (Outlook is offered on the Mac only.)
	 */
	public void exportPdf(boolean outlook) {
		List to = parseRecipients();
		EmailAddress from = to == null ? null : parseSender();
		if (from == null) return;
		if (copyToMe && !to.contains(from)) to.add(from);
		File file = new File(context.emailService.getTempDirectory(), getPdfName());
		try (OutputStream out = new FileOutputStream(file)) {
			context.emailService.renderReport(out, report);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		EmailMessage message = new EmailMessageBuilder().setTo(to).setFrom(from)
				.setSubject(getField(EmailField.SUBJECT)).setPlaintextMessage(getField(EmailField.BODY)).build();
		context.emailService.mailFile(message, file, true);
	}

	/**
	 * Tells the user why the email could not be checked or sent; the window stays open.
	 */
	static class SendErrorHandler extends ResultHandler<RuntimeException> {
		final EmailComposer owner;

		SendErrorHandler(EmailComposer owner) {
			this.owner = owner;
		}

		@Override
		public void handleResult(RuntimeException e) {
			String message = e.getCause() instanceof DuplicateEmailException
					? "This email has already been sent." : e.getMessage();
			owner.context.messages.showError("Unable to send the email. " + message, "Error");
		}
	}
}
