/*
 * Base for JFace actions that each move the session to one target: run navigates to getReport(),
 * and a session listener registered at construction keeps the enabled and checked states current.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.swt.ui.MessageDialogs;
import com.meltalor.ui.ImageKey;
import com.meltalor.ui.navigation.NavigationTarget;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;

abstract class NavigationAction extends Action {

    private final ImageKey icon;
    final ReportActions owner;

    public NavigationAction(ReportActions owner, String label, int type, ImageKey icon) {
        super(label, type);
        this.owner = owner;
        this.icon = icon;
        owner.session.addListener(new NavigationActionStateListener(this, owner));
        // applyState runs here, before any subclass field is assigned, so a subclass getReport may
        // only use what this class has already set, such as owner.
        applyState();
    }

    public NavigationAction(ReportActions owner, String label, ImageKey icon) {
        this(owner, label, IAction.AS_RADIO_BUTTON, icon);
    }

    @Override
    public void run() {
        owner.session.navigate(getReport());
    }

    @Override
    public ImageDescriptor getImageDescriptor() {
        return MessageDialogs.getImageDescriptor(icon);
    }

    public abstract NavigationTarget getReport();

    /**
     * Enabled whenever the subclass supplies a target. Checked only while the session is ready and
     * shows that exact target instance, compared by identity.
     */
    protected void applyState() {
        setEnabled(getReport() != null);
        setChecked(owner.session.isReady() && owner.session.getCurrentTarget() == getReport());
    }
}
