/*
 * Action that edits an account's name, parent, memo and, for bank accounts, bank details. It keeps
 * both previous and new values, so runAction and apply call the same helper in opposite
 * directions. The private constructor, reached through the two create factories with the AppClock
 * time, reads the old values from the account and tree. The public constructor takes every value
 * directly. applyTo finds the account by stored id in data.session, resolves the parent link, and
 * uses the bank overload whenever a bank value is present.
 */
package com.meltalor.business.actions;

import com.meltalor.business.account.Account;
import com.meltalor.business.account.Account2;
import com.meltalor.business.account.AccountCategory;
import com.meltalor.business.account.AccountLink;
import com.meltalor.business.account.AccountTree;
import com.meltalor.business.account.BankDetails;
import com.meltalor.business.change.Property;
import com.meltalor.business.BusinessDocument;
import com.meltalor.util.AppClock;
import com.meltalor.util.NotifierMap;
import com.meltalor.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

public class EditAccount extends Action2 {

    @Override
    public boolean isNoOp() {
        // The old and new pairs are (parent, newParent), (name2, description), (oldBank, bank) and
        // (memo, code). Type and category are not compared, since applyTo never changes them.
        return ObjectUtil.equalsNullSafe(parent, newParent)
                && name2.equals(description)
                && ObjectUtil.equalsNullSafe(oldBank, bank)
                && code.equals(memo);
    }

    /**
     * Holds the account's id; applyTo uses it to look the account up in the tree.
     */
    final int type;
    final AccountCategory category;
    final String description;
    final AccountLink parent;
    final AccountLink newParent;
    final BankDetails oldBank;
    final BankDetails bank;
    final String code;
    final String name2;
    final String memo;

    public EditAccount(Date date, String name, int type, AccountCategory category,
            String description, BankDetails bank, AccountLink newParent, String code,
            String name2, BankDetails oldBank, AccountLink parent, String memo) {
        super(name, date);
        // In this constructor only parent, newParent, bank and oldBank may be null.
        Validate.isTrue(type >= 0);
        Validate.notNull(date);
        Validate.notNull(name);
        Validate.notNull(category);
        Validate.notNull(description);
        Validate.notNull(code);
        Validate.notNull(name2);
        Validate.notNull(memo);
        this.type = type;
        this.category = category;
        this.description = description;
        this.bank = bank;
        this.newParent = newParent;
        this.code = code;
        this.name2 = name2;
        this.oldBank = oldBank;
        this.parent = parent;
        this.memo = memo;
    }

    private EditAccount(AccountTree tree, Account account,
            String description, Account newParent, BankDetails bank,
            String code, String name, Date date) {
        super(name, date);
        Validate.notNull(tree);
        Validate.notNull(account);
        Validate.notNull(description);
        Validate.notNull(code);
        Validate.notNull(name);
        Validate.notNull(date);
        this.bank = bank;
        type = account.getId();
        category = account.getCategory();
        Account oldParent = tree.getParent(account);
        parent = (oldParent == null) ? null : new AccountLink(oldParent);
        name2 = account.getName();
        this.description = description;
        this.code = code;
        this.newParent = newParent == null ? null : new AccountLink(newParent);
        // oldBank is captured only when a new bank is given, so for plain accounts both stay null
        // and undo also takes the non-bank path.
        oldBank = (bank == null) ? null
                : account.getBankDetails();
        memo = account.getMemo();
    }

    public static EditAccount create(AccountTree tree, Account account,
            String description, Account newParent, String code, String name) {
        // Plain accounts pass a null bank, which later routes applyTo to the editAccount overload
        // without bank details.
        return new EditAccount(tree, account, description, newParent, null, code, name,
                AppClock.now());
    }

    public static EditAccount create(AccountTree tree, Account2 account,
            String description, Account newParent, BankDetails bank, String code, String name) {
        // Bank accounts require details; a null here would make applyTo treat the edit as a
        // plain-account change.
        Validate.notNull(bank);
        return new EditAccount(tree, account, description, newParent, bank, code, name, AppClock.now());
    }

    @Override
    protected Object runAction(BusinessDocument data, NotifierMap notifier) {
        applyTo(data.session, notifier, newParent, bank, description, code);
        return null;
    }

    @Override
    protected void apply(BusinessDocument data, NotifierMap notifier) {
        applyTo(data.session, notifier, parent, oldBank, name2, memo);
    }

    private void applyTo(AccountTree tree,
            NotifierMap notifier, AccountLink parent, BankDetails bank, String name,
            String desc) {
        Account account = tree.getAccount(type);
        // A null link means no parent, and that null is passed through to editAccount unchanged.
        Account objParent = parent == null ? null
                : parent.getKey().resolve(tree);
        if (bank == null) {
            tree.editAccount(account, name, objParent, desc, notifier);
        } else {
            // The cast assumes the id names an Account2, which holds for actions built by the
            // Account2 factory.
            tree.editAccount((Account2) account, name, objParent,
                    bank, desc, notifier);
        }
    }

    @Override
    protected String getEntityName() {
        return "Account";
    }

    @Override
    protected String getEntityDetail() {
        return description;
    }

    @Override
    public List getEntries() {
        List changes = new ArrayList();
        // Category appears with equal old and new values because the edit leaves it unchanged.
        changes.add(newProperty(AccountProperties.CATEGORY,
                category.getName(), category.getName()));
        changes.add(newProperty(AccountProperties.NAME, name2, description));
        changes.add(newProperty(AccountProperties.PARENT, describeAccount(parent),
                describeAccount(newParent)));
        // Bank details are listed only when they were captured; the property is chosen by the
        // category's type.
        if (oldBank != null) {
            changes.add(newProperty(AccountProperties.detailsProperty(category.getType()),
                    oldBank, bank));
        }
        changes.add(newProperty(Property.named("Memo",
                true), memo, code));
        return changes;
    }

    private String describeAccount(AccountLink parent) {
        return parent == null ? null : parent.getName();
    }
}
