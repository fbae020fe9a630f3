/*
 * A Composite with a FillLayout, so a single child such as a ThemedLabel is sized to the holder's
 * whole client area; several children would share it equally.
 */
package com.meltalor.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Holder of a themed panel: its child fills it.
 */
public class ThemedComposite extends Composite {

    public ThemedComposite(Composite parent) {
        super(parent, SWT.NONE);
        setLayout(new FillLayout());
    }
}
