/*
 * Gives each key one string ID, made on first request by the subclass's createId and then cached.
 * Every ID made is also recorded as used, so subclasses can avoid repeats through isIdUsed.
 */
package com.meltalor.swt.ui.dialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

abstract class IdGenerator {

  private Map idsByKey = new HashMap();
  private Set usedIds = new HashSet();

  public String getId(Object key) {
    String id = (String) idsByKey.get(key);
    if (id == null) {
      id = createId(key);
      idsByKey.put(key, id);
      usedIds.add(id);
      // Fails if createId returned an ID already given to another key, because the used set would
      // then not grow.
      Validate.isTrue(idsByKey.size() == usedIds.size());
    }
    return id;
  }

  protected abstract String createId(Object key);

  protected boolean isIdUsed(String id) {
    return usedIds.contains(id);
  }

  public String getExistingId(Object key) {
    String id = (String) idsByKey.get(key);
    if (id == null) {
      throw new IllegalArgumentException("ID not created for: " + key);
    }
    return id;
  }
}
