package com.meltalor.ui.transactions;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds every Column created. Kept outside Column so that the list already
 * exists while Column's constants are being initialised.
 */
class ColumnRegistry {
   /**
    * Entries are added in the order Column constants are constructed, and never removed.
    */
   static final List columns = new ArrayList();
}
