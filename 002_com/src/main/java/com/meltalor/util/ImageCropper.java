/*
 * Finds the bounds of an image's content by trimming border columns and rows whose pixels are all
 * near-white. The left and top edges are trimmed first, then the right and bottom within what
 * remains. findContentBounds is the same call under another name.
 */
package com.meltalor.util;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

public final class ImageCropper {

	public static Rectangle trimWhiteBorders(ImageData image) {
		int x0 = 0;
		int y0 = 0;
		while (x0 < image.width && isColumnWhite(image, x0))
			x0++;
		while (y0 < image.height && isRowWhite(image, y0))
			y0++;
		// For an all-white image, x0 reaches image.width and y0 reaches image.height, so width and
		// height start at 0 and stay there.
		int width = image.width - x0;
		int height = image.height - y0;
		while (width > 0 && isColumnWhite(image, x0 + width - 1))
			width--;
		while (height > 0 && isRowWhite(image, y0 + height - 1))
			height--;
		return new Rectangle(x0, y0, width, height);
	}

	private static boolean isColumnWhite(ImageData image, int x) {
		for (int y = 0; y < image.height; y++)
			if (!isWhitePixel(image, x, y))
				return false;
		return true;
	}

	private static boolean isRowWhite(ImageData image, int y) {
		for (int x = 0; x < image.width; x++)
			if (!isWhitePixel(image, x, y))
				return false;
		return true;
	}

	private static boolean isWhitePixel(ImageData image, int x, int y) {
		int pixel = image.getPixel(x, y);
		// The palette maps the pixel value to RGB for both indexed and direct images.
		RGB rgb = image.palette.getRGB(pixel);
		// Every channel must be above 245, so 250,250,250 counts as white, but 245 in any channel
		// does not.
		return rgb.blue > 245 && rgb.green > 245 && rgb.red > 245;
	}


	public static Rectangle findContentBounds(ImageData image) {
		return trimWhiteBorders(image);
	}
}
