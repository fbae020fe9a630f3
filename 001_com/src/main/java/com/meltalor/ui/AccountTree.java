/*
 * Mirrors the workspace's account book as a Swing node tree under an empty root, and holds the
 * chosen node, telling the selection listeners of every change to it. The full tree is built once
 * in the constructor, after which a SelectionHandler is attached to the book's listeners.
 * buildTree can rebuild the top-level node of just one account type in place, and findNode and
 * buildNode let a caller select the node of a given account. The book is always fetched afresh
 * through the session.
 */
package com.meltalor.ui;

import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.history.Workspace;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.Validate;

/**
 * The chart of accounts of a workspace as a tree: one node per top-level account, each with its
 * sub-accounts, and the node selected in it. A change to an account rebuilds its category and
 * selects it.
 */
public class AccountTree {
	private final Workspace session;
	final ListenerList rootListeners = new ListenerList();
	private final ListenerList selectionListeners = new ListenerList();
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	/**
	 * Null when nothing is chosen; buildTree resets it to null whenever the nodes it points at are
	 * replaced.
	 */
	private DefaultMutableTreeNode selectedNode;

	public AccountTree(Workspace session, ChangeSource fileChanged) {
		Validate.notNull(session);
		Validate.notNull(fileChanged);
		this.session = session;
		// Fills every category; this also fires the selection listeners, none of which are
		// registered yet, with null.
		buildTree(null);
		getStore().getListeners().addListener(new SelectionHandler(this));
	}

	/**
	 * Rebuilds the nodes of one category, or of every category when it is null, and returns the
	 * category's node (the root for null). The selection is cleared when its node was rebuilt.
	 */
	final DefaultMutableTreeNode buildTree(AccountType category) {
		List roots = getStore().getRootAccounts();
		if (category == null) {
			root.removeAllChildren();
			for (Iterator i = roots.iterator(); i.hasNext();) {
				root.add(createNode((Account) i.next()));
			}
			setSelectedNode(null);
			return root;
		}
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
			Account account = (Account) node.getUserObject();
			// Only the first top-level node of that type is rebuilt, and it is put back at the
			// same index: if it was child 2, the new subtree is child 2 again, so sibling order
			// stays.
			if (account.getType() == category) {
				DefaultMutableTreeNode rebuilt = createNode(account);
				root.remove(i);
				root.insert(rebuilt, i);
				// isNodeAncestor is true when node is the selected node or lies above it, that is,
				// when the selection was in the subtree just removed.
				if (selectedNode != null && selectedNode.isNodeAncestor(node)) {
					setSelectedNode(null);
				}
				return rebuilt;
			}
		}
		// No top-level account has this type, so nothing changes and the root is returned.
		return root;
	}

	private DefaultMutableTreeNode createNode(Account account) {
		// Recurses through getChildren, so the subtree is as deep as the account nesting and each
		// node's user object is its Account.
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(account);
		for (Iterator i = account.getChildren().iterator(); i.hasNext();) {
			node.add(createNode((Account) i.next()));
		}
		return node;
	}

	/**
	 * The node of the account below from, or null when it is not there.
	 */
	final DefaultMutableTreeNode findNode(DefaultMutableTreeNode from, Account account) {
		for (Enumeration e = from.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			// Matches by identity, not equals; the enumeration visits children before parents and
			// ends with from itself.
			if (node.getUserObject() == account) {
				return node;
			}
		}
		return null;
	}

	final void buildNode(DefaultMutableTreeNode node) {
		// Selecting fires the selection listeners with the node's account.
		setSelectedNode(node);
	}

	public DefaultMutableTreeNode getRoot() {
		return root;
	}

	public void setSelectedNode(DefaultMutableTreeNode node) {
		selectedNode = node;
		// Listeners fire on every call, even when the same node is set again.
		selectionListeners.fire(getSelection());
	}

	public DefaultMutableTreeNode getSelectedNode() {
		return selectedNode;
	}

	/**
	 * The selected account, which may be a group; null when none is selected.
	 */
	public Account getSelection() {
		return selectedNode == null ? null : (Account) selectedNode.getUserObject();
	}

	public Account getSelectedAccount() {
		return getSelection();
	}

	public ChangeSource getSelectionListeners() {
		return selectionListeners;
	}

	/**
	 * Fires whenever the tree is rebuilt.
	 */
	public ChangeSource getRootListeners() {
		return rootListeners;
	}

	/**
	 * The top-level accounts, which cannot be deleted.
	 */
	public List getAccounts() {
		return getStore().getRootAccounts();
	}

	public int countNodes() {
		int count = 0;
		// Counts each node, the root included: a root with two accounts, each holding one
		// sub-account, yields 5, so 4 is returned.
		for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements(); e.nextElement()) {
			count++;
		}
		// The root itself holds no account.
		return count - 1;
	}

	public AccountBook getStore() {
		// Reached through the session's model on each call rather than kept in a field.
		return session.getModel().getCompany();
	}

	public Workspace getSession() {
		return session;
	}
}
