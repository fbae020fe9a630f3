package com.meltalor.platform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only static helpers: hands a message to the user's own mail program.
 */
public class MailUtil
{

    /**
     * Opens a new message in the desktop's default mail program (xdg-email on Linux).
     *
     * @param recipient The recipient.
     * @param subject   The subject.
     * @param message   The message.
     * @param fileName  The name of an attachment to include, may be null.
     * @param complete  true if this a complete, one-off transaction.
     */
    public static void mail(final String recipient,
	    final String subject, final String message, final String fileName,
	    final boolean complete) throws MailException {
	List<String> command = new ArrayList<>(Arrays.asList("xdg-email", "--utf8", "--subject", subject, "--body", message));
	if (fileName != null) command.addAll(Arrays.asList("--attach", fileName));
	for (String address : recipient.split(",")) if (!address.trim().isEmpty()) command.add(address.trim());
	try {
	    // A missing program or a non-zero exit (no mail program set up) is a MailException.
	    if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) throw new MailException();
	} catch (IOException | InterruptedException e) {
	    throw new MailException();
	}
    }
}
