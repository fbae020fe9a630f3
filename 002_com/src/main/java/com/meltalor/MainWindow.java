/*
 * Builds a JFace application window whose toolbar holds one flat push item labelled "Back" and
 * whose contents area is a plain composite painted with the system cyan colour. JFace calls the
 * two create methods while it builds the shell. The matching getters only return the widgets those
 * calls stored, so they return null before that point.
 */
package com.meltalor;

import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

final class MainWindow extends ApplicationWindow {
    MainWindow(Shell parentShell) {
        super(parentShell);
    }

    private ToolBar toolBar;
    @Override
    protected Control createToolBarControl(Composite parent) {
        toolBar = new ToolBar(parent, SWT.FLAT | SWT.HORIZONTAL);
        ToolItem ti = new ToolItem(toolBar, SWT.PUSH);
        ti.setText("Back");
        return toolBar;
    }

    @Override
    protected Control getToolBarControl () {
        return toolBar;
    }
    private Composite contents;
    @Override
    protected Control createContents(Composite parent) {
        contents = new Composite(parent, SWT.NONE);
        contents.setBackground(contents.getDisplay().getSystemColor(SWT.COLOR_CYAN));
        return contents;
    }

    @Override
    protected Control getContents () {
        return contents;
    }
}
