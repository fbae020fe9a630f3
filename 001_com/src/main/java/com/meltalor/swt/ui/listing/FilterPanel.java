/*
 * Extends the date-range panel with a filter-type combo, an advanced-filter check box and two
 * criterion rows, and reflects the model in them. Each row owns a type combo, a text field and
 * three account combos that share one layout slot, with listeners created per row. refreshControls
 * restacks the layout by whether the model includes detail. With detail, the rows sit between the
 * show combo and the dates; without it, the dates and the second row attach straight under the
 * show combo. Text typed into a row reaches the model through applyFilterText, which formats it
 * first.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.AccountCombo;
import com.meltalor.swt.ui.table.ColumnSpec;
import com.meltalor.swt.ui.table.ComboOptions;
import com.meltalor.swt.ui.table.ValueListener;
import com.meltalor.ui.transactions.ReportModel;
import com.meltalor.ui.transactions.TransactionFilter;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class FilterPanel extends DateRangePanel {
  Combo showCombo;
  Button advancedFilterButton;

  private FilterRow whereRow, andRow;

  public FilterPanel(Composite parent, ReportModel model) {
    super(parent, model);

    Label showLabel = new Label(container, SWT.LEFT);
    showLabel.setText("Show:");
    showCombo = new Combo(container, SWT.READ_ONLY | SWT.DROP_DOWN);
    showCombo.setVisibleItemCount(10);
    // Items are added in the order getAllowedFilters returns them, so a combo index equals the
    // filter's index in that list; refreshControls relies on this when selecting.
    loadFilterItems();
    showCombo.addSelectionListener(new ShowComboListener(this));

    advancedFilterButton = new Button(container, SWT.CHECK);
    advancedFilterButton.setText("Advanced Filter");
    advancedFilterButton.addSelectionListener(new AdvancedFilterListener(this));

    // And rows

    whereRow = createFilterRow(0);
    andRow = createFilterRow(1);

    // The show combo's left edge is attached to the where-row label, so both rows must already
    // exist when this layout data is built.
    FormData showLabelFormData = new FormData();
    showLabelFormData.left = new FormAttachment(0, 5);
    showLabelFormData.top = new FormAttachment(showCombo, 0, SWT.CENTER);
    showLabel.setLayoutData(showLabelFormData);

    FormData showComboFormData = new FormData();
    showComboFormData.left = new FormAttachment(whereRow.label, 5);
    showComboFormData.top = new FormAttachment(0, 5);
    showCombo.setLayoutData(showComboFormData);

    FormData advancedToggleFormData = new FormData();
    // The check box is pinned 5 pixels from the container's right edge, on the show combo's line.
    advancedToggleFormData.right = new FormAttachment(100, -5);
    advancedToggleFormData.top = new FormAttachment(showCombo, 0, SWT.CENTER);
    advancedFilterButton.setLayoutData(advancedToggleFormData);

    FormData dateFormData = new FormData();
    dateFormData.left = new FormAttachment(showCombo, 0, SWT.LEFT);
    dateFormData.top = new FormAttachment(showCombo, 5);
    dateFormData.right = new FormAttachment(showCombo, SwtUiUtils.scaleX(dpi, 100), SWT.LEFT);
    // The start field's top set here is provisional, because refreshControls re-attaches it
    // according to the detail flag.
    startDateField.getControl().setLayoutData(dateFormData);

    SwtUiUtils.setFontRecursive(container, Fonts.defaultFont());
    periodStatusLabel.setFont(Fonts.statusFont());
    // Tab order runs from the show combo through the where row and the and row to the dates, then
    // the check box; all three combos of each row are listed even though they share one position.
    container.setTabList(new Control[] { showCombo, whereRow.typeCombo, whereRow.textField,
        whereRow.valueCombo.getControl(), whereRow.accountCombo.getControl(), whereRow.columnCombo.getControl(),
        andRow.typeCombo, andRow.textField, andRow.valueCombo.getControl(), andRow.accountCombo.getControl(),
        andRow.columnCombo.getControl(), startDateField.getControl(), endDateField.getControl(),
        advancedFilterButton });

    refreshControls();
  }

  /**
   * Position 0 gets the label "Where:" and any other position "And:". The position also indexes
   * the model's column definitions, cell fields and columns list, so it must be valid for all
   * three.
   */
  private FilterRow createFilterRow(int position) {

    FilterRow filterRow = new FilterRow(position);

    filterRow.label = new Label(container, SWT.LEFT);
    filterRow.label.setText(filterRow.position == 0 ? "Where:" : "And:");
    filterRow.typeCombo = new Combo(container, SWT.READ_ONLY | SWT.DROP_DOWN);
    filterRow.typeCombo.setVisibleItemCount(10);
    filterRow.typeCombo.addSelectionListener(new FilterTypeListener(this, filterRow));
    filterRow.textField = TextFactory.createText(container, SWT.LEFT | SWT.BORDER);
    filterRow.textField.addKeyListener(new FilterTextKeyListener(this, filterRow));
    filterRow.textField.addFocusListener(new FilterTextFocusListener(this, filterRow));

    filterRow.accountCombo = new AccountCombo(container, viewModel.getColumnDefinition(filterRow.position),
        new ComboOptions());
    filterRow.valueCombo = new AccountCombo(container, viewModel.getCellField(filterRow.position),
        new ValueListener());
    // The column combo gets a fresh ColumnSpec with this fixed label, while the account combo
    // takes its spec from the model's column definition.
    ColumnSpec definition = new ColumnSpec();
    definition.label = "Some very long text used to name a job/description";
    filterRow.columnCombo = new AccountCombo(container, viewModel.columns.get(filterRow.position).jobList,
        definition);

    FormData filterLabelFormData = new FormData();
    filterLabelFormData.left = new FormAttachment(0, 5);
    filterLabelFormData.top = new FormAttachment(filterRow.typeCombo, 0, SWT.CENTER);
    filterRow.label.setLayoutData(filterLabelFormData);

    FormData filterComboTypeFormData = new FormData();
    filterComboTypeFormData.left = new FormAttachment(showCombo, 0, SWT.LEFT);
    // Both rows start 3 pixels below the show combo; refreshControls moves the second row under
    // the first when detail is on.
    filterComboTypeFormData.top = new FormAttachment(showCombo, 3);
    filterRow.typeCombo.setLayoutData(filterComboTypeFormData);

    FormData accountFilterFormData = new FormData();
    accountFilterFormData.left = new FormAttachment(filterRow.typeCombo, 5);
    accountFilterFormData.top = new FormAttachment(filterRow.typeCombo, 0, SWT.CENTER);
    accountFilterFormData.right = new FormAttachment(filterRow.typeCombo, SwtUiUtils.scaleX(dpi, 125), SWT.RIGHT);
    filterRow.textField.setLayoutData(accountFilterFormData);

    FormData accountFormData = new FormData();
    accountFormData.left = new FormAttachment(filterRow.typeCombo, 5);
    accountFormData.top = new FormAttachment(filterRow.typeCombo, 0, SWT.CENTER);
    // One FormData object is shared by the three combos, so they occupy a single 235-unit slot;
    // the text field gets a narrower 125-unit slot in the same place.
    accountFormData.right = new FormAttachment(filterRow.typeCombo, SwtUiUtils.scaleX(dpi, 235), SWT.RIGHT);
    filterRow.accountCombo.setLayoutData(accountFormData);
    filterRow.valueCombo.setLayoutData(accountFormData);
    filterRow.columnCombo.setLayoutData(accountFormData);

    return filterRow;
  }

  private void loadFilterItems() {
    List<TransactionFilter> filters = viewModel.getAllowedFilters();
    for (TransactionFilter filter : filters)
      showCombo.add(filter.getLabel());
  }

  @Override
  protected void refreshControls() {
    // The attachments change before super.refreshControls runs, because its layout call on the
    // grandparent is what applies the new stacking.
    attachBelow(startDateField.getControl(), viewModel.isIncludeDetail() ? andRow.typeCombo : showCombo);
    attachBelow(andRow.typeCombo, viewModel.isIncludeDetail() ? whereRow.typeCombo : showCombo);

    super.refreshControls();
    // indexOf gives -1 when the model's filter is not in the allowed list, and Combo.select
    // ignores out-of-range indices, so the previous selection then stays.
    showCombo.select(viewModel.getAllowedFilters().indexOf(viewModel.getTransactionFilter()));
    advancedFilterButton.setSelection(viewModel.isIncludeDetail());
    whereRow.refresh(viewModel);
    andRow.refresh(viewModel);
  }

  /**
   * Only replaces the top attachment of the existing FormData, so the control must already have
   * FormData; nothing moves until the next layout pass.
   */
  void attachBelow(Control control, Combo field) {
    FormData layoutData = (FormData) control.getLayoutData();
    layoutData.top = new FormAttachment(field, 3);
  }

  /**
   * Replaces the text of the row's criterion field by the model's formatted form and passes it on to the model.
   */
  protected void applyFilterText(FilterRow filterRow) {
    // For example, text entered in row 1 is formatted for position 1, written back into the field
    // and stored as criterion 1.
    String accountText = filterRow.textField.getText();
    String newValue = viewModel.formatCriterion(accountText, filterRow.position);
    filterRow.textField.setText(newValue);
    viewModel.setCriterionValue(newValue, filterRow.position);

  }

}
