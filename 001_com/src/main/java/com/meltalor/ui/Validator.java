/*
 * Contract for input checks: validate returns a MessageResult describing a problem, and
 * InputValidator returns null when the input passes.
 */
package com.meltalor.ui;

public interface Validator {
  MessageResult validate();
}
