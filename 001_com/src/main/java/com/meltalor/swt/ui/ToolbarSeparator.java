package com.meltalor.swt.ui;

import org.eclipse.jface.action.Separator;

/**
 * A gap between groups of toolbar items, drawn as a separator line.
 */
public class ToolbarSeparator extends Separator {
}
