package com.meltalor.report;

import java.util.List;

/**
 * Supplies a raw list of items plus an emptiness check.
 */
public interface TextSource {
      List getItems();
      boolean isEmpty();
   }
