/*
 * Adapts a BaseAction command to a JFace Action for one display context: menu, context menu,
 * toolbar or large toolbar. The constructor registers a CommandStateListener on the command and
 * calls refresh, which copies text, enabled state, tooltip, icons, accelerator and check state
 * from the command. The context decides which text and icon are used. The setter overrides skip
 * values that have not changed, so repeated refreshes fire no needless change events. run() only
 * delegates to command.perform().
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.util.ObjectUtil;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.SwtHackUtils;

public class CommandAction extends Action {

    private final BaseAction command;
    private final ActionContext context;

    public CommandAction(BaseAction command) {
        // With one argument, the action uses the menu context.
        this(command, ActionContext.MENU);
    }

    public CommandAction(BaseAction command, ActionContext context) {
        // The style is fixed at construction, so isFromMenu decides once whether this action is a
        // check box or a push button.
        super(null, styleFor(command));
        Validate.notNull(context);
        Validate.notNull(command);
        this.command = command;
        this.context = context;
        command.addListener(new CommandStateListener(this));
        refresh();
    }

    final void refresh() {
        setText(resolveText());
        setEnabled(command.isEnabled());
        setToolTipText(command.getTooltip());
        setImageDescriptor(createImageDescriptor(false));
        setDisabledImageDescriptor(createImageDescriptor(true));
        setAccelerator(resolveAccelerator());
        // Check state is copied only for commands that styleFor made check boxes.
        if (command.isFromMenu()) {
            setChecked(command.isCheckable());
        }
    }

    public void setAccelerator(int accelerator) {
        // An equal value returns early, so a refresh that repeats the same accelerator fires no
        // TEXT event.
        if (accelerator == getAccelerator()) {
            return;
        }
        super.setAccelerator(accelerator);
        // A TEXT change is fired with unchanged text so that listeners re-read the label, which
        // shows the accelerator.
        firePropertyChange(TEXT, getText(), getText());
    }

    private int resolveAccelerator() {
        // On Mac the Mac accelerator is used; elsewhere the plain one.
        return SwtHackUtils.isMac ? command.getMacAccelerator() : command.getAccelerator();
    }

    public void setImageDescriptor(ImageDescriptor newImage) {
        // The descriptor is replaced only when it differs, so the base class fires its image
        // change event only on a real change.
        if (!ObjectUtil.areEqual(getImageDescriptor(), newImage)) {
            super.setImageDescriptor(newImage);
        }
    }

    public void setDisabledImageDescriptor(ImageDescriptor newImage) {
        if (!ObjectUtil.areEqual(getDisabledImageDescriptor(), newImage)) {
            super.setDisabledImageDescriptor(newImage);
        }
    }

    private ImageDescriptor createImageDescriptor(boolean isDisabled) {
        return SwtUiUtils.iconDescriptor(createImage(isDisabled));
    }

    private static int styleFor(BaseAction command) {
        return command.isFromMenu() ? IAction.AS_CHECK_BOX : IAction.AS_PUSH_BUTTON;
    }

    public void run() {
        command.perform();
    }

    /**
     * On Mac, toolbar items use the Mac toolbar icon. Large-toolbar items take the normal lookup, and
     * other non-passive items get no icon.
     */
    private IconFile createImage(boolean isDisabled) {
        if (SwtHackUtils.isMac) {
            if (context == ActionContext.TOOLBAR) {
                // The same Mac toolbar icon is used for both the enabled and the disabled
                // descriptor.
                return command.getMacToolbarIcon();
            } else if (context == ActionContext.LARGE_TOOLBAR) {
                // fall through
            } else if (!command.isPassive()) {
                return null;
            }
        }
        // Example: off Mac in any context, or on Mac in LARGE_TOOLBAR, the lookup is
        // getIconFor(isDisabled, large), where large is true only for LARGE_TOOLBAR; a passive
        // command on Mac in a menu uses large = false.
        boolean large = context == ActionContext.LARGE_TOOLBAR;
                
        return command.getIconFor(isDisabled, large);
    }

    private String resolveText() {
        switch (context) {
        case MENU:
            return command.getName();
        case CONTEXT_MENU:
            return command.getMenuText();
        case LARGE_TOOLBAR:
            // fall through
        case TOOLBAR:
            return command.getToolbarText();
        default:
            // Any context not listed above fails here with an unchecked exception.
            throw new RuntimeException();
        }
    }

}
