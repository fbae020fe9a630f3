/*
 * Owns the account tree: an id map, the sorted list of top-level accounts and the parent and
 * children links, plus two Account2s it manages itself. Structural changes go through add, insert
 * and move, which check ids, parents, types and cycles, and then through changed, which records
 * the account in the caller's ChangeListener and notifies account listeners directly. Opening
 * balances change only through setOpeningBalance, which puts the opposite amount on the balancing
 * account and copies income statement changes to current earnings. Postings go through post, which
 * checks membership and balance before applying anything. An id must be taken with
 * allocateAccountId before an account using it can be added.
 */
package com.meltalor.business.accounts;

import com.meltalor.business.Conflict;
import com.meltalor.business.account.AccountFields;
import com.meltalor.network.hmrc.HmrcCategory;
import com.meltalor.util.ChangeDescriptions;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * The chart of accounts: one top-level account for each AccountType, the groups and accounts
 * under them, and two accounts it keeps itself: the current earnings, whose balance is the profit
 * and loss, and the balancing account, which takes the other side of every opening balance that
 * is entered. Postings move the balances; an account with postings, or one that a listener
 * reports a role for, cannot be removed.
 */
public class AccountBook implements AccountLookup {

	/**
	 * Orders accounts by type, then by name.
	 */
	public static final Comparator ORDER = new Comparator() {
		public int compare(Object o1, Object o2) {
			Account a1 = (Account) o1;
			Account a2 = (Account) o2;
			// Types not in AccountType.ORDER get index -1 and so sort before all listed types.
			int result = AccountType.ORDER.indexOf(a1.getType()) - AccountType.ORDER.indexOf(a2.getType());
			return result != 0 ? result : NAME_ORDER.compare(a1, a2);
		}
	};

	private static final Comparator NAME_ORDER = new Comparator() {
		public int compare(Object o1, Object o2) {
			int result = ((Account) o1).getName().compareToIgnoreCase(((Account) o2).getName());
			// Ties on name fall back to the id, so two distinct accounts never compare equal; ids
			// are non-negative, so the subtraction cannot overflow.
			return result != 0 ? result : ((Account) o1).getId() - ((Account) o2).getId();
		}
	};

	/**
	 * Every id in the map is below this value.
	 */
	private int nextId;
	private final Map accounts = new HashMap();
	private final List roots = new ArrayList();
	private final Account2 currentEarnings;
	private final Account2 balancingAccount;
	private final List lookupListeners = new ArrayList();
	private final ListenerList listeners = new ListenerList();
	private final ListenerList accountListeners = new ListenerList();

	/**
	 * @param accounts every account of the book, each one's parent among them
	 */
	public AccountBook(int nextId, Set accounts, Account2 currentEarnings, Account2 balancingAccount) {
		Validate.notNull(accounts);
		Validate.isTrue(accounts.contains(currentEarnings));
		Validate.isTrue(accounts.contains(balancingAccount));
		for (Iterator i = accounts.iterator(); i.hasNext();) {
			Account account = (Account) i.next();
			// The first pass fills the id map and rejects ids that are duplicated or not below
			// nextId, so with nextId 5, an account with id 5 fails.
			Validate.isTrue(account.getId() < nextId, "Account id must be less than " + nextId);
			Validate.isTrue(this.accounts.put(new Integer(account.getId()), account) == null, "Duplicate account id");
		}
		// The second pass builds the children lists, because the Account constructors record only
		// the parent; each parent must be in the given set.
		for (Iterator i = accounts.iterator(); i.hasNext();) {
			Account account = (Account) i.next();
			if (account.parent == null) {
				roots.add(account);
			} else {
				Validate.isTrue(accounts.contains(account.parent));
				account.parent.children.add(account);
			}
		}
		for (Iterator i = accounts.iterator(); i.hasNext();) {
			// Children are sorted by name and the top-level accounts by type, the same orders that
			// insert and ORDER keep later.
			Collections.sort(((Account) i.next()).children, NAME_ORDER);
		}
		Collections.sort(roots, ORDER);
		this.nextId = nextId;
		this.currentEarnings = currentEarnings;
		this.balancingAccount = balancingAccount;
		// Marking current earnings as total makes its isActive false.
		currentEarnings.total = true;
	}

	/**
	 * A book with a top-level account for each type and, under equity, the current earnings and
	 * balancing accounts.
	 */
	public static AccountBook create() {
		// Requires AccountType.ORDER to contain EquityType; otherwise equity stays null and the
		// Account2 constructor rejects the null parent. With N types, the top-level accounts take
		// ids 0 to N-1, current earnings takes N, balancing takes N+1, and nextId becomes N+2.
		Set accounts = new java.util.HashSet();
		int id = 0;
		Account equity = null;
		for (Iterator i = AccountType.ORDER.iterator(); i.hasNext();) {
			AccountType type = (AccountType) i.next();
			Account root = new Account(id++, type, type.getName());
			accounts.add(root);
			if (type == AccountType.EquityType) {
				equity = root;
			}
		}
		Account2 earnings = new Account2(id++, equity, "Current Earnings", Amount.ZERO, false, "");
		Account2 balancing = new Account2(id++, equity, "Balancing Account", Amount.ZERO, false, "");
		accounts.add(earnings);
		accounts.add(balancing);
		return new AccountBook(id, accounts, earnings, balancing);
	}

	public int getNextId() {
		return nextId;
	}

	/**
	 * Takes the next free id.
	 */
	public int allocateAccountId() {
		// Returns the current value and then increments it: with nextId 7 this returns 7 and
		// leaves 8.
		return nextId++;
	}

	public int newAccount() {
		return allocateAccountId();
	}

	public int nextId() {
		return allocateAccountId();
	}

	public int getRootAccount() {
		return allocateAccountId();
	}

	public int getNextFlagIndex() {
		return allocateAccountId();
	}

	/**
	 * Gives back the last id taken.
	 */
	private void releaseId(int id) {
		// Only undoes the latest allocation: after 7 is taken, nextId is 8, so releasing 7 sets it
		// back to 7 and releasing 6 throws.
		Validate.isTrue(id == nextId - 1, "Only the last id taken can be released");
		nextId--;
	}

	public Account getAccount(int id) {
		return (Account) accounts.get(new Integer(id));
	}

	public Account findAccount(int id) {
		return getAccount(id);
	}

	public Account getAt(int id) {
		return getAccount(id);
	}

	public boolean contains(Account account) {
		// Compares by identity, so an account from another book with the same id is not contained,
		// and null gives false.
		return account != null && getAccount(account.getId()) == account;
	}

	/**
	 * Every account, groups included, by id.
	 */
	public List getAccounts() {
		// Builds a new id-ordered list on each call; the name lookups below scan it, so the lowest
		// id wins when names match.
		List result = new ArrayList(accounts.values());
		Collections.sort(result, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Account) o1).getId() - ((Account) o2).getId();
			}
		});
		return result;
	}

	public List getAll() {
		return getAccounts();
	}

	public List getDocuments() {
		return getAccounts();
	}

	public List getEntries() {
		return getAccounts();
	}

	/**
	 * The top-level accounts in type order.
	 */
	public List getRootAccounts() {
		return Collections.unmodifiableList(roots);
	}

	public Account rootAccount(AccountType type) {
		for (Iterator i = roots.iterator(); i.hasNext();) {
			Account root = (Account) i.next();
			if (root.getType() == type) {
				return root;
			}
		}
		// Throws rather than returning null when no top-level account has the type.
		throw new IllegalArgumentException("No top-level account for " + type);
	}

	public Account getTopLevelAccount(AccountType type) {
		return rootAccount(type);
	}

	public Account getAccount(AccountType type) {
		return rootAccount(type);
	}

	public Account accountFor(AccountType type) {
		return rootAccount(type);
	}

	public Account forType(AccountType type) {
		return rootAccount(type);
	}

	public Account accountOf(AccountType type) {
		return rootAccount(type);
	}

	/**
	 * Tells the callback which account a change notification of this book was about.
	 */
	public static void resolve(Object changes, com.meltalor.util.Callback callback) {
		// Dispatches on AccountFields.ALL, the same key that changed uses for its edited
		// description.
		ChangeDescriptions.dispatch(changes, callback, AccountFields.ALL);
	}

	public Account findOfType(AccountType type) {
		return rootAccount(type);
	}

	/**
	 * The group an account sits in.
	 */
	public Account getParentGroup(Account account) {
		return account.getParent();
	}

	public Account findByType(AccountType type) {
		return rootAccount(type);
	}

	public Account getAccountType(AccountType type) {
		return rootAccount(type);
	}

	public Account getParent(Account account) {
		return account.getParent();
	}

	public Account getParentAccount(Account account) {
		return account.getParent();
	}

	public Account getGroup(Account account) {
		return account.getParent();
	}

	public Account getSibling(Account account) {
		return account.getParent();
	}

	public Account2 getQuickAccount1() {
		return currentEarnings;
	}

	public Account2 getCurrentEarningsAccount() {
		return currentEarnings;
	}

	public Account2 newRootAccount() {
		return currentEarnings;
	}

	public Account2 getDefaultAccount() {
		return currentEarnings;
	}

	public Account2 getQuickAccount2() {
		return balancingAccount;
	}

	public Account2 getBalancingAccount() {
		return balancingAccount;
	}

	public Account2 newBalancingAccount() {
		return balancingAccount;
	}

	public Account2 getSelected() {
		return balancingAccount;
	}

	/**
	 * The account that takes postings and has the name, ignoring case; null if there is none.
	 */
	public Account2 findAccount(String name) {
		// Scans every account, including archived ones, and skips groups.
		for (Iterator i = getAccounts().iterator(); i.hasNext();) {
			Account account = (Account) i.next();
			if (account instanceof Account2 && account.getName().equalsIgnoreCase(name)) {
				return (Account2) account;
			}
		}
		return null;
	}

	public Account2 findByName(String name) {
		return findAccount(name);
	}

	/**
	 * Any account with the name, ignoring case, other than the one given; null if there is none.
	 */
	public Account findAccount(String name, Account other) {
		// Skips only the exact object other, by identity; passing null skips none, and groups are
		// included.
		for (Iterator i = getAccounts().iterator(); i.hasNext();) {
			Account account = (Account) i.next();
			if (account != other && account.getName().equalsIgnoreCase(name)) {
				return account;
			}
		}
		return null;
	}

	public Account findByName(String name, Account other) {
		return findAccount(name, other);
	}

	/**
	 * The group with the name, ignoring case; null if there is none.
	 */
	public Account findGroup(String name) {
		for (Iterator i = getAccounts().iterator(); i.hasNext();) {
			Account account = (Account) i.next();
			if (!(account instanceof Account2) && account.getName().equalsIgnoreCase(name)) {
				return account;
			}
		}
		return null;
	}

	public void addLookupListener(AccountLookupListener listener) {
		Validate.notNull(listener);
		lookupListeners.add(listener);
	}

	public void addListener(AccountLookupListener listener) {
		addLookupListener(listener);
	}

	/**
	 * Why the account cannot be removed, or null if it can.
	 */
	public Conflict getConflict(Account account) {
		// The two accounts the book keeps always conflict; after them, listeners are asked in the
		// order they were added, and the first non-null answer is returned.
		if (account == currentEarnings) {
			return new Conflict(ConflictKind.IS_CURRENT_EARNINGS_ACCOUNT);
		}
		if (account == balancingAccount) {
			return new Conflict(ConflictKind.IS_BALANCING_ACCOUNT);
		}
		for (Iterator i = lookupListeners.iterator(); i.hasNext();) {
			Conflict conflict = ((AccountLookupListener) i.next()).findRoleOf(account);
			if (conflict != null) {
				return conflict;
			}
		}
		return null;
	}

	public boolean isInUse(Account account) {
		return getConflict(account) != null;
	}

	/**
	 * Told of changes made through a ChangeListener.
	 */
	public ChangeSource getListeners() {
		return listeners;
	}

	/**
	 * Told directly, with the account as argument, of each account that is edited or removed.
	 */
	public ChangeSource getStateNotifier() {
		return accountListeners;
	}

	public ChangeSource getSummary() {
		return getListeners();
	}

	public Account addGroup(int id, String name, Account parent) {
		return createAccount(id, name, parent, Collections.EMPTY_LIST, "", new ChangeListener());
	}

	public Account2 addLedgerAccount(int id, String name, Account parent, Amount openingBalance) {
		return createAccount(id, name, parent, openingBalance, "");
	}

	/**
	 * The income account for the VAT flat rate scheme.
	 */
	public Account2 addVatAccount(int id) {
		// Placed directly under the income top-level account with a zero opening balance, so no
		// balancing amount arises.
		return addLedgerAccount(id, "VAT Flat Rate Income", rootAccount(AccountType.IncomeType), Amount.ZERO);
	}

	public Account2 createFlagAccount(int id) {
		return addVatAccount(id);
	}

	public Account2 createAccount(int id, String name, Account parent, Amount openingBalance) {
		return createAccount(id, name, parent, openingBalance, "");
	}

	public Account2 createAccount(int id, String name, Account parent, Amount openingBalance, String description) {
		return createAccount(id, name, parent, openingBalance, description, new ChangeListener());
	}

	/**
	 * Adds an account that takes postings. A non-zero opening balance is balanced on the
	 * balancing account.
	 */
	public Account2 createAccount(int id, String name, Account parent, Amount openingBalance, String description,
			ChangeListener changes) {
		Validate.notNull(parent);
		// Created with zero and then set, so the whole opening balance is balanced: 200 on an
		// expense account gives the balancing account -200 and current earnings +200.
		Account2 account = new Account2(id, parent, name, Amount.ZERO, false, description);
		// Adding first means a bad id or parent throws before any balance is touched.
		add(account);
		setOpeningBalance(account, openingBalance);
		changed(account, changes);
		return account;
	}

	/**
	 * Adds a group and moves the given accounts under it.
	 */
	public Account createAccount(int id, String name, Account parent, List children, String description,
			ChangeListener changes) {
		Validate.notNull(parent);
		Account group = new Account(id, parent, name, description);
		add(group);
		// Each move is checked on its own, so a failing child leaves the group added and the
		// earlier children already moved.
		for (Iterator i = children.iterator(); i.hasNext();) {
			move((Account) i.next(), group);
		}
		changed(group, changes);
		return group;
	}

	private void add(Account account) {
		// An id must come from allocateAccountId, must not be in use, and the parent must be a
		// group in this book.
		Validate.isTrue(account.getId() < nextId, "Account id must be allocated first");
		Validate.isTrue(getAccount(account.getId()) == null, "Account id already used");
		Validate.isTrue(contains(account.parent));
		Validate.isTrue(!(account.parent instanceof Account2), "Accounts can only be added under a group");
		accounts.put(new Integer(account.getId()), account);
		insert(account, account.parent);
	}

	private void insert(Account account, Account parent) {
		account.parent = parent;
		parent.children.add(account);
		// The whole list is re-sorted by name then id after each insert.
		Collections.sort(parent.children, NAME_ORDER);
	}

	/**
	 * Moves the account under the new parent, which must be a group of the same type and not the
	 * account itself or one under it.
	 */
	private void move(Account account, Account parent) {
		// Leaving an account under its current parent returns at once, without the checks below.
		if (parent == account.parent) {
			return;
		}
		Validate.isTrue(account.parent != null && contains(parent), "Top-level accounts cannot move");
		Validate.isTrue(!(parent instanceof Account2) && parent.getType() == account.getType());
		// Walks up from the new parent toward the root; meeting the account means the target is
		// inside its own subtree, so moving A under its child B fails when the walk reaches A.
		for (Account a = parent; a != null; a = a.parent) {
			Validate.isTrue(a != account, "An account cannot move under itself");
		}
		account.parent.children.remove(account);
		insert(account, parent);
	}

	/**
	 * Removes the account; its children move up to its parent. Throws when the account is in use.
	 *
	 * @param release whether the account's id, the last one taken, is given back
	 */
	public void updateFlagAccount(Account account, ChangeListener changes, boolean release) {
		removeAccount(account, changes, release);
	}

	public void removeAccount(Account account, ChangeListener changes, boolean release) {
		Validate.isTrue(contains(account));
		Validate.isTrue(account.parent != null, "Top-level accounts cannot be removed");
		Conflict conflict = getConflict(account);
		if (conflict != null) {
			throw new IllegalArgumentException("Cannot remove account " + account + ": " + conflict.reason);
		}
		// Zeroing through setOpeningBalance first gives the account's share back to the balancing
		// account and current earnings: an opening balance of 50 adds 50 back to the balancing
		// account.
		if (account instanceof Account2) {
			setOpeningBalance((Account2) account, Amount.ZERO);
		}
		Account parent = account.parent;
		// The list is copied because each move removes the child from account.children during the
		// loop; the children go to the grandparent, which is a group of the same type.
		for (Iterator i = new ArrayList(account.children).iterator(); i.hasNext();) {
			move((Account) i.next(), parent);
		}
		parent.children.remove(account);
		accounts.remove(new Integer(account.getId()));
		// The id is checked only after the account is unlinked, so a wrong release flag throws
		// with the removal already done.
		if (release) {
			releaseId(account.getId());
		}
		changed(account, changes);
	}

	/**
	 * Renames a group or an account and moves it under a new parent; a top-level account keeps
	 * its place.
	 */
	public void editAccount(Account account, String name, Account parent, String description, ChangeListener changes) {
		Validate.isTrue(contains(account));
		account.setName(name);
		account.setDescription(description);
		// A null parent keeps the current place; a top-level account must be passed null, because
		// move rejects any other parent for it.
		if (parent != null) {
			move(account, parent);
		}
		changed(account, changes);
	}

	/**
	 * As editAccount, also setting the opening balance, whose change is balanced on the balancing
	 * account.
	 */
	public void editAccount(Account2 account, String name, Account parent, Amount openingBalance, String description,
			ChangeListener changes) {
		// The opening balance is set, and balanced, before the name, description and parent are
		// changed.
		setOpeningBalance(account, openingBalance);
		editAccount(account, name, parent, description, changes);
	}

	public void configureAccount(Account2 account, String name, Account parent, Amount openingBalance, String description) {
		editAccount(account, name, parent, openingBalance, description, new ChangeListener());
	}

	public void updateAccount(Account account, String name, Account parent, String description, ChangeListener changes) {
		editAccount(account, name, parent, description, changes);
	}

	public void updateLedgerAccount(Account2 account, String name, Account parent, Amount openingBalance,
			String description, HmrcCategory category, ChangeListener changes) {
		account.setHmrcCategory(category);
		editAccount(account, name, parent, openingBalance, description, changes);
	}

	private void setOpeningBalance(Account2 account, Amount openingBalance) {
		// The change is the new value minus the old: moving from 100 to 150 gives 50, which lowers
		// the balancing account by 50 and, for an income statement type, raises current earnings
		// by 50; both balances move with their openings.
		Amount change = openingBalance.subtract(account.getOpeningBalance());
		account.setOpeningBalance(openingBalance);
		// The balancing account is not balanced against itself.
		if (account != balancingAccount) {
			balancingAccount.setOpeningBalance(balancingAccount.getOpeningBalance().subtract(change));
		}
		// Current earnings follows the income statement accounts, so its opening balance is the
		// sum of their opening balances.
		if (account.getType().isIncomeStatement()) {
			currentEarnings.setOpeningBalance(currentEarnings.getOpeningBalance().add(change));
		}
	}

	/**
	 * Applies entries made by PostingFactory. They must balance, and every account must be in
	 * this book; otherwise nothing is posted. Postings to income and expense accounts also move
	 * the current earnings.
	 */
	public void post(List entries, ChangeListener changes) {
		// Every entry is checked, and the total is taken, before anything is applied, so a failing
		// list leaves all balances unchanged: +100 to a bank account and -100 to sales sum to zero
		// and pass.
		Amount total = Amount.ZERO;
		for (Iterator i = entries.iterator(); i.hasNext();) {
			PostingFactory.Entry entry = (PostingFactory.Entry) i.next();
			Validate.isTrue(contains(entry.account), "Account is not in this book: " + entry.account);
			total = total.add(entry.amount);
		}
		if (!total.isZero()) {
			throw new IllegalArgumentException("Unbalanced: " + total);
		}
		// In the example above, the bank balance rises by 100, sales falls by 100, and current
		// earnings falls by 100.
		for (Iterator i = entries.iterator(); i.hasNext();) {
			PostingFactory.Entry entry = (PostingFactory.Entry) i.next();
			apply(entry.account, entry.amount, entry.opening);
			// Current earnings takes the same amount and opening flag as the income or expense
			// account, which keeps its balance equal to the profit and loss.
			if (entry.account.getType().isIncomeStatement()) {
				apply(currentEarnings, entry.amount, entry.opening);
			}
		}
		// An empty list posts nothing and records no change.
		if (!entries.isEmpty()) {
			changes.putValue(listeners, this, entries);
		}
	}

	private static void apply(Account2 account, Amount amount, boolean opening) {
		// Opening entries move both the opening balance and the balance; other entries move only
		// the balance.
		if (opening) {
			account.postOpening(amount);
		} else {
			account.post(amount);
		}
	}

	private void changed(Account account, ChangeListener changes) {
		// Records the account under this book and an edited description under AccountFields.ALL,
		// then notifies the account listeners directly.
		changes.putValue(listeners, this, account);
		changes.putValue(listeners, AccountFields.ALL, ChangeDescriptions.edited(account, account));
		accountListeners.notifyStateChanged(account);
	}
}
