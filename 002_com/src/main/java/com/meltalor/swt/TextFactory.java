/*
 * Creates Text widgets with shared behaviour: select-all on focus, extra tab-key and caret focus
 * handlers for multi-line fields, and a common character limit.
 */
package com.meltalor.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class TextFactory
{
  /**
   * (1<<14)*4/3 is 65536/3, which integer division makes 21845; the platform's Text.LIMIT is used
   * instead when it is smaller.
   */
  public static final int MAX_TEXT_LIMIT = Math.min((1 << 14) * 4 / 3, Text.LIMIT);
  public static final int TEXT_LIMIT = MAX_TEXT_LIMIT;

  public static Text create(Composite parent, int style)
  {
    return createText(parent, style);
  }

  public static Text createText(Composite parent, int style)
  {
    Text text = new Text(parent, style);
    text.addFocusListener(new SelectAllOnFocusListener(text));
    // Only SWT.MULTI fields get the extra key and focus handlers, so single-line fields keep
    // default tab behaviour.
    if (isMultiLine(text))
    {
      text.addKeyListener(new TabKeyAdapter(text));
      text.addFocusListener(new FocusCaretAdapter(text));
    }
    text.setTextLimit(MAX_TEXT_LIMIT);
    return text;
  }

  private static boolean isMultiLine(Text text)
  {
    return (text.getStyle() & SWT.MULTI) != 0;
  }
}
