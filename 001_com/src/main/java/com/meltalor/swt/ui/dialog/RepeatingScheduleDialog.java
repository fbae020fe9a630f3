/*
 * Edits a RepeatSchedule in a sheet-style dialog: a repeat checkbox, interval and frequency
 * combos, a next-due date field with an inline error label, and a thereafter combo. The schedule
 * holds the state: the constructor registers a listener that calls refresh on each schedule
 * change, and refresh rewrites every widget from the schedule. The checkbox listener writes back
 * into the schedule, and on OK the date is validated again; only a valid schedule notifies its
 * listeners and lets the dialog close.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import com.meltalor.allocation.RepeatSchedule;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.DateField;
import com.meltalor.ui.IconFile;

public class RepeatingScheduleDialog extends Dialog {
  /**
   * Package-private because RepeatCheckboxListener reads it to write the checkbox state back.
   */
  final RepeatSchedule schedule;
  private Composite fieldsPanel;
  /**
   * Read by RepeatCheckboxListener; refresh overwrites its selection from the schedule.
   */
  Button repeatCheckbox;
  private SelectionCombo frequencyCombo;
  private DateField nextDueField;
  private CLabel errorLabel;
  private Label repeatLabel;
  private Label nextDueLabel;
  /**
   * True only while setFieldsEnabled is looping over the fields panel's children.
   */
  boolean updating;
  private Composite thereafterPanel;
  private Label thereafterLabel;
  private SelectionCombo thereafterCombo;

  public RepeatingScheduleDialog(Shell parentShell, RepeatSchedule schedule) {
    super(parentShell);
    this.schedule = schedule;
    setShellStyle(getShellStyle() | SWT.SHEET);
    // JFace create() builds the dialog area and the button bar, so the button fonts, pack and
    // refresh below find their widgets in place.
    create();
    getShell().setImages(getParentShell().getImages());
    getShell().setText("Repeating Schedule");
    schedule.getChangeNotifier().addListener(new ScheduleRefreshListener(this));
    configureButtonFonts();
    // Packing runs before refresh, so the size is computed with the thereafter row as created,
    // which is visible.
    getShell().pack();
    refresh();
  }

  private void configureButtonFonts() {
    Font font = Fonts.buttonFont();
    getButton(IDialogConstants.CANCEL_ID).setFont(font);
    getButton(IDialogConstants.OK_ID).setFont(font);
  }

  /**
   * Order matters little except that the enabled state is applied before the values; every widget
   * is rewritten from the schedule, so it is safe to call after any schedule change.
   */
  final void refresh() {
    boolean scheduled = schedule.isScheduled();
    repeatCheckbox.setSelection(scheduled);
    setFieldsEnabled(scheduled);
    frequencyCombo.refresh();
    repeatLabel.setEnabled(scheduled);
    nextDueLabel.setEnabled(scheduled);
    thereafterLabel.setEnabled(scheduled);
    // The thereafter combo sits inside thereafterPanel, one level below fieldsPanel, so
    // setFieldsEnabled only reaches the panel and the combo is enabled here.
    thereafterCombo.getCombo().setEnabled(scheduled);
    nextDueField.setValue(schedule.getDateString());
    // validateDate returns null for a valid date, which hides the error label; any message shows
    // it.
    setErrorMessage(schedule.validateDate());
    // The thereafter row is shown only for a special day; the panel is laid out again so the shown
    // combo is placed correctly.
    if (schedule.isSpecialDay()) {
      thereafterLabel.setVisible(true);
      thereafterCombo.getCombo().setVisible(true);
      thereafterCombo.refresh();
      thereafterPanel.layout();
    } else {
      thereafterLabel.setVisible(false);
      thereafterCombo.getCombo().setVisible(false);
    }
  }

  /**
   * Hiding keeps the old text in the label; it is replaced the next time a message is shown.
   */
  private void setErrorMessage(String message) {
    if (message == null) {
      errorLabel.setVisible(false);
    } else {
      errorLabel.setVisible(true);
      errorLabel.setText(message);
    }
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite outerComposite = new Composite(parent, SWT.NONE);
    outerComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    // Two columns: the calendar icon on the left, all other content on the right, with wider
    // margins on Mac.
    GridLayout gridLayout = new GridLayout(2, false);
    if (SwtHackUtils.isMac) {
      gridLayout.marginWidth = 25;
      gridLayout.marginTop = 20;
      gridLayout.marginBottom = 5;
      gridLayout.horizontalSpacing = 15;
      gridLayout.verticalSpacing = 5;
    } else {
      gridLayout.marginHeight = 15;
      gridLayout.marginWidth = 15;
      gridLayout.horizontalSpacing = 10;
      gridLayout.verticalSpacing = 5;
      gridLayout.marginBottom = 0;
    }
    outerComposite.setLayout(gridLayout);

    Label iconLabel = new Label(outerComposite, SWT.NONE);
    iconLabel.setImage(JFaceResources.getResources(getShell().getDisplay()).createImageWithDefault(
        SwtUiUtils.iconDescriptor(IconFile.CALENDAR_64)));
    GridData iconLabelData = new GridData();
    iconLabelData.verticalAlignment = SWT.TOP;
    // The icon spans four rows, matching the title, info text, checkbox and fields panel placed in
    // the right column.
    iconLabelData.verticalSpan = 4;
    iconLabel.setLayoutData(iconLabelData);

    Label titleLabel = new Label(outerComposite, SWT.LEFT);
    titleLabel.setText(schedule.getScheduleTitle());
    titleLabel.setFont(Fonts.titleFont());

    Point dpi = outerComposite.getDisplay().getDPI();
    
    Label infoLabel = new Label(outerComposite, SWT.WRAP);
    infoLabel.setText(schedule.getChooseScheduleText());
    infoLabel.setFont(Fonts.labelFont());
    GridData infoLabelData = new GridData();
    infoLabelData.horizontalAlignment = SWT.FILL;
    infoLabelData.grabExcessHorizontalSpace = true;
    // A width hint of 440, scaled for the screen DPI, bounds the wrapping label so it breaks into
    // lines.
    infoLabelData.widthHint = SwtUiUtils.scaleX(dpi, 440);
    infoLabel.setLayoutData(infoLabelData);

    repeatCheckbox = new Button(outerComposite, SWT.CHECK);
    GridData repeatCheckboxData = new GridData();
    repeatCheckboxData.verticalIndent = 10;
    repeatCheckbox.setText(schedule.getRepeatingDescription());
    repeatCheckbox.setLayoutData(repeatCheckboxData);
    repeatCheckbox.setFont(Fonts.defaultFont());
    repeatCheckbox.addSelectionListener(new RepeatCheckboxListener(this));

    fieldsPanel = new Composite(outerComposite, SWT.NONE);
    fieldsPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
    // Three columns give three rows: Repeat with interval and frequency combos, Next Due with the
    // date field and error label, and Thereafter with a panel spanning two cells.
    GridLayout gridLayout2 = new GridLayout(3, false);
    gridLayout2.marginWidth = 0;
    gridLayout2.marginHeight = 0;
    gridLayout2.marginTop = 10;
    gridLayout2.verticalSpacing = 10;
    fieldsPanel.setLayout(gridLayout2);

    repeatLabel = new Label(fieldsPanel, SWT.NONE);
    repeatLabel.setText("Repeat:");
    // The interval combo is not kept in a field; it shows up to ten items and follows the fields
    // panel's enabled state.
    new SelectionCombo(fieldsPanel, schedule.getIntervals()).getCombo().setVisibleItemCount(10);
    frequencyCombo = new SelectionCombo(fieldsPanel, schedule.getFrequencies());

    nextDueLabel = new Label(fieldsPanel, SWT.NONE);
    nextDueLabel.setText("Next Due:");

    nextDueField = new DateField(fieldsPanel, SWT.BORDER);
    GridData dateGridData = new GridData();
    dateGridData.widthHint = SwtUiUtils.scaleX(dpi, 100);
    nextDueField.getControl().setLayoutData(dateGridData);
    nextDueField.getChangeNotifier().addListener(new ClipboardTextListener(this));

    errorLabel = new CLabel(fieldsPanel, SWT.NONE);
    errorLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    Image image = JFaceResources
        .getImage(Dialog.DLG_IMG_MESSAGE_ERROR);
    errorLabel.setImage(image);

    thereafterLabel = new Label(fieldsPanel, SWT.NONE);
    thereafterLabel.setText("Thereafter:");
    
    thereafterPanel = new Composite(fieldsPanel, SWT.NONE);
    GridLayout gridLayout3 = new GridLayout();
    gridLayout3.marginWidth = 0;
    gridLayout3.marginHeight = 0;
    thereafterPanel.setLayout(gridLayout3);
    // Spans the two cells after the Thereafter label so the combo lines up under the date field.
    GridData gridData2 = new GridData(GridData.FILL_BOTH);
    gridData2.horizontalSpan = 2;
    thereafterPanel.setLayoutData(gridData2);
    thereafterCombo = new SelectionCombo(thereafterPanel, schedule.getDayOptions());
    return outerComposite;
  }

  /**
   * Sets every direct child of fieldsPanel to the same state; updating is reset in finally even if
   * a setEnabled call throws.
   */
  private void setFieldsEnabled(boolean enabled) {
    updating = true;
    try {
      Control[] selectors = fieldsPanel.getChildren();
      for (Control selector : selectors) {
        selector.setEnabled(enabled);
      }
    } finally {
      updating = false;
    }
  }

  @Override
  protected void okPressed() {
    // Focus is pushed out before the date is checked; a non-null validateDate message shows an
    // error box and keeps the dialog open, and only a null result notifies listeners and closes.
    SwtHackUtils.forceFocusOut(getShell());
    if (schedule.validateDate() != null) {
      SwtUiUtils.showErrorMessage(getShell(), "Invalid Next Due Date", schedule
          .validateDate());
    } else {
      schedule.notifyScheduleChanged();
      super.okPressed();
    }
  }

  @Override
  protected Control createButtonBar(Composite parent) {
    Composite buttonBar = (Composite)super.createButtonBar(parent);
    // On Mac the button bar margin is widened by 5 pixels beyond the superclass value.
    if (SwtHackUtils.isMac) {
      ((GridLayout)buttonBar.getLayout()).marginWidth += 5;
    }
    return buttonBar;
  }
}
