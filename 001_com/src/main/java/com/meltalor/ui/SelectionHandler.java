/*
 * Reacts to a state change on an AccountTree by passing the value to AccountBook.resolve with a
 * callback back to this handler, then firing the tree's root listeners.
 */
package com.meltalor.ui;

import javax.swing.tree.DefaultMutableTreeNode;

import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.AccountBook;

class SelectionHandler extends StateChangeListener {
    final AccountTree owner;

    SelectionHandler(AccountTree owner) {
        this.owner = owner;
    }

    @Override
    public void handleStateChange(Object value) {
        AccountBook.resolve(value, new SelectionHandlerCallback(this));
        owner.rootListeners.fire();
    }

    /**
     * Rebuilds the node for the resolved account: the tree for its category is built first, then
     * the account's node is located in it.
     */
    void handleResult(Account b) {
        DefaultMutableTreeNode node = owner.buildTree(b.getCategory());
        DefaultMutableTreeNode actualNode = owner.findNode(node, b);
        owner.buildNode(actualNode);
    }
}
