/*
 * A resizable JFace dialog for choosing among three financial-year modes kept in a
 * FinancialYearEditor: leave the year unchanged, start a new year, or act on the current year,
 * with a start-date field. The editor holds all the state. Each radio listener and the date
 * listener write into the editor and then call updateControls, which redraws every widget from the
 * editor's mode, dates, validation message and validity. The widgets are built in createDialogArea
 * during the constructor's create call, so they exist before updateControls first runs. OK saves
 * through the editor.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

import com.meltalor.allocation.FinancialYearEditor;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.ui.ShellHolderContext;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.DateField;

public class FinancialYearDialog extends Dialog {

  /**
   * The listener classes in this package read and write the editor and the buttons directly, so
   * these fields are package-visible.
   */
  final FinancialYearEditor editor;
  Button unchangedButton;
  Button newYearButton;
  Button currentYearButton;
  DateField startDatePicker;
  private CLabel errorLabel;
  private Text currentYearText;
  private Text currentYearEndText;
  private Label startDateLabel;
  /**
   * Captured in createDialogArea; scaleWidth and scaleHeight read it, so they work only once the
   * dialog area exists.
   */
  private Point dpi;

  public FinancialYearDialog(Shell shell, FinancialYearEditor editor) {
    super(shell);
    this.editor = editor;
    setShellStyle(getShellStyle() | SWT.RESIZE);
    // Builds the shell, dialog area and button bar, so the widgets and dpi used below are set
    // before sizing and updateControls.
    this.create();
    ((ShellHolderContext)editor.getHost()).setShell(getShell());
    getShell().setMinimumSize(280, 360);
    // default size scaled to the display's DPI
    int width = scaleWidth(SwtHackUtils.isMac ? 350 : 330);
    int height = scaleHeight(420);
    getShell().setSize(width, height);
    getShell().setText("Financial Year");
    getShell().setImages(shell.getImages());
    // Must follow create, because it also sets the enabled state of the OK button, which the base
    // dialog makes during create.
    updateControls();
    applyFonts();
  }

  /**
   * On Mac the OK button's label is changed to Save.
   */
  private void applyFonts() {
    Font font = Fonts.getButtonFont();
    getButton(IDialogConstants.CANCEL_ID).setFont(font);
    getButton(IDialogConstants.OK_ID).setFont(font);
    if (SwtHackUtils.isMac) {
      getButton(IDialogConstants.OK_ID).setText("Save");
    }
  }

  /**
   * Modes 0, 1 and 2 map to the unchanged, new-year and current-year buttons, so only the button
   * matching the editor's mode is checked. The error label shows only when validate returns a
   * message. The date label and picker show only while the start date is editable, and OK is
   * enabled only while the editor reports valid.
   */
  final void updateControls() {
    unchangedButton.setSelection(editor.getMode() == 0);
    newYearButton.setSelection(editor.getMode() == 1);
    currentYearButton.setSelection(editor.getMode() == 2);
    startDatePicker.setDate(editor.getStartDate());
    errorLabel.setVisible(editor.validate() != null);
    errorLabel.setText(editor.validate());
    currentYearText.setText(editor.getCurrentStartText());
    currentYearEndText.setText(editor.getRevertStartText());
    startDateLabel.setVisible(editor.isStartEditable());
    startDatePicker.getControl().setVisible(editor.isStartEditable());
    getButton(IDialogConstants.OK_ID).setEnabled(editor.isValid());
  }

  protected int scaleWidth(int size) {
    return SwtUiUtils.scaleX(dpi, size);
  }

  protected int scaleHeight(int size) {
    return SwtUiUtils.scaleY(dpi, size);
  }

  @Override
  protected Control createDialogArea(Composite parent) {

    // Stored here because this runs inside create, before the constructor sizes the shell through
    // scaleWidth and scaleHeight.
    dpi = parent.getDisplay().getDPI();
    Composite top = new Composite(parent, SWT.NONE);
    top.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
    FormLayout formLayout = new FormLayout();
    top.setLayout(formLayout);

    // container
    Group group = new Group(top, SWT.NONE);
    // Created ahead of the labels so that the "to" label's layout can attach to its vertical
    // centre.
    currentYearText = TextFactory.createText(group, SWT.BORDER | SWT.CENTER);
    int margin = SwtHackUtils.isMac ? 20 : 10;
    FormData groupFormData = new FormData();
    groupFormData.top = new FormAttachment(0, margin);
    groupFormData.left = new FormAttachment(0, margin);
    groupFormData.right = new FormAttachment(100, -margin);
    // The group has a fixed 120-pixel bottom edge, and the options group below it stretches to the
    // bottom of the dialog.
    groupFormData.bottom = new FormAttachment(0, 120);
    group.setLayoutData(groupFormData);

    group.setLayout(new FormLayout());
    group.setText("Current Year");

    Group optionsGroup = new Group(top, SWT.NONE);
    FormData optionsData = new FormData();
    optionsData.top = new FormAttachment(group, 10);
    optionsData.left = new FormAttachment(0, margin);
    optionsData.right = new FormAttachment(100, -margin);
    optionsData.bottom = new FormAttachment(100, 0);
    optionsGroup.setLayoutData(optionsData);
    optionsGroup.setLayout(new FormLayout());
    optionsGroup.setText("Options");

    final Label currentYearLabel = new Label(group, SWT.NONE);
    FormData formData = new FormData();
    formData.left = new FormAttachment(0, 5);
    formData.top = new FormAttachment(0, 5);
    currentYearLabel.setLayoutData(formData);
    currentYearLabel.setText("The current financial year is:");

    Label toLabel = new Label(group, SWT.NONE);
    toLabel.setText("to");
    formData = new FormData();
    formData.top = new FormAttachment(currentYearText, 0, SWT.CENTER);
    // Puts "to" just left of the group's centre; the two year fields hang off it on either side,
    // each DPI-scaled to 90 wide with a 10-pixel gap.
    formData.left = new FormAttachment(50, -5);
    toLabel.setLayoutData(formData);

    formData = new FormData();
    formData.right = new FormAttachment(toLabel, -10);
    formData.left = new FormAttachment(toLabel, -10 - scaleWidth(90), SWT.LEFT);
    formData.top = new FormAttachment(currentYearLabel, 15);
    currentYearText.setLayoutData(formData);

    currentYearEndText = TextFactory.createText(group, SWT.BORDER | SWT.CENTER);
    formData = new FormData();
    formData.left = new FormAttachment(toLabel, 10);
    formData.right = new FormAttachment(toLabel, 10 + scaleWidth(90), SWT.RIGHT);
    formData.top = new FormAttachment(currentYearText, 0, SWT.TOP);
    currentYearEndText.setLayoutData(formData);
    // Both year fields only show text from the editor; choices are made through the radio buttons
    // and the date picker.
    currentYearEndText.setEditable(false);
    currentYearText.setEditable(false);

    final Label startButtonsLabel = new Label(optionsGroup, SWT.NONE);
    startButtonsLabel.setText("I want to:");
    formData = new FormData();
    formData.left = new FormAttachment(0, 10);
    formData.top = new FormAttachment(0, 10);
    startButtonsLabel.setLayoutData(formData);

    unchangedButton = new Button(optionsGroup, SWT.RADIO);
    formData = new FormData();
    formData.left = new FormAttachment(0, 30);
    formData.top = new FormAttachment(startButtonsLabel, 10);
    unchangedButton.setLayoutData(formData);
    unchangedButton.setText("Leave the financial year unchanged");
    // Each radio button has its own listener, which sets the matching editor mode and then calls
    // updateControls.
    unchangedButton.addSelectionListener(new UnchangedSelectionListener(this));

    newYearButton = new Button(optionsGroup, SWT.RADIO);
    formData = new FormData();
    formData.left = new FormAttachment(0, 30);
    formData.top = new FormAttachment(unchangedButton, 4);
    newYearButton.setLayoutData(formData);
    newYearButton.setText("Start a new financial year");
    newYearButton.addSelectionListener(new NewYearSelectionListener(this));

    currentYearButton = new Button(optionsGroup, SWT.RADIO);
    formData = new FormData();
    formData.left = new FormAttachment(0, 30);
    formData.top = new FormAttachment(newYearButton, 4);
    currentYearButton.setLayoutData(formData);
    // The wording of the third option comes from the editor.
    currentYearButton.setText(editor.getActionLabel());
    currentYearButton.addSelectionListener(new CurrentYearSelectionListener(this));

    startDateLabel = new Label(optionsGroup, SWT.NONE);
    startDateLabel.setText("New Start Date:");
    formData = new FormData();
    formData.left = new FormAttachment(startButtonsLabel, 0, SWT.LEFT);
    formData.top = new FormAttachment(currentYearButton, 15);
    startDateLabel.setLayoutData(formData);

    startDatePicker = new DateField(optionsGroup, SWT.LEFT | SWT.BORDER);
    formData = new FormData();
    formData.left = new FormAttachment(startDateLabel, 10);
    // The date box is given more width on Mac.
    formData.right = new FormAttachment(startDateLabel, 10 + scaleWidth(SwtHackUtils.isMac ? 100 : 90), SWT.RIGHT);
    formData.top = new FormAttachment(startDateLabel, 0, SWT.CENTER);
    startDatePicker.getControl().setLayoutData(formData);
    // Picker changes reach the editor through StartDateChangeListener, which then refreshes the
    // dialog.
    startDatePicker.getChangeNotifier().addListener(new StartDateChangeListener(this));

    // Shows the editor's validation message beside the standard error icon; updateControls sets
    // its text and visibility.
    errorLabel = new CLabel(optionsGroup, SWT.NONE);
    errorLabel.setImage(JFaceResources.getImage(DLG_IMG_MESSAGE_ERROR));
    formData = new FormData();
    formData.left = new FormAttachment(startDateLabel, 0, SWT.LEFT);
    formData.right = new FormAttachment(100, -10);
    formData.top = new FormAttachment(startDatePicker.getControl(), 5);
    errorLabel.setLayoutData(formData);

    // Runs after every child is built, so each widget in the area gets the default font.
    SwtUiUtils.setFontRecursive(top, Fonts.getDefaultFont());

    unchangedButton.forceFocus();

    return top;
  }

  @Override
  protected void okPressed() {
    // Moves focus out of the focused widget before the editor saves.
    SwtHackUtils.forceFocusOut(getShell());
    // The base okPressed is not called, so this method does not close the dialog itself.
    editor.save();
  }
}
