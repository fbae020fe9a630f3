/*
 * Sorts raw File objects by their modification timestamps through the untyped Comparator
 * interface, casting each argument to File.
 */
package com.meltalor.business.history;

import java.io.File;
import java.util.Comparator;

// Orders files newest first.
class FileModifiedComparator implements Comparator {

  final AutoBackup owner;

  FileModifiedComparator(AutoBackup owner) {
    super();
    this.owner = owner;
  }

  public int compareModified(File f1, File f2) {
    final long diff = f2.lastModified() - f1.lastModified();

    // Keeps only the sign of the long gap, since casting it to int could overflow and reverse the
    // order.
    return (diff > 0 ? 1 : (diff < 0 ? -1 : 0));
  }

  @Override
  public int compare(Object obj1, Object obj2) {
    return compareModified((File) obj1, (File) obj2);
  }

}
