package com.meltalor.platform;

/**
 * Holds only static helpers; mail never returns normally, so no caller code after it runs.
 */
public class MailUtil
{

    /**
     * Stub; always throws.
     *
     * @param recipient The recipient.
     * @param subject   The subject.
     * @param message   The message.
     * @param fileName  The name of an attachment to include, may be null.
     * @param complete  true if this a complete, one-off transaction.
     */
    public static void mail(final String recipient,
	    final String subject, final String message, final String fileName,
	    final boolean complete) {
	
	// Every call fails with an unchecked exception, whatever the arguments.
	throw new RuntimeException("Stub should not be called");
    }
}
