/*
 * Dispose listener that releases three colors and two fonts when the widget it is attached to is
 * disposed. SWT leaves the disposal of Color and Font objects to the code that created them, and
 * this listener ties that duty to the widget's lifetime.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

class ResourceDisposer implements DisposeListener {
    final Color backgroundColor;
    final Color borderColor;
    final Font headerFont;
    final Font bodyFont;
    final Color accentColor;
    final Theme theme;

    /**
     * @param theme           {@link Theme}
     * @param backgroundColor {@link Color}
     * @param borderColor     {@link Color}
     * @param headerFont      {@link Font}
     * @param bodyFont        {@link Font}
     * @param accentColor     {@link Color}
     */
    ResourceDisposer(final Theme theme,
                     final Color backgroundColor, 
                     final Color borderColor, 
                     final Font headerFont, 
                     final Font bodyFont, 
                     final Color accentColor) {
        this.theme           = theme;
        this.backgroundColor = backgroundColor;
        this.borderColor     = borderColor;
        this.headerFont      = headerFont;
        this.bodyFont        = bodyFont;
        this.accentColor     = accentColor;
    }

    @Override
    public void widgetDisposed(final DisposeEvent e) {
        // Each resource is disposed here exactly once. None may be shared with a widget that
        // outlives this one, and all five must be non-null, or the first null stops the rest from
        // being freed.
        backgroundColor.dispose();
        borderColor.dispose();
        headerFont.dispose();
        bodyFont.dispose();
        accentColor.dispose();
    }
}
