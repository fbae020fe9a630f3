/*
 * Read-only dialog showing one user activity: date and time, user name and action as label/text
 * pairs, then a table of changed fields with old and new values. The constructor calls create(),
 * then sizes the shell to 430 by 460 pixels, or 460 wide on Mac, with a 330 by 360 minimum. It
 * also sets the title and the Close button's font. The dialog area builds a two-column grid, fills
 * the table from the activity's details and applies the dialog and table fonts.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.core.model.UserActivity;
import com.meltalor.swt.FontManager;
import com.meltalor.swt.ui.MessageDialogs;
import com.meltalor.swt.ui.components.EditorSupport;
import com.meltalor.swt.ui.components.TableFactory;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class UserActivityDetailDialog extends Dialog {
  
  private final UserActivity activity;
  
  public UserActivityDetailDialog(Shell parent, UserActivity activity) {
    super(parent);
    this.activity = activity;

    setShellStyle(getShellStyle() | SWT.RESIZE);
    create();

    // These calls need the shell that create() made, so they must stay after it.
    getShell().setMinimumSize(330, 360);
    getShell().setSize(SwtHackUtils.isMac ? 460 : 430, 460);
    getShell().setText("User Activity Detail");
    getShell().setImages(parent.getImages());
    getButton(IDialogConstants.CANCEL_ID).setFont(FontManager.getButtonFont());
  }
  
  @Override
  protected Control createDialogArea(Composite parent) {
    Composite area = new Composite(parent, SWT.NONE);
    area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    GridLayout layout = new GridLayout(2, false);
    // Only Mac gets 15-pixel margins; other platforms keep GridLayout's default margins.
    if (SwtHackUtils.isMac) {
      layout.marginHeight = 15;
      layout.marginWidth = 15;
    }
    area.setLayout(layout);
    
    new Label(area, SWT.LEFT).setText("Date and Time:");
    // Values are non-editable Text widgets rather than labels, so their text can still be
    // selected.
    Text dateText = new Text(area, SWT.LEFT);
    dateText.setText(activity.getDateTime());
    dateText.setEditable(false);
    dateText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    
    new Label(area, SWT.LEFT).setText("User Name:");
    Text userNameText = new Text(area, SWT.LEFT);
    userNameText.setText(activity.getUserName());
    userNameText.setEditable(false);
    userNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

    new Label(area, SWT.LEFT).setText("Action:");
    Text actionText = new Text(area, SWT.LEFT);
    actionText.setText(activity.getAction());
    actionText.setEditable(false);
    actionText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    
    // TableFactory builds the viewer inside the two-column area, and the layout data set below
    // makes it span both columns and take the extra space.
    TableViewer table = TableFactory.createTable(area);
    new FieldNameColumn(this, table, SWT.LEFT, "Field Name", 120);
    
    // One cell editor and one EditorSupport are shared by both value columns; both are made
    // non-editable before the columns use them, so value cells cannot be changed.
    TextCellEditor cellEditor = new ReadOnlyCellEditor(this,
        table.getTable(), SWT.LEFT);
    EditorSupport editorSupport = new EditorSupport(table.getTable(),
        SWT.LEFT);
    ((Text) cellEditor.getControl()).setEditable(false);
    editorSupport.setEditable(false);
    new OldValueColumn(this, table, cellEditor, editorSupport, "Old Value", 120);
    new NewValueColumn(this, table, cellEditor, editorSupport, "New Value", 120);
    
    // Input is set after all three columns exist, so each column provides text when the rows are
    // first shown.
    table.setInput(activity.getDetails());
    GridData gridData9 = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData9.horizontalSpan = 2;
    table.getTable().setLayoutData(gridData9);
    
    // Setting the table font after applyFont keeps the table font even if applyFont also reaches
    // the table as a child of the area.
    MessageDialogs.applyFont(area, FontManager.getDialogFont());
    table.getTable().setFont(FontManager.getTableFont());
    
    return area;
  }
  
  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    // The only button is Close, created under the Cancel ID, so closing the dialog this way yields
    // the Cancel return code.
    createButton(parent, IDialogConstants.CANCEL_ID,
        IDialogConstants.CLOSE_LABEL, true);
  }
  
}
