/*
 * Edits the report periods held by a PeriodEditor: a period-type combo, then one from/to pair of
 * date fields per period, with an error line beneath. Each date field has a listener that writes
 * its value into the editor at its index and calls refresh, which rewrites the combo, every date
 * field and the error line from the editor. With more than one period the date rows sit in a
 * vertically scrolling area about five rows high. OK saves only when the editor reports no error;
 * otherwise an error box is shown and the dialog stays open.
 */
package com.meltalor.swt.ui.dialog;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import com.meltalor.allocation.PeriodEditor;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.DateField;

public class ReportOptionsDialog4 extends Dialog {
  /**
   * Package-private because the from and to date listeners write into it directly.
   */
  final PeriodEditor editor;
  private SelectionCombo periodTypeCombo;
  /**
   * Set at the start of createDialogArea; createPeriodField reads it, so date fields can only be
   * made after that point.
   */
  private Point dpi;
  /**
   * Indexed by period number and sized to getPeriodCount() when the dialog area is built; refresh
   * loops to the current count, so the count must not grow afterwards.
   */
  DateField[] fromDateFields;
  DateField[] toDateFields;
  private CLabel errorLabel;

  public ReportOptionsDialog4(Shell parentShell, PeriodEditor editor) {
    super(parentShell);
    setShellStyle(getShellStyle() | SWT.RESIZE | SWT.SHEET);
    Validate.notNull(editor);
    this.editor = editor;
    // Widgets must exist before pack, the button fonts and refresh touch them.
    create();
    getShell().setImages(parentShell.getImages());
    getShell().pack();
    getShell().setText("Report Options");
    configureButtonFonts();
    refresh();
  }

  private void configureButtonFonts() {
    getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.buttonFont());
    getButton(IDialogConstants.OK_ID).setFont(Fonts.buttonFont());
  }

  final void refresh() {
    periodTypeCombo.refresh();
    for (int i = 0; i < editor.getPeriodCount(); i++) {
      fromDateFields[i].setValue(editor.getFromDate(i));
      toDateFields[i].setValue(editor.getToDate(i));
    }
    String error = editor.getError();
    // With no error the label is hidden and its text cleared to an empty string.
    errorLabel.setVisible(error != null);
    errorLabel.setText(error == null ? "" : error);
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    dpi = parent.getDisplay().getDPI();
    Composite outerComposite = new Composite(parent, SWT.NONE);
    outerComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    // Four columns: label, from field, the word "to", and the to field.
    GridLayout gridLayout = new GridLayout(4, false);
    gridLayout.marginHeight = 0;
    gridLayout.marginWidth = 0;
    gridLayout.marginTop = 14;
    gridLayout.marginLeft = 14;
    gridLayout.marginRight = 14;
    gridLayout.marginBottom = 0;
    gridLayout.horizontalSpacing = 10;
    gridLayout.verticalSpacing = 5;
    outerComposite.setLayout(gridLayout);

    Label periodTypeLabel = new Label(outerComposite, SWT.LEFT);
    periodTypeLabel.setText("Period Type:");
    // The width of the Period Type label is reused as the width hint of each period label, so both
    // labels take the same width.
    int labelWidth = periodTypeLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;

    periodTypeCombo = new PeriodTypeCombo2(this, outerComposite, editor
        .getHistory());
    periodTypeCombo.getCombo().setVisibleItemCount(20);
    GridData comboGridData = new GridData();
    // The combo spans the three columns after its label.
    comboGridData.horizontalSpan = 3;
    periodTypeCombo.getCombo().setLayoutData(comboGridData);
    int comboWidth = periodTypeCombo.getCombo()
        .computeSize(SWT.DEFAULT, SWT.DEFAULT).x;

    // Scrolling is used only for two or more periods, which also keeps the division by the period
    // count below away from zero.
    boolean scroll = editor.getPeriodCount() > 1;

    GridData gridData3 = new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1);
    Composite periodComposite;
    GridLayout gridLayout2 = new GridLayout(4, false);
    gridLayout2.marginHeight = 0;
    gridLayout2.marginWidth = 0;
    gridLayout2.horizontalSpacing = 10;
    gridLayout2.verticalSpacing = 5;
    // The right margin is applied only in the scrolling case and is counted again in the minimum
    // width below.
    int rightMargin = 10;
    if (scroll) {
      ScrolledComposite scrolledComposite = new ScrolledComposite(
          outerComposite, SWT.V_SCROLL);
      periodComposite = new Composite(scrolledComposite, SWT.NONE);
      scrolledComposite.setContent(periodComposite);
      scrolledComposite.setExpandHorizontal(true);
      scrolledComposite.setExpandVertical(true);
      scrolledComposite.setShowFocusedControl(true);
      scrolledComposite.setLayoutData(gridData3);
      gridLayout2.marginRight = rightMargin;
    } else {
      periodComposite = new Composite(outerComposite, SWT.NONE);
      periodComposite.setLayoutData(gridData3);
    }
    periodComposite.setLayout(gridLayout2);
    fromDateFields = new DateField[editor.getPeriodCount()];
    toDateFields = new DateField[editor.getPeriodCount()];
    for (int i = 0; i < editor.getPeriodCount(); i++) {
      // With scrolling the labels read "Period #1:", "Period #2:" and so on; a single period reads
      // "Period:".
      String periodNo = scroll ? " #" + (i + 1) : "";
      String pageTitle = "Period" + periodNo + ":";
      Label periodLabel = new Label(periodComposite, SWT.LEFT);
      periodLabel.setText(pageTitle);
      GridData labelGridData = new GridData();
      labelGridData.widthHint = labelWidth;
      periodLabel.setLayoutData(labelGridData);

      fromDateFields[i] = createPeriodField(periodComposite);
      fromDateFields[i].getChangeNotifier().addListener(
          new FromDateListener(this, i));
      new Label(periodComposite, SWT.LEFT).setText("to");

      toDateFields[i] = createPeriodField(periodComposite);
      toDateFields[i].getChangeNotifier().addListener(
          new ToDateListener(this, i));
    }
    // The minimum width is labelWidth + 10 + comboWidth + 10. The row height divides with integers
    // before becoming a float: 185 pixels over 6 periods gives 30, so one scroll step is 30, a
    // page is 90 and the height hint is 150, about five rows.
    if (scroll) {
      ScrolledComposite scrolledComposite = (ScrolledComposite)periodComposite.getParent();
      Point size = periodComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
      size.x = Math.max(size.x, labelWidth
          + 10 + comboWidth + rightMargin);
      scrolledComposite.setMinSize(size);
      float degY = size.y
          / editor.getPeriodCount();
      scrolledComposite.getVerticalBar().setIncrement((int)degY);
      scrolledComposite.getVerticalBar().setPageIncrement((int)(degY * 3));
      ((GridData)scrolledComposite.getLayoutData()).heightHint = (int)(degY * 5);
    }

    errorLabel = new CLabel(outerComposite, SWT.LEFT);
    Image image = JFaceResources
        .getImage(Dialog.DLG_IMG_MESSAGE_ERROR);
    errorLabel.setImage(image);
    errorLabel.setText("Blah");
    GridData errorGridData = new GridData(GridData.FILL_HORIZONTAL);
    errorGridData.horizontalSpan = 4;
    errorLabel.setLayoutData(errorGridData);

    // Every control gets the default font first, then the error label alone is switched to the
    // label font.
    SwtUiUtils.setFontRecursive(outerComposite, Fonts.defaultFont());
    errorLabel.setFont(Fonts.labelFont());
    return outerComposite;
  }

  private DateField createPeriodField(Composite parent) {
    DateField dateField = new DateField(parent, SWT.BORDER | SWT.LEFT);
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    // Width hint is 110 on Mac and 90 elsewhere, scaled for the screen DPI.
    gridData.widthHint = SwtUiUtils.scaleX(dpi, SwtHackUtils.isMac ? 110 : 90);
    dateField.getControl().setLayoutData(gridData);
    return dateField;
  }

  @Override
  protected void okPressed() {
    // Focus is pushed out before the editor's error is read; a null error saves and closes, any
    // other shows a wrapped message box and keeps the dialog open.
    SwtHackUtils.forceFocusOut(getShell());
    if (editor.getError() == null) {
      editor.save();
      super.okPressed();
    } else {
      MessageBox message = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
      message.setText("Error");
      message.setMessage(SwtUiUtils.wrapText(editor.getError()));
      message.open();
    }
  }
}
