/*
 * Builds a form-layout panel with from/to date fields, a period menu button and a status label,
 * and keeps them in step with a report model. Separate listener objects created here handle edits
 * to either date field and traversal out of it. Picking a period goes through one listener per
 * menu item, and the model's refresh notifier calls back into the panel. Subclasses add rows above
 * the dates, give the start field its layout data, and call refreshControls once their own widgets
 * exist, since this constructor does not call it.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.DateField;
import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.transactions.DatePeriod;
import com.meltalor.ui.transactions.ReportModel;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.SwtHackUtils;

public class DateRangePanel {

  protected ReportModel viewModel;
  protected Composite container;
  protected DateField startDateField, endDateField;
  protected CLabel periodStatusLabel;

  /**
   * The screen DPI is captured once here; every scaled width in this panel and its subclasses is
   * derived from it through SwtUiUtils.scaleX.
   */
  protected Point dpi;

  public DateRangePanel(Composite parent, ReportModel viewModel) {
    this.dpi = parent.getDisplay().getDPI();
    this.viewModel = viewModel;

    container = new Composite(parent, SWT.NONE);
    container.setLayout(new FormLayout());

    Label fromLabel = new Label(container, SWT.LEFT);
    fromLabel.setText("Dated:");
    startDateField = new DateField(container, SWT.LEFT | SWT.BORDER);
    startDateField.getChangeNotifier().addListener(new StartDateChangeListener(this));

    startDateField.getControl().addTraverseListener(new StartDateTraverseListener(this));

    Label toLabel = new Label(container, SWT.LEFT);
    toLabel.setText("to");
    endDateField = new DateField(container, SWT.LEFT | SWT.BORDER);
    endDateField.getChangeNotifier().addListener(new EndDateChangeListener(this));

    endDateField.getControl().addTraverseListener(new EndDateTraverseListener(this));

    Button periodButton = SwtHackUtils.createPeriodButton(container);

    periodStatusLabel = new CLabel(container, SWT.LEFT);

    // The start field gets no layout data in this class; subclasses set it, and every other widget
    // in the date row is attached to it.
    FormData fromLabelFormData = new FormData();
    fromLabelFormData.left = new FormAttachment(0, 5);
    fromLabelFormData.top = new FormAttachment(startDateField.getControl(), 0, SWT.CENTER);
    fromLabel.setLayoutData(fromLabelFormData);

    FormData toLabelFormData = new FormData();
    toLabelFormData.left = new FormAttachment(startDateField.getControl(), 5);
    toLabelFormData.top = new FormAttachment(startDateField.getControl(), 0, SWT.CENTER);
    toLabel.setLayoutData(toLabelFormData);

    FormData toDateFormData = new FormData();
    toDateFormData.left = new FormAttachment(toLabel, 5);
    toDateFormData.top = new FormAttachment(startDateField.getControl(), 0, SWT.CENTER);
    // The end field's left edge is 5 pixels past the label and its right edge 5 plus 100 scaled
    // units past it, so the field is exactly 100 scaled units wide.
    toDateFormData.right = new FormAttachment(toLabel, 5 + SwtUiUtils.scaleX(dpi, 100), SWT.RIGHT);
    // This is the only bottom attachment in the date row, so the container's preferred height ends
    // 5 pixels below the end field.
    toDateFormData.bottom = new FormAttachment(100, -5);
    endDateField.getControl().setLayoutData(toDateFormData);

    FormData periodButtonFormData = new FormData();
    // SwtHackUtils.isMac selects a 10-pixel gap instead of 5.
    periodButtonFormData.left = new FormAttachment(endDateField.getControl(), SwtHackUtils.isMac ? 10 : 5);
    periodButtonFormData.top = new FormAttachment(startDateField.getControl(), 0, SWT.CENTER);
    periodButton.setLayoutData(periodButtonFormData);

    FormData periodStatusLabelFormData = new FormData();
    periodStatusLabelFormData.left = new FormAttachment(periodButton, 15);
    periodStatusLabelFormData.top = new FormAttachment(startDateField.getControl(), 0, SWT.CENTER);
    // The status label stretches to the container's right edge, so long messages can use the
    // remaining width.
    periodStatusLabelFormData.right = new FormAttachment(100, 0);
    periodStatusLabel.setLayoutData(periodStatusLabelFormData);

    Menu periodMenu = new Menu(container);
    populatePeriodMenu(this.viewModel, periodMenu);
    periodButton.addSelectionListener(new PeriodButtonListener(this, periodButton, periodMenu));

    this.viewModel.getRefreshNotifier().addListener(new ModelRefreshListener(this));

  }

  private void applyStartDate(ReportModel model) {
    model.setFromDateText(startDateField.getText());
  }

  final void applyEndDate(ReportModel model) {
    model.setToDateText(endDateField.getText());
  }

  private void populatePeriodMenu(final ReportModel dateRangeModel, Menu periodMenu) {

    // Creates one push item per entry of DatePeriod.PERIODS, in array order; each item's listener
    // keeps its own period and the model.
    for (int i = 0; i < DatePeriod.PERIODS.length; i++) {
      final DatePeriod period = DatePeriod.PERIODS[i];
      MenuItem item = new MenuItem(periodMenu, SWT.PUSH);
      item.setText(period.label);
      item.addSelectionListener(new PeriodMenuItemListener(this, dateRangeModel, period));
    }

  }

  /**
   * Copies the date texts, message and status icon from the model into the widgets, then lays out
   * the container's grandparent so the changed sizes take effect.
   */
  protected void refreshControls() {
    startDateField.setText(viewModel.getFromDateText());
    endDateField.setText(viewModel.getToDateText());
    periodStatusLabel.setText(viewModel.getMessage());
    periodStatusLabel.setImage(iconFor(viewModel.getStatus()));
    container.getParent().getParent().layout();
  }

  /**
   * Maps ERROR and WARNING to the JFace dialog icons, and any other status to null, which leaves
   * the label without an image; status must be non-null because equals is called on it.
   */
  private Image iconFor(ActionCombo status) {
    if (status.equals(ActionCombo.ERROR))
      return JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR);
    if (status.equals(ActionCombo.WARNING))
      return JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_WARNING);
    return null;
  }
}
