/*
 * Shows a contact list model in a virtual SWT table under a header with a toolbar, an
 * inactive-rows note bar and a context menu. The constructor wires helpers that share the panel's
 * table and model: TableRowPainter fills rows on demand, ContactListSelectionListener copies the
 * table selection into the model, and ContactModelColumns keeps the table columns in step with the
 * model's column list. Changes to the model's selection or groups reach a ModelRefreshListener.
 * refresh() pushes the model's visible items, sort and selection back into the table and updates
 * the note bar. Commands come from the action map of the backing list panel.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.telemetry.RecordingManager;
import com.meltalor.swt.ui.ActionContext;
import com.meltalor.swt.ui.ActionVisibilityItem;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.ContactColumn;
import com.meltalor.ui.ContactListModel;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.MenuAction;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.util.TableSelections;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class ContactListPanel extends HeaderPanel {

  /**
   * Package-visible so TableRowPainter and ContactListSelectionListener can read rows and
   * selection indices from it.
   */
  Table table;
  /**
   * Also read directly by the row painter, the selection listener and ContactModelColumns.
   */
  final ContactListModel model;
  private final String listName;

  /**
   * Created late in the constructor; refresh() calls its refreshColumns first, so it must exist
   * before the first refresh.
   */
  private final ModelTableColumns columns;

  private Label inactiveNoteLabel;

  /**
   * Its isCheckable state picks the note bar wording, so it must be assigned before the first
   * refresh() builds that text.
   */
  BaseAction toggleInactiveCommand;





  public ContactListPanel(final Composite parent, final com.meltalor.h.home.ContactListPanel listPanel) {
    super(parent, listPanel.title, false, true);

    this.model = listPanel.getContactsModel();

    this.buildToolbar(listPanel);

    this.createNoteBar();

    this.toggleInactiveCommand = ((BaseAction) listPanel.getActions().get(MenuAction.LIST_TOGGLE_SHOW_INACTIVE_ROWS));

    // Key for the persisted column layout; a type name of Supplier, for example, gives
    // "SupplierList".
    this.listName = listPanel.getContactTypeName() + "List";

    // SWT.VIRTUAL defers row content to the SetData listener below; MULTI and FULL_SELECTION let
    // several whole rows be selected.
    this.table = new Table(this.body, SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL);

    SwtHackUtils.packTableToShowFirstRow(this.table);

    if(!SwtHackUtils.isMac) {
      SwtUiUtils.enableSelectOnKeystroke(this.table);
    }

    SwtUiUtils.addTableCellListener(this.table);

    this.table.setHeaderVisible(true);

    SwtHackUtils.setDefaultTableStyle(this.table);
    this.table.setFont(Fonts.tableFont());

    // Rows of inactive contacts are drawn in a colour derived from the table's own foreground.
    Color inactiveForeground = SwtUiUtils.derivedColor(this.table.getForeground(), 60);

    this.table.addListener(SWT.SetData, new TableRowPainter(this, parent, inactiveForeground));

    // Single clicks push the selection into the model; a default selection runs the Edit command.
    this.table.addSelectionListener(new ContactListSelectionListener(this, listPanel));


    MenuManager menuManager = this.createContextMenu(listPanel);

    this.table.setMenu(menuManager.createContextMenu(this.table));
    // Built after the table and menu are set up; it restores any saved visible columns into the
    // model's column list before the first refresh.
    this.columns = new ContactModelColumns(this, this.table, this.listName, this.model.getGroups(), ContactColumn.defaultColumns());

    // One listener serves both selection changes and group changes.
    ModelRefreshListener refreshListener = new ModelRefreshListener(this);
    this.model.getSelection().addListener(refreshListener);
    this.model.getGroups().getChanges().addListener(refreshListener);

    // First fill of rows, sort indicator, selection and note bar from the model.
    this.refresh();
  }

  /**
   * Fills contentHost with the inactive note bar: a separator, a padded holder with the note
   * label, and a hand cursor that marks it as clickable.
   */
  private void createNoteBar() {

    GridLayout containerLayout = new GridLayout();
    containerLayout.horizontalSpacing = 0;
    containerLayout.verticalSpacing = 0;
    containerLayout.marginWidth = 0;
    containerLayout.marginHeight = 0;

    contentHost.setLayout(containerLayout);

    // The separator sits above the note on Mac and below it elsewhere
    if(SwtHackUtils.isMac) {
      new Label(contentHost, SWT.HORIZONTAL | SWT.SEPARATOR).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }

    Composite inactiveLabelHolder = new Composite(contentHost, SWT.NONE);
    inactiveLabelHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    GridLayout layout = new GridLayout(1, false);
    layout.marginHeight = 8;
    layout.marginWidth = 20;
    inactiveLabelHolder.setLayout(layout);

    this.inactiveNoteLabel = new Label(inactiveLabelHolder, SWT.NONE);

    Cursor handCursor = this.contentHost.getDisplay().getSystemCursor(SWT.CURSOR_HAND);

    inactiveLabelHolder.setCursor(handCursor);

    // The same listener goes on the holder and the label, so a click anywhere on the bar, on the
    // text or on the padding, is handled.
    InactiveNoteClickListener inactiveLabelListener = new InactiveNoteClickListener(this);

    inactiveLabelHolder.addMouseListener(inactiveLabelListener);
    this.inactiveNoteLabel.addMouseListener(inactiveLabelListener);

    if(!SwtHackUtils.isMac) {
      new Label(contentHost, SWT.HORIZONTAL | SWT.SEPARATOR).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }


  }

  /**
   * Context menu order: the selection commands, a separator, New Contact, another separator, then
   * the submenu built from the list panel's command group.
   */
  private MenuManager createContextMenu(final com.meltalor.h.home.ContactListPanel listPanel) {
    MenuManager menuManager = new MenuManager();

    this.addSelectionCommands(listPanel, menuManager, false);

    menuManager.add(new Separator());

    menuManager.add(new CommandAction((BaseAction) listPanel.getActions().get(MenuAction.NEW_CONTACT), ActionContext.CONTEXT_MENU));

    menuManager.add(new Separator());

    menuManager.add(this.createContextMenu(listPanel.getCommandGroup()));

    return menuManager;
  }

  /**
   * Adds the action stored under menuAction as a context-menu CommandAction; a key with no action
   * in the map adds nothing. With asVisibilityItem the entry is wrapped in an
   * ActionVisibilityItem; every caller in this class passes false.
   */
  private void addCommand(final com.meltalor.h.home.ContactListPanel listPanel, final MenuManager menuManager, final MenuAction menuAction, final boolean asVisibilityItem) {

    BaseAction action = ((BaseAction) listPanel.getActions().get(menuAction));

    if(action != null) {
      CommandAction commandAction = new CommandAction(action, ActionContext.CONTEXT_MENU);

      if(asVisibilityItem) {
        menuManager.add(new ActionVisibilityItem(commandAction));
      }
      else {
        menuManager.add(commandAction);
      }
    }
  }

  /**
   * Toolbar layout: spacer, New and Delete buttons, spacer, then a More Options dropdown that
   * holds print, export, the inactive toggle, the command group submenu and a Selected submenu.
   */
  private void buildToolbar(final com.meltalor.h.home.ContactListPanel listPanel) {

    SwtUiUtils.addSpacerItem(this.toolBar);
    SwtUiUtils.addGradientToolItem(this.toolBar, (BaseAction) listPanel.getActions().get(MenuAction.NEW_CONTACT));
    SwtUiUtils.addGradientToolItem(this.toolBar, (BaseAction) listPanel.getActions().get(MenuAction.DELETE));
    SwtUiUtils.addSpacerItem(this.toolBar);

    MenuManager optionsButtonManager = new MenuManager();

    this.addCommand(listPanel, optionsButtonManager, MenuAction.PRINT_LIST, false);
    this.addCommand(listPanel, optionsButtonManager, MenuAction.EXPORT_LIST_TO_XLS, false);
    this.addCommand(listPanel, optionsButtonManager, MenuAction.LIST_TOGGLE_SHOW_INACTIVE_ROWS, false);

    optionsButtonManager.add(this.createContextMenu(listPanel.getCommandGroup()));
    optionsButtonManager.add(new Separator());


    // Repeats the context menu's selection commands under a title such as "Selected Supplier" for
    // a type name of Supplier.
    MenuManager selectionItemsMenuManager = new MenuManager("Selected " + listPanel.getContactTypeName());

    this.addSelectionCommands(listPanel, selectionItemsMenuManager, false);

    optionsButtonManager.add(selectionItemsMenuManager);

    SwtUiUtils.addDropdownToolItem(this.toolBar, null, "More Options", IconFile.OPTIONS, IconFile.MAC_OPTIONS_SMALL, optionsButtonManager.createContextMenu(this.toolBar));
  }







  /**
   * Shared by the context menu and the Selected submenu so both list the same commands in the same
   * order, in three separator-divided groups: invoice and payment, then the inactive-status
   * toggle, then statement, edit, delete and show-related.
   */
  private void addSelectionCommands(final com.meltalor.h.home.ContactListPanel listPanel, final MenuManager menuManager, final boolean asVisibilityItem) {

    this.addCommand(listPanel, menuManager, MenuAction.INVOICE_FOR_SELECTED_CONTACT, asVisibilityItem);

    this.addCommand(listPanel, menuManager, MenuAction.PAYMENT_FOR_SELECTED_CONTACT, asVisibilityItem);

    menuManager.add(new Separator());

    this.addCommand(listPanel, menuManager, MenuAction.SELECTION_TOGGLE_INACTIVE_STATUS, asVisibilityItem);


    menuManager.add(new Separator());

    this.addCommand(listPanel, menuManager, MenuAction.EMAIL_STATEMENT, asVisibilityItem);
    this.addCommand(listPanel, menuManager, MenuAction.PRINT_STATEMENT, asVisibilityItem);
    this.addCommand(listPanel, menuManager, MenuAction.EDIT, asVisibilityItem);
    this.addCommand(listPanel, menuManager, MenuAction.DELETE, asVisibilityItem);
    this.addCommand(listPanel, menuManager, MenuAction.SHOW_RELATED, asVisibilityItem);



  }





  /**
   * Rebuilds the table view from the model and is package-visible for helpers in this package.
   * Columns are refreshed first, so the row count, the sort column and the SetData fill all see
   * the current column set.
   */
  final void refresh() {

    this.columns.refreshColumns();

    // The item count follows the visible items, and clearAll then drops cached row content so
    // every row is filled again through SetData.
    this.table.setItemCount(this.model.getVisibleItems().size());

    this.table.clearAll();

    if(this.table.getItemCount() == 0) {
      this.table.redraw();
    }

    // getSortColumn may return null, which clears the sort indicator.
    this.table.setSortColumn(this.getSortColumn());
    this.table.setSortDirection(this.model.isSortAscending() ? SWT.UP : SWT.DOWN);
    this.table.setSelection(TableSelections.toIndices(this.model.getSelectedItems()));

    this.updateNoteBar();

    RecordingManager.attachControl((Control) this.table);
  }

  /**
   * Relies on contentHost carrying GridData, whose exclude flag records whether the bar is
   * currently hidden.
   */
  private void updateNoteBar() {

    boolean hasInactive = this.model.hasArchived();

    boolean hasInactiveNote = !((GridData) this.contentHost.getLayoutData()).exclude;


    // Show the note bar only while the model has inactive rows
    if(hasInactive != hasInactiveNote) {
      // Visibility and parent layout change only when the state flips, so a plain refresh does no
      // relayout; the text below is set every time because the toggle state may have changed.
      SwtUiUtils.setControlVisible(this.contentHost, hasInactive);
      this.contentHost.getParent().layout();
    }


    this.inactiveNoteLabel.setText(this.buildNoteText());
  }

  /**
   * Wording follows the toggle command's isCheckable state and the lower-cased type label
   * pluralised by appending s, e.g. Supplier gives "Note: Inactive suppliers are shown. Click here
   * to hide them."
   */
  private String buildNoteText() {

    String contactTypeLower = this.getModel().getContactType().label.toLowerCase();
    if(this.toggleInactiveCommand.isCheckable()) {
      return "Note: Inactive " + contactTypeLower + "s are shown. Click here to hide them.";
    }
    else {
      return "Note: Inactive " + contactTypeLower + "s are hidden. Click here to show them.";
    }
  }

  /**
   * Maps the model's sort column to a table column by its position in the model's column list.
   * E.g. with columns [Name, Email, Phone] and Email as the sort column the index is 1, giving
   * table column 1; a sort column not in the list gives -1 and so null, as does an index past the
   * table's current column count.
   */
  private TableColumn getSortColumn() {

    int columnIndex = this.model.getColumns().indexOf(this.model.getSortColumn());

    return columnIndex != -1 && columnIndex < this.table.getColumnCount() ? this.table.getColumn(columnIndex) : null;
  }

  public ContactListModel getModel() {
    return this.model;
  }


}
