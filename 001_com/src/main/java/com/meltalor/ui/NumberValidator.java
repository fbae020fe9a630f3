/*
 * Validates a numeric field by whether Formats.parseMoney accepts the text, with negatives allowed
 * only when allowNegative was set; a ParseException counts as an invalid format.
 */
package com.meltalor.ui;

import java.text.ParseException;

final class NumberValidator extends InputValidator {
  final boolean allowNegative;

  NumberValidator(String fieldName, String value, boolean allowNegative) {
    super(fieldName, value);
    this.allowNegative = allowNegative;
  }

  @Override
  protected boolean isValidFormat() {
    try {
      Formats.parseMoney(getValue(), allowNegative);
      return true;
    } catch (ParseException e) {
      return false;
    }
  }
}
