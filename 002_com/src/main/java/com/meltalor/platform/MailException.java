/*
 * Checked exception that MailUtil.mail throws when the mail program fails.
 */
package com.meltalor.platform;

public class MailException extends Exception {
}
