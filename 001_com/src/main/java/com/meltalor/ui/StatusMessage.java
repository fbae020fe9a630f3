package com.meltalor.ui;

import org.apache.commons.lang.Validate;

public class StatusMessage {
  public final Icon icon;
  public final String text;
  
  /**
   * icon may be null, as for plain progress messages. text must not be null.
   */
  public StatusMessage(Icon icon, String text) {
    Validate.notNull(text);
    this.icon = icon;
    this.text = text;
  }
}
