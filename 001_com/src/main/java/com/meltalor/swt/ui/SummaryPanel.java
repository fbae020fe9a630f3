/*
 * Builds a themed container holding one label that acts as the surface for clickable tiles, and
 * sets its colours, fonts, background icon and fixed width in the constructor. Tiles added later
 * are placed at coordinates the caller gives, all with the width and height fixed at construction,
 * and run an action on click when one is given. The colours and fonts made here go to a dispose
 * listener on the label, which frees them along with it.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.SwtHackUtils;

import com.meltalor.AppConstants;
import com.meltalor.swt.ClickableTile;
import com.meltalor.swt.ThemedComposite;
import com.meltalor.swt.ThemedLabel;
import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;

/**
 * A panel of clickable tiles.
 */
public class SummaryPanel {
    private final int itemHeight;
    private final int itemWidth;
    public final ThemedLabel label;
    public final ThemedComposite container;

    public SummaryPanel(final Composite parent, final int width, final int height) {
        this.itemWidth = width;
        this.itemHeight = height;
        this.container = new ThemedComposite(parent);
        this.label = new ThemedLabel(this.container);

        final Display display = parent.getDisplay();
        final Color fgColor = new Color(display, 16, 35, 136);
        final Color bgColor;
        // The background colour depends on the IS_VAULT constant, while the foreground colour is
        // the same in both cases.
        if (AppConstants.IS_VAULT) {
            bgColor = new Color(display, 65, 94, 131);
        } else {
            bgColor = new Color(display, 245, 246, 251);
        }
        this.label.setForeground(fgColor);
        this.label.setBackground(bgColor);
        ImageDescriptor bgImage = SwtUiUtils.iconDescriptor(IconFile.BACKGROUND);
        final ResourceManager rm = JFaceResources.getResources(display);
        final FontData labelFontData, valueFontData;
        // Mac gets 16 point Lucida Grande and other platforms get 13 point Tahoma; the label and
        // value fonts share this data but are two distinct Font objects.
        if (SwtHackUtils.isMac) {
            labelFontData = new FontData("Lucida Grande", 16, SWT.NORMAL);
            valueFontData = labelFontData;
        } else {
            labelFontData = new FontData("Tahoma", 13, SWT.NORMAL);
            valueFontData = labelFontData;
        }
        final Font labelFont = new Font(display, labelFontData);
        final Font valueFont = new Font(display, valueFontData);
        final Color whiteColor = new Color(display, 255, 255, 255);
        this.label.setFont(labelFont);
        // createImageWithDefault falls back to a default image if the descriptor can't be loaded;
        // the JFace resource manager owns this image, so the dispose listener does not free it.
        this.label.setIcon(rm.createImageWithDefault(bgImage));
        this.label.addDisposeListener(new ResourceDisposer(this, fgColor, bgColor, labelFont, valueFont, whiteColor));
        this.label.setSecondaryFont(valueFont);
        this.label.setWhiteColor(whiteColor);
        this.label.setFixedWidth(198);
    }

    public void addItem(final int x, final int y, final String text, final IconFile icon, final BaseAction action) {
        final ImageDescriptor imgDescriptor = SwtUiUtils.iconDescriptor(icon);
        final ResourceManager rm = JFaceResources.getResources(this.label.getDisplay());
        final ClickableTile tile = new ClickableTile(this.label);
        tile.setBounds(x, y, this.itemWidth, this.itemHeight);
        tile.setIcon(rm.createImageWithDefault(imgDescriptor));
        tile.setTitle(text);
        // A null action gives a tile that shows its icon and title but reacts to no click.
        if (action != null) {
            tile.addClickListener(new ActionTileListener(this, tile, action));
        }
    }
}
