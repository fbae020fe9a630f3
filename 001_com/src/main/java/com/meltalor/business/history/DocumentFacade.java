package com.meltalor.business.history;

import com.meltalor.business.Conflict;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.transactions.AccountTransaction;
import com.meltalor.business.transactions.AccountTransactionSerializer;
import com.meltalor.business.transactions.PaymentRecordSerializer;
import com.meltalor.network.hmrc.HmrcCategory;
import com.meltalor.util.ChangeSource;

import java.util.List;
import java.util.Map;

/**
 * Entry point for account-book operations of one workspace. Writes are wrapped in an action and
 * run through Workspace.execute with a matching serializer. Reads go straight to the account book.
 */
public class DocumentFacade {
  private final Workspace context;

  DocumentFacade(Workspace context) {
    this.context = context;
  }
  /**
   * The result of execute is cast to Account, so the record built by createSimple must produce
   * one.
   */
  public Account createDocument(String text, Account parent, String name){
    final com.meltalor.business.transactions.Account result = com.meltalor.business.transactions.Account.createSimple(text, parent, name, context.companyKey());
    return (Account) context.execute(result, new PaymentRecordSerializer());
  }
  /**
   * The result is cast to Account2, not Account. Any other result type fails here with
   * ClassCastException.
   */
  public Account2 createTransaction(String name, Account at, Amount monetary, String enabled, HmrcCategory memo) {
    final com.meltalor.business.transactions.Account result = com.meltalor.business.transactions.Account.create(name, at, monetary, enabled, memo, context.companyKey());
    return (Account2) context.execute(result, new PaymentRecordSerializer());
  }
  /**
   * The raw map is handed to HmrcResponseAction as it is, with no checks here.
   */
  public void importData(Map values) {
    context.execute(new HmrcResponseAction(values), new HmrcResponseSerializer());
  }
  
  public List listItems() {
    return getDelegate().getDocuments();
  }
  /**
   * The update is built against the current account book, so the action sees the book as it is at
   * this moment.
   */
  public void saveDocument(Account account, String value, Account inSrc, String text) {
    final AccountTransaction updated = AccountTransaction.create(getDelegate(), account, value, inSrc, text, context.companyKey());
    context.execute(updated, new AccountTransactionSerializer());
  }
  public void saveTransaction(Account2 superval, String string, Account source, Amount e, String nameVal, HmrcCategory r) {
    final AccountTransaction args = AccountTransaction.createWithBalance(getDelegate(), superval, string, source, e, nameVal, r, context.companyKey());
    this.context.execute(args, new AccountTransactionSerializer());
  }
  
  public Account findDocument(AccountType expr) {
    return getDelegate().findByType(expr);
  }
  public Account getDocumentAt(int axis) {
    return getDelegate().getAt(axis);
  }
  public boolean containsDocument(Account text) {
    return getDelegate().getRootAccounts().contains(text);
  }
  public Account findSibling(Account doc) {
    return getDelegate().getSibling(doc);
  }
  public void storeDocument(Account filePath) {
    final com.meltalor.business.transactions.Account updated = com.meltalor.business.transactions.Account.createFromTemplate(getDelegate(), filePath, context.companyKey());
    context.execute(updated, new PaymentRecordSerializer());
  }
  public Conflict getDocumentDetails(Account doc) {
    return getDelegate().getConflict(doc);
  }
  public Account2 getDefaultAccount() {
    return getDelegate().getDefaultAccount();
  }
  public ChangeSource getSummary() {
    return getDelegate().getSummary();
  }
  /**
   * The account book is looked up on every call rather than cached, so the facade follows a
   * replaced model or account book.
   */
  private AccountBook getDelegate() {
    return context.model().company;
  }
  public Account2 getSelectedAccount() {
    return getDelegate().getSelected();
  }
  public List getEntries() {
    return getDelegate().getEntries();
  }
  public Account findNamedDocument(String expr, Account text) {
    return getDelegate().findByName(expr, text);
  }
  public Account2 findAccount(String name) {
    return getDelegate().findByName(name);
  }

  // The account dialog's names for the calls above.
  public Account createGroup(String name, Account parent, String description) {
    return createDocument(name, parent, description);
  }
  public Account2 createAccount(String name, Account parent, Amount openingBalance, String description, HmrcCategory category) {
    return createTransaction(name, parent, openingBalance, description, category);
  }
  public void updateGroup(Account group, String name, Account parent, String description) {
    saveDocument(group, name, parent, description);
  }
  public void updateAccount(Account2 account, String name, Account parent, Amount openingBalance, String description, HmrcCategory category) {
    saveTransaction(account, name, parent, openingBalance, description, category);
  }
  public boolean exists(Account account) {
    return containsDocument(account);
  }

  // Names that the account screens call.
  public Conflict findDeleteConflict(Account account) {
    return getDocumentDetails(account);
  }
  public void delete(Account account) {
    storeDocument(account);
  }
  public void saveMappings(Map categories) {
    importData(categories);
  }
  public ChangeSource getChangeNotifier() {
    return getSummary();
  }
  public ChangeSource getListeners() {
    return getSummary();
  }
  public ChangeSource getChanges() {
    return getSummary();
  }
}
