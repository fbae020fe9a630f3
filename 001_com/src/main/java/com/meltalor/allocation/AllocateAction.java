/*
 * Action whose execution hands over to its VatAdjustment's bindAllocation, which sets up an
 * account selector for the allocated account.
 */
package com.meltalor.allocation;

import com.meltalor.h.actions.BaseAction;

class AllocateAction extends BaseAction
{
    final VatAdjustment owner;
    
    AllocateAction(VatAdjustment owner, String title)
    {
        super(title);
        this.owner = owner;
    }

    @Override
    protected void execute()
    {
        this.owner.bindAllocation();
    }

}
