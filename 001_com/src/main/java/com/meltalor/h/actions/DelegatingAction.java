/*
 * Wraps an action that can be swapped at runtime. Name, icons, tooltip, toolbar text, accelerator
 * and the passive flag come from the current delegate, and execute forwards to the delegate's
 * perform. While no delegate is set, the action is disabled and shows the superclass name, the
 * constructor's icon and the default accelerator; the other getters return null or false.
 * setDelegate moves one listener from the old delegate to the new one and then calls
 * clearListeners.
 */
package com.meltalor.h.actions;

import com.meltalor.ui.IconFile;
import com.meltalor.util.StateListener;

public class DelegatingAction extends BaseAction {

    /**
     * Null until setDelegate is called; every getter checks it and falls back to a default.
     */
    private BaseAction delegate = null;
    private final StateListener delegateListener = new DelegateStateListener(this);
    private final IconFile defaultIcon;
    private int defaultAccelerator = 0;

    public DelegatingAction(String name, IconFile defaultIcon) {
        super(name);
        this.defaultIcon = defaultIcon;
    }

    @Override
    public String getName() {
        return delegate == null ? super.getName() : delegate.getName();
    }

    @Override
    public boolean isEnabled() {
        // Disabled whenever no delegate is set, whatever the delegate's own state would be.
        return delegate != null && delegate.isEnabled();
    }

    @Override
    protected void execute() {
        delegate.perform();
    }

    public void setDelegate(BaseAction delegate) {
        // The detach runs before the field changes, so the listener comes off the old delegate and
        // not the new one; passing null just leaves the action without a delegate.
        detachDelegate();
        this.delegate = delegate;
        attachDelegate();
        clearListeners();
    }

    private void attachDelegate() {
        if (delegate != null) {
            delegate.addListener(delegateListener);
        }
    }

    private void detachDelegate() {
        if (delegate != null) {
            delegate.removeListener(delegateListener);
        }
    }

    @Override
    public IconFile getNormalState() {
        return delegate == null ? defaultIcon : delegate.getNormalState();
    }

    @Override
    public int getAccelerator() {
        // defaultAccelerator, starting at 0, is used only when there is no delegate.
        return delegate == null ? defaultAccelerator : delegate.getAccelerator();
    }

    @Override
    public IconFile getPressedState() {
        return delegate == null ? null : delegate.getPressedState();
    }

    @Override
    public IconFile getMacToolbarIcon() {
        return delegate == null ? null : delegate.getMacToolbarIcon();
    }

    @Override
    public String getTooltip() {
        return delegate == null ? null : delegate.getTooltip();
    }

    public void setDefaultAccelerator(int defaultAccelerator) {
        this.defaultAccelerator = defaultAccelerator;
    }

    @Override
    public String getToolbarText() {
        return delegate == null ? null : delegate.getToolbarText();
    }

    @Override
    public boolean isPassive() {
        return delegate == null ? false : delegate.isPassive();
    }

}
