/*
 * Pairs an optional icon with required text: a null icon is accepted and a null text is rejected.
 */
package com.meltalor.ui;

import org.apache.commons.lang.Validate;

public class StatusMessage {
  public final IconFile icon;
  public final String text;
  
  public StatusMessage(IconFile icon, String text) {
    Validate.notNull(text);
    this.icon = icon;
    this.text = text;
  }
}
