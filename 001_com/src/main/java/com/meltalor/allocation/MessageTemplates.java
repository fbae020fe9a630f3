/*
 * Holds header, body and footer formats plus a title and subject for one kind of message.
 */
package com.meltalor.allocation;

import java.text.MessageFormat;

class MessageTemplates {
    public MessageFormat headerFormat;
    public MessageFormat bodyFormat;
    public MessageFormat footerFormat;
    public String title;
    public String subject;

    /**
     * Throws IllegalStateException, without a message, if any of the five fields is null.
     */
    public void validate() {
        checkPresent(headerFormat);
        checkPresent(bodyFormat);
        checkPresent(footerFormat);
        checkPresent(title);
        checkPresent(subject);
    }

    private void checkPresent(Object item) {
        if (item == null) {
            throw new IllegalStateException();
        }
    }
}
