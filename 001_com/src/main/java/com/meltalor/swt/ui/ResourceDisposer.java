/*
 * Holds the three colours and two fonts that the summary panel created for its label and disposes
 * all five when the label is disposed, since SWT colours and fonts made with new must be released
 * by their creator.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * Disposes the summary panel's colours and fonts along with its label.
 */
class ResourceDisposer implements DisposeListener {
    final Color foreground;
    final Color background;
    final Font font;
    final Font secondaryFont;
    final Color whiteColor;
    final SummaryPanel owner;

    ResourceDisposer(final SummaryPanel owner, final Color fgColor, final Color bgColor, final Font labelFont, final Font valueFont, final Color whiteColor) {
        this.owner = owner;
        this.foreground = fgColor;
        this.background = bgColor;
        this.font = labelFont;
        this.secondaryFont = valueFont;
        this.whiteColor = whiteColor;
    }

    @Override
    public void widgetDisposed(final DisposeEvent ev) {
        // The two fonts are separate objects even when they are built from the same font data, so
        // each is disposed.
        this.foreground.dispose();
        this.background.dispose();
        this.font.dispose();
        this.secondaryFont.dispose();
        this.whiteColor.dispose();
    }
}
