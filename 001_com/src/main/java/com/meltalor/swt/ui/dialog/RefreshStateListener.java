/*
 * State listener that repopulates the contact dialog's fields whenever the state it is registered
 * on changes. The object passed with the change is ignored.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class RefreshStateListener implements StateListener /* SUPPRESS CHECKSTYLE */
{
    final ContactDialog owner;

    RefreshStateListener(ContactDialog contactDialog)
    { /* SUPPRESS CHECKSTYLE */
        owner = contactDialog;
    }

    /* (non-Javadoc)
     * @see com.meltalor.util.StateListener#stateChanged(java.lang.Object)
     */
    @Override
    public void stateChanged(Object arg0)
    {
        owner.populateFields();
    }
}
