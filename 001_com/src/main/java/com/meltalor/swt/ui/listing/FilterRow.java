/*
 * Holds the widgets of one filter criterion row together with that row's index into the
 * ReportModel's criteria. refresh reads everything for that index from the model, so the row keeps
 * no criterion state of its own.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.swt.ui.table.AccountCombo;
import com.meltalor.ui.transactions.FilterType;
import com.meltalor.ui.transactions.ReportModel;

import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * One criterion row of a FilterPanel: a label, a combo of criterion types, and a text field or one
 * of three combos for the criterion's value. The widgets are assigned after construction.
 */
class FilterRow {
  /**
   * The index of this row's criterion in the model. Every model getter here uses it, and so does
   * FilterTypeListener when it writes a type back.
   */
  final int position;
  Label label;
  Combo typeCombo;
  Text textField;
  AccountCombo accountCombo;
  AccountCombo valueCombo;
  AccountCombo columnCombo;

  FilterRow(int position) {
    this.position = position;
  }

  /**
   * Shows the model's criterion for this row. The row shows only with the model's detail, and
   * then only the value field that suits the criterion type.
   */
  void refresh(ReportModel viewModel) {
    boolean detail = viewModel.isIncludeDetail();
    label.setVisible(detail);
    typeCombo.setVisible(detail);
    // The text is set even while the field is hidden, so it is already current when the row
    // appears.
    textField.setText(viewModel.getCriterionValue(position));
    textField.setVisible(detail && viewModel.isTextCriterion(position));
    accountCombo.setVisible(detail && viewModel.isAccountCriterion(position));
    valueCombo.setVisible(detail && viewModel.isPartyCriterion(position));
    columnCombo.setVisible(detail && viewModel.isJobCriterion(position));
    // The three combos are refreshed whether or not they are shown.
    accountCombo.refresh();
    valueCombo.refresh();
    columnCombo.refresh();

    // The items follow getAllowedCriteria, so a combo index is also an index into that list.
    List criteria = viewModel.getAllowedCriteria();
    typeCombo.removeAll();
    for (int i = 0; i < criteria.size(); i++)
      typeCombo.add(((FilterType) criteria.get(i)).label);
    // A type missing from the allowed list gives an index of -1, which Combo.select ignores, so
    // the combo is left with no item selected after removeAll.
    typeCombo.select(criteria.indexOf(viewModel.getCriterionType(position)));
  }
}
