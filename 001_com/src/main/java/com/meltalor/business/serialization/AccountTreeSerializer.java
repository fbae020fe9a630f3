/*
 * Reads and writes an AccountBook as its next id, the account tree in depth-first order, and two
 * handles naming the quick accounts. Each node is written as type, id, name and description, then
 * a quick-account flag with its extra fields, then its children as a count-prefixed list. Reading
 * recurses through readNodes and readNode in the same shape. Reading also collects every node, at
 * any depth, into one flat set, which readQuickAccount then searches to resolve the two handles,
 * so the tree must be fully read first. Data older than version 103 gets a synthesized expense
 * root.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Amount;
import com.meltalor.network.hmrc.HmrcCategory;
import com.meltalor.util.io.CorruptDataException;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
   Reads or writes an account tree.
*/
public class AccountTreeSerializer implements Codec {

    @Override
    public Class getValueClass() {
        return AccountBook.class;
    }

    @Override
    public int getTypeId() {
        return 290;
    }

    /**
     * This class reads both 103 and 290 data, but writing produces the 290 layout.
     */
    @Override
    public int[] getTypeIds() { return new int[] { 103, 290 }; }

    @Override
    public AccountBook read(ObjectReader reader, int version) throws IOException {
        int nextId = reader.readInt();
        Set accounts = new HashSet();
        Account categoryRoot = null; // Category root for versions before 103.
        // Versions before 103 have no expense root, so one is created with id nextId, and the
        // book's next id moves past it. Example: with nextId 40 the root gets 40 and the book
        // starts from 41.
        if (version < 103) {
            categoryRoot = new Account(nextId, AccountType.ExpenseType, AccountType.ExpenseType.getName());
            accounts.add(categoryRoot);
            nextId++;
        }
        readNodes(reader, accounts, null, version, categoryRoot);
        Account2 quickAccount1 = readQuickAccount(reader, accounts);
        Account2 quickAccount2 = readQuickAccount(reader, accounts);
        AccountBook result = new AccountBook(nextId, accounts, quickAccount1, quickAccount2);
        return result;
    }

    private void readNodes(ObjectReader reader, Set accounts, Account parent, int version, Account categoryRoot) throws IOException {
        int count = reader.readInt();
        for (int i = 0; i < count; i++) {
            readNode(reader, accounts, parent, version, categoryRoot);
        }
    }

    /**
     * The account is built before its children so that they can receive it as their parent. It is
     * added to the set only after its subtree has been read.
     */
    private void readNode(ObjectReader reader, Set accounts, Account parent, int version, Account categoryRoot) throws IOException {
        Account current = readAccount(reader, parent, version, categoryRoot);
        readNodes(reader, accounts, current, version, categoryRoot);
        accounts.add(current);
    }

    private Account readAccount(ObjectReader reader, Account parent, int version, Account categoryRoot) throws IOException {
        AccountType type = (AccountType)reader.readObject(new EnumIndexCodec());
        int id = reader.readInt();
        String name = reader.readString();
        String description = reader.readString();
        boolean isQuickAccount = reader.readBoolean();
        // Quick accounts return from this branch, so they are never moved under the synthesized
        // expense root, and the type read above is not passed to them.
        if (isQuickAccount) {
            Amount amount = (Amount) reader.readObject(new LineAmountSerializer());
            boolean flag = reader.readBoolean();
            Account2 result = new Account2(id, parent, name, amount, flag, description);
            // Only 290 data carries the HMRC category index; for 103 data no category is set.
            if (version >= 290) {
                HmrcCategory category = (HmrcCategory)ModelSerializers.fromIndex(reader.readInt(), ModelSerializers.hmrcBoxTypes);
                result.setHmrcCategory(category);
            }
            return result;
        }
        // In pre-103 data, a top-level expense account is hung under the synthesized root.
        if (parent == null && categoryRoot != null && type == AccountType.ExpenseType) {
            parent = categoryRoot;
            // An account that shares the root's name is renamed, which leaves that name to the
            // root alone.
            if (name.equals(categoryRoot.getName())) {
                name = "Overheads";
            }
        }
        // Top-level accounts take the type that was read; child accounts are built from their
        // parent, name and description instead.
        if (parent == null) {
            return new Account(id, type, name);
        }
        return new Account(id, parent, name, description);
    }

    /**
     * Finds the quick account among all accounts read by comparing handles. No match throws
     * CorruptDataException, and a match must be an Account2.
     */
    private Account2 readQuickAccount(ObjectReader reader, Set accounts) throws IOException {
        // Must run after readNodes has filled the set. The first call resolves quick account 1 and
        // the second resolves quick account 2, the order in which write emits them.
        AccountHandle quickRef = (AccountHandle) reader.readObject(new AccountRefSerializer());
        for (Iterator i = accounts.iterator(); i.hasNext();) {
            Account account = (Account) i.next();
            AccountHandle current = new AccountHandle(account);
            if (quickRef.equals(current)) {
                return (Account2)account;
            }
        }
        throw new CorruptDataException();
    }

    public void write(ObjectWriter writer, AccountBook object) throws IOException {
        writer.writeInt(object.getNextId());
        writeAccounts(writer, object.getRootAccounts());
        Account2 quickAccount1 = object.getQuickAccount1();
        writer.writeObject(new AccountRefSerializer(), new AccountHandle(quickAccount1));
        Account2 quickAccount2 = object.getQuickAccount2();
        writer.writeObject(new AccountRefSerializer(), new AccountHandle(quickAccount2));
    }

    private void writeAccounts(ObjectWriter writer, List accounts) throws IOException {
        writer.writeInt(accounts.size());
        for (Iterator i = accounts.iterator(); i.hasNext();) {
            Account account = (Account) i.next();
            writeAccount(writer, account);
        }
    }

    private void writeAccount(ObjectWriter writer, Account current) throws IOException {
        writer.writeObject(new EnumIndexCodec(), current.getType());
        writer.writeInt(current.getId());
        writer.writeString(current.getName());
        writer.writeString(current.getDescription());
        // This flag tells the reader to take the Account2 branch. Children are still written for
        // quick accounts, and readNode reads children back for every node.
        boolean isQuickAccount = current instanceof Account2;
        writer.writeBoolean(isQuickAccount);
        if (isQuickAccount) {
            Account2 quickAccount = (Account2) current;
            writer.writeObject(new LineAmountSerializer(), quickAccount.getAmount());
            writer.writeBoolean(quickAccount.isFlag());
            // The category index is written for every quick account, which is what makes the
            // output the 290 layout.
            int index = ModelSerializers.toIndex(quickAccount.getHmrcCategory(), ModelSerializers.hmrcBoxTypes);
            writer.writeInt(index);
        }
        List children = current.getChildren();
        writeAccounts(writer, children);
    }

    @Override
    public void write(ObjectWriter writer, Object object) throws IOException {
        write(writer, (AccountBook)object);
    }
}
