/*
 * Combo creator that keeps only the first column of the base combo model. copyOfRange(columns, 0,
 * 1) returns a new one-element array, so a model with three columns shows just its first.
 */
package com.meltalor.swt.ui.dialog;

import java.util.Arrays;

import com.meltalor.swt.smartcombo.ComboModel;
import com.meltalor.swt.ui.components.ComboCreator;

import org.eclipse.swt.widgets.Display;

class SingleColumnComboCreator extends ComboCreator {
  
  final AccountListDialog owner;
  
  SingleColumnComboCreator(AccountListDialog owner) {
    this.owner = owner;
  }
  
  @Override
  public ComboModel createCombo(Display display) {
    ComboModel combo = super.createCombo(display);
    combo.columns = Arrays.copyOfRange(
        combo.columns, 0, 1);
    return combo;
  }
  
}
