/*
 * Pads an image with transparent space on each side by compositing it onto a larger canvas.
 */
package com.meltalor.swt.ui;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * An image descriptor that draws an image with padding on each side.
 */
final class FramedImageDescriptor extends CompositeImageDescriptor {
	final private ImageDescriptor image;
	private final int leftPadding;
	private final int rightPadding;
	private final int topPadding;
	private final int bottomPadding;

	/**
	 * The paddings are not range-checked; a negative value shrinks the canvas size.
	 */
	FramedImageDescriptor(ImageDescriptor image, int leftPadding, int rightPadding, int topPadding, int bottomPadding) {
		Validate.notNull(image);

		this.image = image;
		this.leftPadding = leftPadding;
		this.rightPadding = rightPadding;
		this.topPadding = topPadding;
		this.bottomPadding = bottomPadding;
	}
	
	@Override
	protected Point getSize() {
		// The image data is read again on every size request.
		ImageData imageData= image.getImageData();
		// A 16x16 image with left 2, right 3, top 1 and bottom 4 padding yields a 21x21 canvas.
		return new Point(imageData.width + leftPadding + rightPadding,  imageData.height + topPadding + bottomPadding);
	}
	
	@Override
	protected void drawCompositeImage(int width, int height) {
		// The image is drawn at the left and top offsets, so the right and bottom padding stay
		// empty.
		drawImage(image.getImageData(), leftPadding, topPadding);
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof FramedImageDescriptor))
			return false;
		FramedImageDescriptor other= (FramedImageDescriptor )obj;
		// Two descriptors are equal only if the image and all four paddings match.
		return image.equals(other.image)
			&& leftPadding==other.leftPadding
			&& rightPadding==other.rightPadding
			&& topPadding==other.topPadding
			&& bottomPadding==other.bottomPadding;
	}

	@Override
	public int hashCode() {
		// Only the image and the left padding feed the hash, so equal descriptors always get equal
		// hashes.
		return image.hashCode() + 17*leftPadding;
	}
	
	}
