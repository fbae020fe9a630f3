package com.meltalor.report;

import java.util.List;

/**
 * Supplies a raw list of items plus the page orientation.
 */
public interface TextSource {
      List getItems();
      boolean isPortrait();
   }
