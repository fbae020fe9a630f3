/*
 * Validates one text field of a form. validate runs a fixed series of checks and returns the first
 * failure as an error MessageResult, or null when the value passes. Subclasses refine it by
 * overriding isValidFormat, alreadyExists or unknownMessage, and the static factories build the
 * date and number variants. The value can be changed with setValue or setText between validations.
 */
package com.meltalor.ui;

import java.util.List;

import org.apache.commons.lang.Validate;

public class InputValidator implements Validator {
  private String input;
  protected final String fieldName;
  /**
   * Raw list whose elements are cast to SelectionItem when checked; null turns the membership
   * check off.
   */
  private final List allowedValues;
  
  public InputValidator(String fieldName, String input) {
    this(fieldName, input, null);
  }

  public InputValidator(String fieldName, String input,
      List allowedValues) {
    Validate.notNull(fieldName);
    this.fieldName = fieldName;
    this.allowedValues = allowedValues;
    // The constructor only stores the value, so subclass fields assigned after super(...) are set
    // by the time validate calls isValidFormat.
    setValue(input);
  }
  
  public void setValue(String value) {
    Validate.notNull(value);
    this.input = value;
  }

  public String getValue() {
    return input;
  }

  @Override
  public MessageResult validate() {
    // Order matters. An empty value reports 'must be entered' without reaching the format check,
    // and format is checked before list membership, so an empty Date gives 'Date must be entered',
    // not 'Invalid Date'.
    if (input.equals("")) {
      return new MessageResult(fieldName + " must be entered",
          ActionCombo.ERROR);
    } else if (!isValidFormat()) {
      return new MessageResult("Invalid " + fieldName + ": '" + input + "'",
          ActionCombo.ERROR);
    } else if (isNotInList()) {
      return new MessageResult(unknownMessage(), ActionCombo.ERROR);
    } else if (alreadyExists()) {
      return new MessageResult(fieldName + " '" + input + "' already exists", ActionCombo.ERROR);
    } else {
      return null;
    }
  }

  protected String unknownMessage() {
    return "Unknown " + fieldName + ": '" + input + "'";
  }

  protected boolean alreadyExists() {
    return false;
  }

  // Override if the value type can only be a certain format
  protected boolean isValidFormat() {
    return true;
  }

  protected boolean isNotInList() {
    // An empty but non-null list rejects every value as unknown.
    return allowedValues != null && !containsValue();
  }

  private boolean containsValue() {
    for (SelectionItem selection : (List<SelectionItem>) allowedValues) {
      // Matching ignores case, so 'vat' is accepted when an item is named 'VAT'.
      if (selection.getName().equalsIgnoreCase(input)) return true;
    }
    return false;
  }

  /**
   * forNumber, getValue and setValue under the names the payment editor calls.
   */
  public static InputValidator forAmount(String name, String value, boolean allowNegative) {
    return forNumber(name, value, allowNegative);
  }

  public String getText() {
    return getValue();
  }

  public void setText(String value) {
    setValue(value);
  }

  public static InputValidator forDate(String value) {
    // Fixes the field name to 'Date', which appears in every message this validator produces.
    return new DateValidator("Date", value);
  }
  public static InputValidator forNumber(String name, String value,
      boolean allowNegative) {
    return new NumberValidator(name, value, allowNegative);
  }
}
