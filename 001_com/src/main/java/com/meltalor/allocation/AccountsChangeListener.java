/*
 * Listener the controller registers with the registry's change notifier; each state change it
 * receives, whatever the object, fires the controller's errors list.
 */
package com.meltalor.allocation;

import com.meltalor.ui.StateChangeListener;

class AccountsChangeListener extends StateChangeListener
{
    final AccountsController controller;

    AccountsChangeListener(AccountsController controller)
    {
        this.controller = controller;
    }

    @Override
    protected void handleStateChange(Object o)
    {
        controller.errors.fire();
    }
}
