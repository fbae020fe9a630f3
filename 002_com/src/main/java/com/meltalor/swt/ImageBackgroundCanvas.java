package com.meltalor.swt;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * A canvas control that hosts a tiled background image and a centered line of
 * text. The image's width (but not height) can be increased by repeatedly
 * tiling a single region of the image.
 */
public class ImageBackgroundCanvas extends Canvas {
    
    /**
     * The image stays owned by the caller and is never disposed here.
     */
    private Image image;
    private String text;
    private Point textCenter;
    private Color textColor;
    private Font textFont;
    /**
     * Alpha runs 0–255 and applies only to the text.
     */
    private int alpha;

    public ImageBackgroundCanvas(Composite parent) {
        super(parent, SWT.NO_BACKGROUND);
        this.image = null;
        this.text = "";
        this.textCenter = new Point(0, 0);
        this.textColor = getForeground();
        this.textFont = getFont();
        this.alpha = 255;
        // Children paint with this control's background.
        setBackgroundMode(SWT.INHERIT_FORCE);
        addPaintListener(new ImageBackgroundPaintListener(this));
    }

    /**
     * None of these setters redraws; call redraw for a change to show.
     */
    public void setImage(Image img) {
        this.image = img;
    }
    
    public void setText(String txt) {
        Validate.notNull(txt);
        this.text = txt;
    }
    
    public void setTextCenter(Point center) {
        Validate.notNull(center);
        this.textCenter = center;
    }
    
    public void setTextColor(Color color) {
        Validate.notNull(color);
        this.textColor = color;
    }
    
    public void setTextFont(Font font) {
        Validate.notNull(font);
        this.textFont = font;
    }

    public void setAlpha(int newAlpha) {
        this.alpha = newAlpha;
    }
    
    /**
     * Paint an image into the background of this control. The last 50 pixels
     * of the image are tiled to fill the control's actual width.
     */
    void paintBackground(GC source, int xOffset, int yOffset) {
        final int TILE_WIDTH = 50;
        
        Point size = getSize();
        if (image == null) {
            // Without an image, just fill with the background color.
            source.fillRectangle(0, 0, size.x, size.y);
            return; // Nothing else to do without an image.
        } else {
            Rectangle clip = source.getClipping();
            // Tiling stops at the clip's right edge as well as the control's width.
            int rightEdge = clip.x + clip.width;
            int imgWidth = image.getBounds().width;
            int imgHeight = image.getBounds().height;
            
            // draw the image and tile as necessary
            if (clip.x + xOffset < imgWidth && clip.y + yOffset < imgHeight) {
                // Trims the clip so the source rectangle stays inside the image.
                clip.width = Math.min(clip.width, imgWidth - clip.x - xOffset);
                clip.height = Math.min(clip.height, imgHeight - clip.y - yOffset);
                // The offsets shift the source, so a child painting its own GC gets the slice
                // under it: a child at (30,10) reads from (30,10).
                source.drawImage(image,
                    // source coordinates
                    clip.x + xOffset, clip.y + yOffset, clip.width, clip.height,
                    // destination coordinates
                    clip.x, clip.y, clip.width, clip.height);
            }

            // tile the image using the tile-able slice
            int tileX = imgWidth;
            // Example: image 300 wide, control 420. Tiles go at 300, 350 and 400, each copied from
            // image x 250–299. The image must be at least 50 wide.
            while (tileX < size.x && tileX < rightEdge) {
                source.drawImage(image,
                    // source coordinates
                    imgWidth - TILE_WIDTH, 0, TILE_WIDTH, imgHeight,
                    // destination coordinates
                    tileX, 0, TILE_WIDTH, imgHeight);
                tileX += TILE_WIDTH;
            }
            
            // fill any space below the image
            int height = size.y - imgHeight;
            // Space below the image uses the GC background colour.
            if (height > 0) {
                source.fillRectangle(0, imgHeight, size.x, height);
            }

            // draw the control text
            source.setFont(textFont);
            source.setForeground(textColor);
            // Alpha is set only after the image is drawn, so it affects only the text; it stays
            // set on the GC afterwards.
            source.setAlpha(alpha);
            Point stringExtent = source.stringExtent(text);
            // Centres the text on textCenter: an 80x14 extent at (200,50) draws at (160,43).
            source.drawString(text, textCenter.x - stringExtent.x / 2,
                    textCenter.y - stringExtent.y / 2, true);
        }
    }
}
