/*
 * Holds the editing state for one customer or supplier contact: a private copy of its details, the
 * shipping-same-as-billing flag, the tax registration country and number, opening-balance lines
 * and a status message. An EditorMode supplies titles, the duplicate-name lookup and the save
 * task, and createNew and createExisting build the editor with the matching mode. Changes to the
 * details go through applyContact, which rebuilds the status and notifies statusNotifier
 * listeners; session status changes trigger the same refresh through refreshListener. Saving hands
 * this state to a save task whose result is passed to selectionNotifier listeners, and dispose
 * must be called to detach the session listener.
 */
package com.meltalor.allocation;

import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.business.Contact2;
import com.meltalor.business.Country;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.MemberFacade;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.transactions.OpeningBalanceEntry;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.Formats;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.ResultHandler;
import com.meltalor.ui.ScreenContext;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import com.meltalor.util.StateListener;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

public class ContactEditor implements ContextOwner, ListProvider {

  private final EditorMode                mode;
  private StatusMessage                   status;
  ContactDetails                          contact;
  /**
   * True while a new contact has had no input; refresh clears it once any text field is non-empty,
   * and nothing sets it back to true.
   */
  private boolean                         awaitingName;
  /**
   * When true, shipTo is forced to equal billTo on each applyContact and whenever the flag is
   * switched on; it starts as whether the given contact's two addresses are equal.
   */
  private boolean                         sameAddress;
  /**
   * Opening-balance lines (OpeningBalanceEntry) for a new contact, replaced by setSelectedItems
   * and read by the save task.
   */
  List                                    selectedItems = new ArrayList();
  /**
   * Balance text shown for the contact: built from the code number and type prefix for an existing
   * contact, or from the sum of the selected opening-balance amounts for a new one.
   */
  private String                          code;
  /**
   * The tax-id flag and number are kept apart from the contact until SaveContactTask turns them,
   * with the selected country, into contact.vatRate.
   */
  boolean                                 hasTaxId;
  String                                  taxId;

  /**
   * Notified by refresh and toggleInactive so views can re-read status, title and icon.
   */
  private final ListenerList              statusNotifier  = new ListenerList();
  /**
   * Exposed through newAmountFormat and fired with the saved contact by SelectionListener2 after
   * each save.
   */
  final ListenerList                      selectionNotifier = new ListenerList();
  private final StateListener             refreshListener = new ContextRefreshListener(
                                                              this);

  final TypeSelector                      countries       = new AccountNameFormatter(
                                                              this);
  private final boolean                   includeInactive;
  final DialogContext                     context;

  private ContactEditor(DialogContext context, ContactDetails contact,
      EditorMode mode, boolean awaitingName, String code, boolean includeInactive) {
    Validate.notNull(context);
    this.context = context;
    // The listener added here stays registered until dispose removes it.
    this.context.session.getMemberFacade().getStatus()
        .addListener(refreshListener);
    // Reads the caller's contact, not yet the copy that applyContact stores below.
    this.sameAddress = contact.shipTo.equals(contact.billTo);
    this.mode = mode;
    this.awaitingName = awaitingName;
    this.code = code;
    this.includeInactive = includeInactive;

    countries.setItems(Arrays.asList(Country.values()));
    // A contact without vatRate starts with no tax id, an empty number and Austria preselected, so
    // the country selector always has a selection.
    if (contact.vatRate == null) {
      hasTaxId = false;
      countries.setSelectedItem(Country.AUSTRIA);
      taxId = "";
    } else {
      hasTaxId = true;
      countries.setSelectedItem(contact.vatRate.authority);
      taxId = contact.vatRate.registration;
    }
    // Must run last: it reads mode and sameAddress and builds the first status message.
    applyContact(contact);
  }

  /**
   * Any typed text ends the name prompt, so the next status reports a missing or duplicate name
   * instead of the neutral prompt.
   */
  final void refresh() {
    if (!isEntryEmpty())
      awaitingName = false;
    this.status = buildNameStatus();
    statusNotifier.notifyListeners();
  }

  /**
   * True only when all eleven text fields are empty strings; it assumes none of them is null.
   */
  private boolean isEntryEmpty() {
    return contact.name.equals("") && contact.phone1.equals("")
        && contact.phone2.equals("") && contact.fax.equals("")
        && contact.email.equals("") && contact.website.equals("")
        && contact.salutation.equals("") && contact.contact.equals("")
        && contact.notes.equals("") && contact.billTo.equals("")
        && contact.shipTo.equals("");
  }

  /**
   * Checks in order: the initial name prompt, an empty name, a name already used (with a hint when
   * that contact is inactive), and finally the normal edit message. For an inactive duplicate
   * whose type name is Customer, the message ends with "to view it you will need to show inactive
   * customers in the Customers list".
   */
  private StatusMessage buildNameStatus() {
    if (awaitingName)
      return new StatusMessage("Enter a " + typeName().toLowerCase() + " name",
          ActionCombo.NORMAL, false);
    if (contact.name.equals(""))
      return new StatusMessage(typeName() + " name must be entered",
          ActionCombo.ERROR);

    Contact2 existing = mode.findByName(contact.name);
    if (existing != null) {
      String s = existing.getType().name.toLowerCase();
      String message = "A " + s + " with name \"" + contact.name
          + "\" already exists.";
      if (existing.isInactive())
        message += "  Note: This is an inactive " + s
            + " - to view it you will need to show inactive " + s + "s in the "
            + existing.getType().name + "s list";
      return new StatusMessage(message, ActionCombo.ERROR);
    }

    return new StatusMessage("Edit " + typeName().toLowerCase()
        + " details below", ActionCombo.NORMAL);
  }

  private String typeName() {
    return mode.getContactType().name;
  }

  public String displayName() {
    return mode.getLabel() + (contact.inactive ? " (Inactive)" : "");
  }

  public String getTitle() {
    return mode.getTitleText();
  }

  public String getStatusText() {
    return status.getText();
  }

  public boolean isStatusValid() {
    return status.isAllowed();
  }

  /**
   * Returns a copy, so changes the caller makes only take effect when passed back through
   * applyContact.
   */
  public ContactDetails getContact() {
    return contact.copy();
  }

  /**
   * For a new contact the mode has no existing contact and null is passed to the loader.
   */
  public ContactGdprData getStatementSource() {
    return ContactGdprDataFactory.load(getContext().getBusiness(), mode
        .getExistingContact());
  }

  /**
   * Builds the editor later, by queueing an OpenEditorTask on the screen context's refresh
   * throttle; the same workspace and screen context are each passed twice.
   */
  public static void openEditor(Workspace book, ScreenContext lookupModel,
      Contact2 contact) {
    OpenEditorTask action = new OpenEditorTask(book, lookupModel, lookupModel,
        book, contact);
    lookupModel.refreshThrottle.submit(action);
  }

  /**
   * An existing contact skips the name prompt, shows a code built by keyFor, and takes
   * includeInactive from whether the member facade is enabled.
   */
  public static ContactEditor createExisting(DialogContext context,
      Contact2 contact) {
    MemberFacade facade = context.session.getMemberFacade();
    return new ContactEditor(context, contact.getDetails(),
        new EditContactPage(facade, contact), false, keyFor(contact), facade
            .isMemberEnabled());
  }

  private static String keyFor(Contact2 contact) {
    return Formats.formatAmount(contact.getCodeNumber(), contact.getType().codePrefix);
  }

  /**
   * A new contact starts with the name prompt active and a code showing zero, formatted without
   * the type prefix.
   */
  public static ContactEditor createNew(DialogContext context,
      ContactType type, String name) {
    ContactDetails contact = new ContactDetails();
    contact.name = name;
    contact.type = type;
    MemberFacade facade = context.session.getMemberFacade();
    boolean includeInactive = facade.isMemberEnabled();
    return new ContactEditor(context, contact, EditorMode.forType(type,
        facade), true, Formats.formatAmount(Amount.ZERO, false), includeInactive);
  }

  /**
   * Requires a valid contact of the editor's own type; it stores a copy and, while sameAddress is
   * on, discards the given shipTo in favour of billTo.
   */
  public void applyContact(ContactDetails contact) {
    Validate.isTrue(!contact.isInvalid());
    Validate.isTrue(contact.type == mode.getContactType());
    this.contact = contact.copy();
    if (sameAddress)
      this.contact.shipTo = this.contact.billTo;
    refresh();
  }

  public ActionCombo getStatusLevel() {
    return status.getLevel();
  }

  public boolean isSameAddress() {
    return sameAddress;
  }

  /**
   * Switching off keeps the current shipTo (still equal to billTo); neither direction refreshes
   * the status or notifies listeners.
   */
  public void setSameAddress(boolean b) {
    sameAddress = b;
    if (b)
      contact.shipTo = contact.billTo;
  }

  public boolean isDifferentAddress() {
    return !sameAddress;
  }

  public void saveNow() {
    save(true, null);
  }

  /**
   * The editor's own SelectionListener2 is registered ahead of the caller's completion handler,
   * which may be null.
   */
  public void save(boolean showProgress, ResultHandler completion) {
    SaveContactTask task = mode.createSaveTask(this, showProgress);
    task.addCallback(new SelectionListener2(this));
    if (completion != null)
      task.addCallback(completion);
    task.save();
  }

  public String getCode() {
    return code;
  }

  public boolean isNewContact() {
    return mode.isNew();
  }

  public ChangeSource getStatusNotifier() {
    return statusNotifier;
  }

  @Override
  public ChangeSource newAmountFormat() {
    return selectionNotifier;
  }

  public TypeSelector getCountries() {
    return countries;
  }

  public boolean hasTaxIdFlag() {
    return hasTaxId;
  }

  /**
   * The tax setters only store values; they are applied to the contact when a save runs.
   */
  public void setHasTaxId(boolean b) {
    hasTaxId = b;
  }

  public String getTaxId() {
    return taxId;
  }

  public void setTaxId(String string) {
    taxId = string;
  }

  public ContactType getContactType() {
    return contact.type;
  }

  /**
   * Picks the banner icon by contact type and inactive flag; any type other than customer or
   * supplier throws.
   */
  public IconFile getIconType() {
    switch (mode.getContactType()) {
    case CUSTOMER:
      return contact.inactive ? IconFile.CUSTOMER_BANNER_INACTIVE : IconFile.CUSTOMER_BANNER;
    case SUPPLIER:
      return contact.inactive ? IconFile.SUPPLIER_BANNER_INACTIVE : IconFile.SUPPLIER_BANNER;
    default:
      throw new RuntimeException("Unknown type: " + mode.getContactType());
    }
  }

  public boolean isCustomer() {
    return mode.getContactType() == ContactType.CUSTOMER;
  }

  public boolean isSupplier() {
    return mode.getContactType() == ContactType.SUPPLIER;
  }

  /**
   * Allowed only for a new contact; the code becomes the sum of the entries' amounts with the
   * type's prefix, so entries of 100.00 and 25.50 give a code built from 125.50.
   */
  public void setSelectedItems(List selectedItems) {
    if (!isNewContact())
      throw new IllegalStateException();
    this.selectedItems = selectedItems;
    Amount amount = Amount.ZERO;
    for (OpeningBalanceEntry e : (List<OpeningBalanceEntry>) selectedItems)
      amount = amount.add(e.amount);
    this.code = Formats.formatAmount(amount, mode.getContactType().codePrefix);
  }

  /**
   * Each change to the model's valid lines flows back through AccountTypesListener into
   * setSelectedItems, which throws for an existing contact.
   */
  public BalanceLinesModel createLinesEditor() {
    BalanceLinesModel model = new BalanceLinesModel(mode.getContactType(),
        selectedItems, includeInactive);
    model.getValidLines().addListener(new AccountTypesListener(this));
    return model;
  }

  public String getBalanceEditMessage() {
    String name = mode.getContactType().name.toLowerCase();
    return "You cannot directly edit the balance of an existing " + name + "."
        + LineBreakConstants.SYSTEM_LINE_BREAK + "Instead, edit the balance of this " + name
        + "'s invoices.";
  }

  @Override
  public DialogContext getContext() {
    return context;
  }

  public boolean isExisting() {
    return !mode.isNew();
  }

  /**
   * Each statement action saves the contact first, without progress, and builds its statement from
   * the saved result.
   */
  public BaseAction createPrintAction() {
    return new StatementAction(this, "Print Statement...", OutputFormat.PRINT);
  }

  public BaseAction createEmailAction() {
    return new EmailStatementAction(this, "Email Statement...", OutputFormat.EMAIL);
  }

  public BaseAction createExportAction() {
    return new StatementAction(this, "Export Statement to PDF...",
        OutputFormat.EXPORT_TO_PDF);
  }
  
  public BaseAction createPreviewAction() {
    return new StatementPreviewAction(this, "Statement Preview...",
        OutputFormat.PRINT_PREVIEW);
  }
  
  public BaseAction createInactiveAction() {
    return new InactiveToggleAction(this, "Inactive (not shown in lists)", true);
  }

  /**
   * Flips the flag and notifies listeners without rebuilding the status, so the display name and
   * icon pick up the change.
   */
  final void toggleInactive() {
    contact.inactive = !contact.inactive;
    statusNotifier.notifyListeners();
  }

  public BaseAction createViewTransactionsAction() {
    return new ViewTransactionsAction(this, "View Transactions");
  }

  /**
   * Gives the same answer as isExisting.
   */
  public boolean isEditable() {
    return !mode.isNew();
  }

  public boolean isCustomerAccount() {
    return contact.type == ContactType.CUSTOMER;
  }

  /**
   * Resets the mode and removes the session listener registered in the constructor; the editor
   * should not be used afterwards.
   */
  public void dispose() {
    mode.reset();
    context.session.getMemberFacade().getStatus().removeListener(refreshListener);
  }
}
