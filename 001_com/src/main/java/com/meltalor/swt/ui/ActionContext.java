/*
 * Four places an action can appear: the menu bar, context menus, and toolbars in two sizes.
 */
package com.meltalor.swt.ui;

/**
 * Where a CommandAction is shown; it picks the action's text and icon.
 */
public enum ActionContext {
    MENU,
    CONTEXT_MENU,
    TOOLBAR,
    LARGE_TOOLBAR
}
