/*
 * Radio menu action for one FontId group, labelled "No Group" when the group is null; it is
 * checked when the host's group is this same instance, and running it calls host.setGroup.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.documents.FontId;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

final class GroupAction extends Action {
    private final FontId group;
    final EditFieldDialog host;

    GroupAction(EditFieldDialog host, FontId group) {
        super(group == null ? "No Group" : group.label, IAction.AS_RADIO_BUTTON);
        this.host = host;
        this.group = group;
    }

    @Override public boolean isChecked() {
        return host.group == group;
    }

    @Override public void run() {
        host.setGroup(group);
    }
}
