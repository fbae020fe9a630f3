/*
 * Edits an IncomeTaxDetailsModel's HMRC code, disallowable portion and cash date in a three-column
 * sheet dialog. The icon sits in the first column, and each section's rows span the other two.
 * Each widget writes back to the model as it changes: the code combo through HmrcCodeSection, the
 * disallowable combo through a modify listener, and the cash date field through a state listener.
 * A code change calls updateEnabledState, which disables and clears the other two sections when
 * the model reports the code out of scope. OK closes the dialog only when model.validate()
 * succeeds; otherwise the model's error text is shown.
 */
package com.meltalor.swt.ui.dialog;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

import com.meltalor.allocation.IncomeTaxDetailsModel;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.DateField;
import com.meltalor.ui.IconFile;
import com.meltalor.util.StateListener;

/**
 * Allows the user to select the HMRC code
 */
public class HmrcCodeDialog extends Dialog
{
  /**
   * Width in unscaled units for the description labels; addDescription converts it with scaleX and
   * the display DPI.
   */
  private static final int DESCRIPTION_WIDTH = SwtHackUtils.isMac ? 370 : 335;

  /** Income tax details being edited: the HMRC code, disallowable portion and cash date */
  final IncomeTaxDetailsModel model;
  /** Used to rescale dialog */
  private Point dpi;
  /** Layout data of the icon label, whose span grows with every row added */
  private GridData iconLayoutData;
  /**
   * HMRC code selector bound to model.getCodeModel(); its selection changes drive
   * updateEnabledState.
   */
  private SelectionCombo codeCombo;
  /** Disallowable portion label */
  private Label disallowablePortionLabel;
  /** Disallowable portion combo */
  Combo disallowableCombo;
  /** Cash date label */
  private Label cashDateLabel;
  /** Cash date field */
  DateField cashDateField;

  /**
   * model must be set before create(), because create() builds the dialog area from the model.
   */
  public HmrcCodeDialog(Shell parentShell, IncomeTaxDetailsModel model)
  {
    super(parentShell);

    Validate.notNull(model);
    this.model = model;
    create();

    // Runs after create(), because the OK and Cancel buttons do not exist until the button bar is
    // built.
    applyMacButtonFonts();
    getShell().setImages(parentShell.getImages());
    getShell().pack();
    getShell().setText(model.getTitle());
  }

  private void applyMacButtonFonts()
  {
    if (SwtHackUtils.isMac)
    {
      getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.buttonFont());
      getButton(IDialogConstants.OK_ID).setFont(Fonts.buttonFont());
    }
  }

  @Override
  protected Control createDialogArea(Composite parent)
  {
    // dpi is stored first because every section method below scales its widths with it.
    dpi = parent.getDisplay().getDPI();

    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));

    GridLayout layout = new GridLayout(3, false);
    if (SwtHackUtils.isMac)
    {
      layout.marginWidth = 25;
      layout.marginTop = 20;
      layout.marginBottom = 5;
      layout.horizontalSpacing = 15;
      layout.verticalSpacing = 5;
    }
    else
    {
      layout.marginHeight = 15;
      layout.marginWidth = 15;

      layout.horizontalSpacing = 10;
      layout.verticalSpacing = 5;
    }
    composite.setLayout(layout);

    // Icon
    Label iconLabel = new Label(composite, SWT.NONE);
    // On Mac the application icon comes from the JFace resource manager for this display.
    // Elsewhere the system information icon is used.
    iconLabel.setImage(getIconImage(parent));
    iconLayoutData = new GridData();
    // Starts at 1 and is increased by every header, description and section row added below.
    // Example: without cash basis it ends at 1 + 3 + 3 + 2 = 9; with cash basis the extra date row
    // makes it 10.
    iconLayoutData.verticalSpan = 1;
    iconLayoutData.verticalAlignment = SWT.TOP;
    iconLabel.setLayoutData(iconLayoutData);

    addHmrcCodeSection(composite);
    addDisallowableSection(composite);
    addCashDateSection(composite);

    // Runs after all sections exist, so an out-of-scope code starts with the dependent controls
    // disabled and cleared.
    updateEnabledState();

    return composite;
  }

  private Image getIconImage(Composite parent)
  {
    if (SwtHackUtils.isMac)
    {
      ImageDescriptor id = SwtUiUtils.iconDescriptor(IconFile.APPLICATION_ICON_64);
      return JFaceResources.getResources(parent.getDisplay()).get(id);
    }
    // System images belong to the display and must not be disposed by the dialog.
    return parent.getDisplay().getSystemImage(SWT.ICON_INFORMATION);
  }

  private void addVerticalSpan(int rows)
  {
    // Only valid once createDialogArea has created iconLayoutData.
    iconLayoutData.verticalSpan += rows;
  }

  private void addHmrcCodeSection(Composite parent)
  {
    addSectionHeader(parent, "HMRC Code", false);
    addDescription(parent, "Normally, a transaction's income or expense account determines its HMRC Code, " +
      "but you can also directly set it here.");

    Composite composite = createSectionComposite(parent);
    createLabel(composite, "HMRC Code:");

    // Passing this dialog lets the section call updateEnabledState whenever the selection changes.
    codeCombo = new HmrcCodeSection(this, composite, model.getCodeModel());
    codeCombo.getCombo().setLayoutData(new GridData());
  }

  private void addDisallowableSection(Composite parent)
  {
    addSectionHeader(parent, "Disallowable Expenses", true);
    addDescription(parent, "Some expenses cannot be fully claimed as expenses " +
      "on your income tax return. (Eg. partially private car use)");

    Composite composite = createSectionComposite(parent);
    disallowablePortionLabel = createLabel(composite, "Disallowable Portion:");

    // DROP_DOWN without READ_ONLY lets the user type a value besides picking one of the percentage
    // labels.
    disallowableCombo = new Combo(composite, SWT.DROP_DOWN | SWT.RIGHT);
    disallowableCombo.setFont(JFaceResources.getDialogFont());
    for (String label : model.getPercentageLabels())
      disallowableCombo.add(label);
    // The initial text is set before the listener is attached, so loading the value does not write
    // it back to the model.
    disallowableCombo.setText(model.getDisallowablePortion());

    GridData gd = new GridData();
    gd.widthHint = SwtUiUtils.scaleX(dpi, SwtHackUtils.isMac ? 110 : 90);
    disallowableCombo.setLayoutData(gd);
    disallowableCombo.addModifyListener(new ModifyListener()
    {
      @Override
      public void modifyText(ModifyEvent e)
      {
        // Fires on every keystroke and selection, so the model always holds the combo's current
        // raw text; model.validate() checks it on OK.
        model.setDisallowablePortion(disallowableCombo.getText());
      }
    });
  }

  private void addCashDateSection(Composite parent)
  {
    addSectionHeader(parent, "Cash Date", true);
    addDescription(parent, model.cashDateHelpText());

    // When the model is not cash basis, only the header and help text are shown. cashDateLabel and
    // cashDateField then stay null, which the null checks in updateEnabledState rely on.
    if (!model.isCashBasis())
      return;

    Composite composite = createSectionComposite(parent);
    cashDateLabel = createLabel(composite, "Cash Date:");

    cashDateField = new DateField(composite, SWT.LEFT | SWT.BORDER);
    GridData gd = new GridData();
    gd.widthHint = SwtUiUtils.scaleX(dpi, SwtHackUtils.isMac ? 110 : 90);
    cashDateField.getControl().setLayoutData(gd);

    // The value is loaded before the listener is added, so the initial value is not sent back
    // through setCashDate.
    cashDateField.setValue(model.getCashDate());
    cashDateField.getListeners().add(new StateListener()
    {
      public void onCashDateChanged(String item)
      {
        model.setCashDate(cashDateField.getValue());
      }

      @Override
      public void stateChanged(Object newValue)
      {
        // The field reports changes as an Object, which is cast to String. The model is then
        // updated from the field's current value, not from the event argument.
        onCashDateChanged((String)newValue);
      }
    });
  }

  /**
   * Updates enabled flag on disallowable expense/cash date controls.
   * This also resets these sections in the model if applicable.
   */
  void updateEnabledState()
  {
    // Called once at the end of createDialogArea and again by HmrcCodeSection on each code change.
    boolean enabled = !model.isOutOfScope();

    if (!enabled)
    {
      model.resetIfOutOfScope();

      // Combo.setText fires a Modify event, so the combo's listener also writes the empty text
      // into the model after the reset.
      if (disallowableCombo != null) disallowableCombo.setText("");
      if (cashDateField != null) cashDateField.setValue("");
    }

    // Each control is null-checked because the cash date controls exist only for cash basis
    // models.
    if (disallowablePortionLabel != null) disallowablePortionLabel.setEnabled(enabled);
    if (disallowableCombo != null) disallowableCombo.setEnabled(enabled);
    if (cashDateLabel != null) cashDateLabel.setEnabled(enabled);
    if (cashDateField != null) cashDateField.getControl().setEnabled(enabled);
  }

  /**
   * Builds a two-column row spanning the two columns after the icon, holding a label and its
   * input. It counts as one row of the icon's span.
   */
  private Composite createSectionComposite(Composite parent)
  {
    Composite composite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(2, false);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.horizontalSpacing = 8;
    composite.setLayout(layout);
    GridData gd = new GridData();
    gd.horizontalSpan = 2;
    composite.setLayoutData(gd);
    addVerticalSpan(1);
    return composite;
  }

  private Label createLabel(Composite parent, String message)
  {
    Label label = new Label(parent, SWT.LEFT);
    label.setText(message);
    label.setFont(JFaceResources.getDialogFont());
    return label;
  }

  private void addSectionHeader(Composite parent, String message, boolean indent)
  {
    Label sectionLabel = new Label(parent, SWT.NONE);
    sectionLabel.setText(message);
    sectionLabel.setFont(Fonts.headingFont());

    GridData gd = new GridData();
    // Spans the two columns after the icon. indent adds 12 pixels of space above every header
    // except the first.
    gd.horizontalSpan = 2;
    if (indent)
      gd.verticalIndent = 12;
    sectionLabel.setLayoutData(gd);

    addVerticalSpan(1);
  }

  private void addDescription(Composite parent, String message)
  {
    Label descLabel = new Label(parent, SWT.WRAP);
    descLabel.setText(message);
    // Uses the font registered under this key in JFace's font registry.
    descLabel.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));

    GridData gd = new GridData();
    gd.widthHint = SwtUiUtils.scaleX(dpi, DESCRIPTION_WIDTH);
    gd.horizontalSpan = 2;
    descLabel.setLayoutData(gd);

    addVerticalSpan(1);
  }

  @Override
  protected void okPressed()
  {
    if (model.validate())
      super.okPressed();
    else
      SwtUiUtils.showErrorMessage(getShell(), "Error", model.getError());
  }

  @Override
  protected int getShellStyle()
  {
    // SWT.SHEET asks for a sheet attached to the parent window where the platform supports it.
    return super.getShellStyle() | SWT.SHEET;
  }

  @Override
  protected Control createButtonBar(Composite parent)
  {
    Composite buttonBar = (Composite)super.createButtonBar(parent);
    if (SwtHackUtils.isMac)
    {
      // JFace's Dialog lays out its button bar with a GridLayout, which makes the cast hold. On
      // Mac its side margins are widened by 5 pixels.
      GridLayout gridLayout = (GridLayout)buttonBar.getLayout();
      gridLayout.marginWidth += 5;
    }
    return buttonBar;
  }
}
