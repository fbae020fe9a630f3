/*
 * Holds the title, message and icon key for one summary row and fills three labels passed in by
 * the caller. populate resolves the icon through JFace's per-display ResourceManager, scales it by
 * the window's scaleX and scaleY, and then sets the scaled image and both texts. The row creates
 * no widgets of its own, so the same row can fill any set of labels.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ImageKey;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Label;

class BusinessSummaryRow {
    /** Title */
    String title;
    /** Content */
    String message;
    /** Icon */
    ImageKey imageSource;
    final MainWindow parent;

    /**
     * @param parent      {@link MainWindow}
     * @param title       Title
     * @param message     Content
     * @param imageSource {@link ImageKey}
     */
    public BusinessSummaryRow(final MainWindow parent, 
                              final String title, 
                              final String message, 
                              final ImageKey imageSource) {
        this.parent      = parent;
        this.title       = title;
        this.message     = message;
        this.imageSource = imageSource;
    }

    /**
     * @param title     {@link Label}
     * @param message   {@link Label}
     * @param icon      {@link Label}
     */
    public void populate(final Label title, 
                         final Label message, 
                         final Label icon) {
        ImageDescriptor imageDescriptor = MessageDialogs.imageDescriptor(imageSource);
        ResourceManager resourceManager = JFaceResources.getResources(parent.getShell().getDisplay());
        // createImageWithDefault falls back to a default image when the descriptor cannot produce
        // one, so the bounds read below always come from a real image.
        Image image = resourceManager.createImageWithDefault(imageDescriptor);

        // Width and height are scaled separately from the source bounds; the scaled image is set
        // on the label and not disposed here.
        Image scaledImage = MessageDialogs.scaleImage(parent.getShell(), image, 
                parent.scaleX(image.getBounds().width), parent.scaleY(image.getBounds().height));

        icon.setImage(scaledImage);
        
        title.setText(this.title);
        message.setText(this.message);
    }
}
