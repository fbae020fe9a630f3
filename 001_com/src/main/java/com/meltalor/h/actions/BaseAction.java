/*
 * Base for UI actions: it holds a required name and a listener list, runs the subclass's execute
 * through perform only while isEnabled is true, and supplies defaults for menu text, icons,
 * tooltip and shortcuts. Many getters just return another overridable getter, so overriding either
 * one changes the result. For example, getMacToolbarIcon goes through getIconKey and
 * getNormalState to getSmallIconKey, which is null here.
 */
package com.meltalor.h.actions;

import com.meltalor.ui.IconFile;
import com.meltalor.util.ListenerList;
import com.meltalor.util.StateListener;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;

public abstract class BaseAction {

    private String name;
    private final ListenerList listeners = new ListenerList();

    private final boolean fromMenu;

    public BaseAction(String name) {
        this(name, false);
    }

    public BaseAction(String name, boolean fromMenu) {
        // Validate.notNull throws IllegalArgumentException for a null name, so each constructed
        // action has a name for toString and for the perform error message.
        Validate.notNull(name);
        this.fromMenu = fromMenu;
        this.name = name;
    }

    public boolean isFromMenu() {
        return fromMenu;
    }

    public boolean isCheckable() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    public void addListener(StateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    public final void perform() {
        // Running a disabled action is a caller error: it fails with an IllegalStateException
        // naming the action instead of silently doing nothing.
        if (!isEnabled()) {
            throw new IllegalStateException(String.format("action asked to be executed while not being enabled: %s", name));
        }
        execute();
    }

    protected abstract void execute();

    public String getName() {
        return name;
    }

    public String getToolbarText() {
        return null;
    }

    public String getMenuText() {
        return getName();
    }

    public void clearListeners() {
        // Only asks the listener list to notify its listeners of a state change; nothing here
        // removes a listener.
        listeners.notifyStateChanged();
    }

    /**
     * clearListeners under the names the editors call when an action's state may have changed.
     */
    public void refreshThenStart() {
        clearListeners();
    }

    public void update() {
        clearListeners();
    }

    public IconFile getNormalState() {
        return getSmallIconKey();
    }

    public String getTooltip() {
        return getDescription();
    }

    public IconFile getPressedState() {
        return getLargeIconKey();
    }

    public IconFile getMacToolbarIcon() {
        return getIconKey();
    }

    // The members above under the names some subclasses override: menu icon, disabled icon, Mac
    // toolbar icon, tooltip, accelerator and passive flag.
    public IconFile getSmallIconKey() {
        return null;
    }

    public IconFile getLargeIconKey() {
        return null;
    }

    public IconFile getIconKey() {
        return getNormalState();
    }

    public String getDescription() {
        return null;
    }

    public int getKeyModifiers() {
        return 0;
    }

    public boolean isAlwaysEnabled() {
        return false;
    }

    /**
     * This base logic returns null for every large request. For small icons, a disabled action
     * uses getPressedState, so DeleteTransactionAction2 shows DELETE_DISABLED when disabled.
     */
    public IconFile getIconFor(boolean disabled, boolean large) {
        if (!large) {
            if (disabled) {
                return getPressedState();
            }
            return getNormalState();
        } else {
            return null;
        }
    }

    public int getAccelerator() {
        return getKeyModifiers();
    }

    public int getMacAccelerator() {
        int flags = getAccelerator();
        // Replaces the 0x40000 bit with 0x400000
        if ((flags & SWT.CTRL) != 0) {
            // & binds tighter than |, so this clears the Ctrl bit and then sets the Command bit.
            // SWT.CTRL | SWT.DEL becomes SWT.COMMAND | SWT.DEL, while a value without Ctrl, such
            // as 0, is returned unchanged.
            flags = flags & ~SWT.CTRL | SWT.COMMAND;
        }
        return flags;
    }

    @Override
    public String toString() {
        return "[Action:" + name + "]";
    }

    public boolean isPassive() {
        return isAlwaysEnabled();
    }

}
