/*
 * Builds contact codes from a prefix of the name plus a counter, taking the first counter whose
 * code is unused.
 */
package com.meltalor.swt.ui.dialog;

import java.text.DecimalFormat;
import java.util.Locale;

import com.meltalor.business.Contact2;

class NameCodeGenerator extends IdGenerator {

  private DecimalFormat counterFormat = new DecimalFormat("00");

  private String namePrefix(Contact2 contact) {
    // Uppercases in the English locale and strips every character other than letters, digits and
    // underscore.
    String uppercaseNoSymbols = contact.getName().toUpperCase(Locale.ENGLISH).replaceAll("\\W", "");
    String namePrefix = ExportDataDialog.truncate(uppercaseNoSymbols, 4);
    return namePrefix;
  }

  protected String createCode(Contact2 contact) {
    for (int i=1; ;++i) {
      // With prefix P, the codes are P01, then P02 if P01 is taken; the "00" pattern pads to two
      // digits, and 100 or more prints in full.
      String id = namePrefix(contact) + counterFormat.format(i);
      if (!isIdUsed(id)) {
        return id;
      }
    }
  }

  @Override
  protected String createId(Object key) {
    return createCode((Contact2)key);
  }
}
