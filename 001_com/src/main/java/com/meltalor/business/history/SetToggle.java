/*
 * Session callback that changes whether a name is in session.visibleIds: enabled removes the name
 * and disabled adds it. The untyped apply casts its argument to BusinessFile, and both overloads
 * return null.
 */
package com.meltalor.business.history;

import com.meltalor.business.BusinessFile;
import com.meltalor.util.io.Callback;

import org.apache.commons.lang.Validate;

public class SetToggle implements Callback {

  final String name;
  final boolean enabled;

  public SetToggle(String name, boolean enabled) {
    Validate.notNull(name);
    this.name = name;
    this.enabled = enabled;
  }

  public Object apply(BusinessFile session) {
    if (enabled) {
      session.visibleIds.remove(name);
    } else {
      session.visibleIds.add(name);
    }
    return null;
  }

  @Override
  public Object apply(Object obj) {
    return apply((BusinessFile) obj);
  }

}
