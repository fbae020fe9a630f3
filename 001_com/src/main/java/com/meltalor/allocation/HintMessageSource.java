/*
 * Validator that yields its hint as a normal message only while the owning panel shows messages.
 * Otherwise it yields nothing, so later sources are consulted.
 */
package com.meltalor.allocation;

import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;

class HintMessageSource implements Validator {
    final String hint;
    final EditorPanelBase owner;

    HintMessageSource(EditorPanelBase owner, String hint) {
        this.owner = owner;
        this.hint = hint;
    }

    @Override
    public MessageResult validate() {
        if (owner.isShowMessages())
            return new MessageResult(hint, ActionCombo.NORMAL, false);
        else
            return null;
    }
}
