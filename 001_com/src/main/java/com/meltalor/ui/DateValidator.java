/*
 * Validates a date field: the format check passes when Formats.parseDate accepts the text without
 * a ParseException, and the emptiness and list checks come from InputValidator.
 */
package com.meltalor.ui;

import java.text.ParseException;

final class DateValidator extends InputValidator {
  DateValidator(String fieldName, String defaultValue) {
    super(fieldName, defaultValue);
  }

  @Override
  protected boolean isValidFormat() {
    try {
      Formats.parseDate(getValue());
      return true;
    } catch (ParseException e) {
      return false;
    }
  }
}
