/*
 * Selects all of a text field's contents when it gains focus, unless the field carries
 * Boolean.TRUE under DISABLE_SELECT_ALL_ON_FOCUS.
 */
package com.meltalor.swt;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

final class SelectAllOnFocusListener extends FocusAdapter
{
  final Text text;

  SelectAllOnFocusListener(Text text)
  {
    this.text = text;
  }

  public void focusGained(FocusEvent focusevent)
  {
    // This is an identity comparison, so only the Boolean.TRUE constant or an autoboxed true
    // suppresses selection; null or any other value allows it.
    if (text.getData("DISABLE_SELECT_ALL_ON_FOCUS") != Boolean.TRUE)
    {
      text.selectAll();
    }
  }
}
