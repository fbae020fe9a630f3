/*
 * Menu contribution for a command that adds no behaviour of its own; everything comes from
 * ActionVisibilityItem.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.IAction;

/**
 * A menu entry for a command, shown only while the command is enabled.
 */
public class CommandMenuItem extends ActionVisibilityItem {
    public CommandMenuItem(IAction action) {
        super(action);
    }
}
