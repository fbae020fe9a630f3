/*
 * Records the creation or removal of one ledger account as an undoable transaction. It holds
 * enough of the account's data to rebuild it later: name, group, type, memo, opening balance or
 * linked account ids, and HMRC category. The factory methods build a create action from user
 * input, or a delete action copied from an existing account; the package constructor takes every
 * field directly. doCreate runs createTransaction, which resolves the group and the linked ids
 * against the current AccountBook and re-attaches any saved EntryRegistry. doDelete saves that
 * registry before removing the account, so a later rebuild can restore it.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.EntryRegistry;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.history.FormatKey;
import com.meltalor.util.ChangeListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Transaction create and/or delete action for an account.
 */
public class Account extends CreateOrDeleteAction
{
	/**
	 * Account name, used both to rebuild the account and as the entity label.
	 */
	final String name2;
	/**
	 * Group reference, resolved to a live account only when the action is applied.
	 */
	final com.meltalor.business.accounts.AccountReference groupInfo;
	final com.meltalor.business.accounts.AccountType classification;
	final String memo;
	/**
	 * Integer ids of linked accounts; they are used to rebuild links only when parent is null.
	 */
	final List linkedIds;
	/**
	 * Not final: doDelete fills it from the registry index before removal, and createTransaction
	 * re-registers it on the rebuilt account when it is non-null.
	 */
	EntryRegistry attachment;
	/**
	 * Opening balance; when non-null, the account is rebuilt with it instead of with the linked
	 * accounts.
	 */
	final com.meltalor.business.accounts.Amount parent;
	/**
	 * Account id; it stays -1 until createTransaction allocates one or the delete constructor
	 * copies it from the template.
	 */
	int parentId = -1;
	final com.meltalor.network.hmrc.HmrcCategory hmrcRecord;
	
	
	public static final FormatKey accountClassificationProperty = FormatKey.forStringDefault("Account Classification");
	public static final FormatKey accountNameProperty = FormatKey.forStringDefault("Account Name");
	public static final FormatKey groupUnderProperty = FormatKey.forStringDefault("Group Under");
	public static final FormatKey hmrcCodeProperty = FormatKey.forString("HMRC Code", true);
	/**
	 * Key for the opening-balance history row, built on each call from the classification's flag.
	 */
	public static final FormatKey createUndoState(boolean b)
	{
		return FormatKey.forFlag("Opening Balance", b);
	}
	
	/**
	 * Constructs a new insert-account transaction by allocation fields directly.
	 */
	Account(Date date, String note, boolean isDelete, int parentId, com.meltalor.business.accounts.AccountType classification, 
			String name, com.meltalor.business.accounts.Amount parent, com.meltalor.business.accounts.AccountReference group, EntryRegistry attachment, String memo, 
				com.meltalor.network.hmrc.HmrcCategory hmrcRecord, List linkedIds)
	{
		// parent, attachment and hmrcRecord may be null. The other references are checked, and
		// Validate.notNull throws IllegalArgumentException on null.
		super(date, note, isDelete);
		Validate.notNull(date);
		Validate.notNull(note);
		Validate.notNull(name);
		Validate.notNull(group);
		Validate.notNull(memo);
		Validate.notNull(classification);
		Validate.notNull(linkedIds);
		this.classification = classification;
		this.parentId = parentId;
		this.name2 = name;
		this.parent = parent;
		groupInfo = group;
		this.attachment = attachment;
		this.memo = memo;
		this.linkedIds = linkedIds;
		this.hmrcRecord = hmrcRecord;
	}
	
	/**
	 * Constructs a new insert-account transaction.
	 */
	private Account(String name, com.meltalor.business.accounts.Account group, com.meltalor.business.accounts.Amount parent, String memo, String note, 
					com.meltalor.network.hmrc.HmrcCategory hmrcRecord, Date date)
	{
		// parentId stays -1 and attachment stays null here, so the id is allocated when the action
		// is first applied; linkedIds starts empty.
		super(date, note, false);
		Validate.notNull(date);
		Validate.notNull(note);
		Validate.notNull(name);
		Validate.notNull(group);
		Validate.notNull(memo);
		name2 = name;
		this.parent = parent;
		this.groupInfo = new com.meltalor.business.accounts.AccountReference(group);
		this.memo = memo;
		// The type comes from the group account rather than being passed in.
		this.classification = group.getType();
		linkedIds = new ArrayList();
		this.hmrcRecord = hmrcRecord;
	}
	
	/**
	 * Constructs a delete-account transaction from an existing account.
	 */
	private Account(com.meltalor.business.accounts.AccountBook acs, com.meltalor.business.accounts.Account template, String note, Date date)
	{
		super(date, note, true);
		Validate.notNull(date);
		Validate.notNull(note);
		Validate.notNull(template);
		Validate.notNull(acs);
		// The template's id is kept so that createTransaction reuses it whenever isCreate() is
		// false and no new id is drawn.
		parentId = template.getId();
		name2 = template.getName();
		groupInfo = new com.meltalor.business.accounts.AccountReference(acs.getGroup(template));
		memo = template.getMemo();
		classification = template.getType();
		linkedIds = new ArrayList();
		// Linked accounts are stored by id and looked up again in createTransactionWith; for
		// example, links to accounts 4 and 9 become [4, 9].
		for (Iterator it = template.getLinkedAccounts().iterator(); it.hasNext();)
		{
			com.meltalor.business.accounts.Account next = (com.meltalor.business.accounts.Account) it.next();
			linkedIds.add(new Integer(next.getId()));
		}
		// Only Account2 carries an opening balance and an HMRC category. For any other account
		// both stay null, so a rebuild takes the linked-accounts branch.
		if (template instanceof com.meltalor.business.accounts.Account2)
		{
			parent = template.getOpeningBalance();
			this.hmrcRecord = ((com.meltalor.business.accounts.Account2) template).getHmrcCategory();
		}
		else
		{
			parent = null;
			this.hmrcRecord = null;
		}
	}
	
	public static com.meltalor.business.transactions.Account create(String name, 
																	com.meltalor.business.accounts.Account group, 
																		com.meltalor.business.accounts.Amount parent, String memo, 
																			com.meltalor.network.hmrc.HmrcCategory hmrcRecord, 
																			String note)
	{
		return new Account(name, group, parent, memo, note, hmrcRecord, com.meltalor.util.Clock.now());
	}
	
	public static com.meltalor.business.transactions.Account createSimple(String name, com.meltalor.business.accounts.Account group, String memo, String note)
	{
		// Same as create, with no opening balance and no HMRC category.
		return create(name, group, null, memo, null, note);
	}
	
	public static com.meltalor.business.transactions.Account createFromTemplate(com.meltalor.business.accounts.AccountBook data, com.meltalor.business.accounts.Account template, String note)
	{
		return new Account(data, template, note, com.meltalor.util.Clock.now());
	}
	
	protected com.meltalor.business.accounts.Account createTransaction(BusinessFile data, ChangeListener listener)
	{
		// A new id is drawn only for create actions; otherwise the stored parentId is used.
		if (isCreate())
		{
			parentId = data.company.allocateAccountId();
		}
		com.meltalor.business.accounts.AccountBook acs = data.getCompany();
		com.meltalor.business.accounts.Account group = groupInfo.getHandle().resolve(acs);
		com.meltalor.business.accounts.Account result = createTransactionWith(parentId, acs, group, name2, listener);
		// Restores the registry captured by doDelete, if there was one.
		if (result instanceof com.meltalor.business.accounts.Account2 && attachment != null)
		{
			data.entryRegistries.setIndex((com.meltalor.business.accounts.Account2) result, attachment);
		}
		return result;
	}
	
	@Override
	protected void doDelete(BusinessFile data, ChangeListener listener)
	{
		com.meltalor.business.accounts.Account ac = data.company.getAccount(parentId);
		if (ac instanceof com.meltalor.business.accounts.Account2)
		{
			com.meltalor.business.accounts.Account2 ac2 = (com.meltalor.business.accounts.Account2) ac;
			// The registry is captured before removal so that createTransaction can set it back on
			// a rebuilt account.
			attachment = data.entryRegistries.indexFor(ac2);
		}
		boolean delete = isCreate();
		data.company.removeAccount(ac, listener, delete);
	}
	
	private com.meltalor.business.accounts.Account createTransactionWith(int id, com.meltalor.business.accounts.AccountBook acnts, 
																			com.meltalor.business.accounts.Account group, String name, ChangeListener listener)
	{
		// If the action was copied from an Account2 with an opening balance, the Amount overload
		// is used and linkedIds are ignored.
		if (parent != null)
		{
			return acnts.createAccount(id, name, group, parent, memo, listener);
		}
		else
		{
			List linked = new ArrayList();
			for (Iterator it = linkedIds.iterator(); it.hasNext();)
			{
				Integer nextId = (Integer) it.next();
				// Each stored id is resolved against the book passed in at apply time.
				linked.add(acnts.getAccount(nextId.intValue()));
			}
			return acnts.createAccount(id, name, group, linked, memo, listener);
		}
	}
	
	@Override
	protected String getEntityLabel()
	{
		return name2;
	}
	
	@Override
	protected String getEntityType()
	{
		return "Account";
	}
	
	@Override
	public List getProperties()
	{
		List result = new ArrayList();
		result.add(this.newChange(accountClassificationProperty, classification.getLabel()));
		result.add(this.newChange(accountNameProperty, name2));
		result.add(this.newChange(groupUnderProperty, groupInfo.getName()));
		// The opening-balance row appears only when parent is set.
		if (this.parent != null)
		{
			result.add(this.newChange(createUndoState(classification.getOpeningBalanceFlag()), parent));
		}
		result.add(this.newChange(FormatKey.forString("Memo", true), memo));
		// An absent HMRC category is recorded as a null value.
		result.add(this.newChange(hmrcCodeProperty, hmrcRecord == null ? null : hmrcRecord.getDisplayName()));
		return result;
	}
	
	@Override
	protected Object doCreate(BusinessFile data, ChangeListener listener)
	{
		return createTransaction(data, listener);
	}
}
