package com.meltalor.business.history;

import com.meltalor.business.Conflict;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactRegistry;
import com.meltalor.business.transactions.ContactDetailsChange;
import com.meltalor.business.transactions.ContactDetailsChangeSerializer;
import com.meltalor.business.transactions.ContactOpeningBalance;
import com.meltalor.business.transactions.ContactOpeningBalanceSerializer;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.Clock;

import java.util.List;

/**
 * Contact operations for one workspace. Changes go through Workspace.execute.
 */
public class MemberFacade {
  private final ContactRegistry memberStore;
  private final String companyKey;
  private Workspace context;
  
  /**
   * The registry and company key are fixed here. A later replacement of the model's registry is
   * not seen by this facade.
   */
  public MemberFacade(Workspace context) {
    this.companyKey = context.companyKey();
    this.memberStore = context.model().getContactRegistry();
    this.context = context;
  }
  /**
   * The result of execute is cast to Contact2.
   */
  public Contact2 createMember(ContactDetails details, List entries) {
    final ContactOpeningBalance action = ContactOpeningBalance.create(details, entries, companyKey);
    return (Contact2) context.execute(action, new ContactOpeningBalanceSerializer());
  }
  /**
   * Uses the one-argument ContactOpeningBalance.create for an existing contact.
   */
  public void saveMember(Contact2 contact) {
    final ContactOpeningBalance action = ContactOpeningBalance.create(contact, companyKey);
    context.execute(action, new ContactOpeningBalanceSerializer());
  }
  public List listMembers() {
    return memberStore.getContacts();
  }
  /**
   * The change records the contact, its new details and the current time.
   */
  public void assignMember(Contact2 contact, ContactDetails details) {
    final ContactDetailsChange change = new ContactDetailsChange(contact, details, companyKey, Clock.now());
    context.execute(change, new ContactDetailsChangeSerializer());
  }
  public Conflict getMemberDetails(Contact2 contact) {
    return memberStore.getUsage(contact);
  }
  public Contact2 getMemberById(int id) {
    return memberStore.findById(id);
  }
  public Contact2 getMemberByName(String name) {
    return memberStore.findByKey(name);
  }
  public ChangeSource getStatus() {
    return memberStore.getChangeNotifier();
  }
  public List getMemberGroups() {
    return memberStore.getContactsView();
  }
  /**
   * Reads the current workspace settings on each call, not the registry.
   */
  public boolean isMemberEnabled() {
    return this.context.getSettingsActions().isEnabled();
  }
  /**
   * Returns the registry's findConflict result for the name and contact. No rename is performed
   * here.
   */
  public Contact2 renameMember(String name, Contact2 contact) {
    return memberStore.findConflict(name, contact);
  }
  /**
   * Delegates to the registry's failDuplicate. Nothing is removed by this facade.
   */
  public void failDuplicate(String name) {
    memberStore.failDuplicate(name);
  }

  // Names that the contact screens call.
  public Conflict findDeleteConflict(Contact2 contact) {
    return getMemberDetails(contact);
  }
  public void delete(Contact2 contact) {
    saveMember(contact);
  }
  public ChangeSource getChanges() {
    return getStatus();
  }
}
