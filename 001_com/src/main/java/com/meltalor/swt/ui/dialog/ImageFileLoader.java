/*
 * Loads an image file as a background task, trims blank borders, re-encodes the result in a format
 * chosen from the file extension and wraps the bytes in a Band. run is the entry point for a
 * progress runner: it calls readImageFile, which uses cropBlankImage and getSaveFormat, and stores
 * the result in loadedImage. Any failure is logged and rethrown wrapped in
 * InvocationTargetException.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang.Validate;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

import com.meltalor.business.Band;
import com.meltalor.util.ImageCropper;

final class ImageFileLoader implements IRunnableWithProgress {
	
	/**
	 * Set only when run succeeds; stays null after a failure.
	 */
	Band loadedImage = null;
	private final File file;
	private final Display display;
	
	ImageFileLoader(File file, Display display) {
		Validate.notNull(file);
		Validate.notNull(display);
		this.file = file;
		this.display = display;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException {
		// A total of -1 (IProgressMonitor.UNKNOWN) makes the progress indeterminate.
		monitor.beginTask("Reading Image File...", -1);
		try {
			loadedImage = readImageFile(file);
		} catch (Exception e) {
			Log.info("Could not load image " + file, e);
			throw new InvocationTargetException(e);
		}
	}
	
	private Band readImageFile(File file) throws IOException {
		Image image;
		try {
			image = new Image(display, file.getPath());
		} catch (SWTError e) {
			// An SWTError with code ERROR_NO_HANDLES is reported as CmykImageException; any other
			// SWT error propagates unchanged.
			if (e.code == SWT.ERROR_NO_HANDLES) {
				throw new CmykImageException();
			}
			throw e;
		}
		Image croppedImage = cropBlankImage(image);
		// The pixel data is read out before both images are disposed; the encoding below needs
		// only this ImageData.
		ImageData imageData = croppedImage.getImageData();
		image.dispose();
		croppedImage.dispose();
		int format = getSaveFormat(file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] {imageData};
		loader.save(out, format);
		byte[] byteArray = out.toByteArray();
		out.close();
		int length = byteArray.length;
		ByteArrayInputStream in = new ByteArrayInputStream(byteArray);
		try {
			return new Band(in, length);
		} finally {
			in.close();
		}
	}

	private Image cropBlankImage(Image image) {
		Rectangle croppingRegion = ImageCropper.findContentBounds(image.getImageData());
		if (croppingRegion.width == 0 || croppingRegion.height == 0) {
			return image;
		}
		Image croppedImage = new Image(image.getDevice(), croppingRegion.width, croppingRegion.height);
		GC g = new GC(croppedImage);
		// Drawing at the negated region origin shifts the content to (0,0): a region at (10,5)
		// sized 100x50 draws the source at (-10,-5) onto a 100x50 image, clipping everything
		// outside it.
		g.drawImage(image, -croppingRegion.x, -croppingRegion.y);
		g.dispose();
		return croppedImage;
	}
	
	private int getSaveFormat(File file) {
		String foldedPathName = file.getPath().toLowerCase();
		// The last dot in the whole path is used, so an extensionless file in a dotted directory,
		// as in /my.dir/photo, yields "dir/photo" and falls back to JPEG.
		int dotIndex = foldedPathName.lastIndexOf('.');
		if (dotIndex == -1) {
			return SWT.IMAGE_JPEG;
		}
		String extension = foldedPathName.substring(dotIndex + 1);
		if (extension.equals("png")) {
			return SWT.IMAGE_PNG;
		} else if (extension.equals("gif")) {
			return SWT.IMAGE_GIF;
		} else if (extension.equals("bmp")) {
			return SWT.IMAGE_BMP_RLE;
		} else if (extension.equals("ico")) {
			return SWT.IMAGE_ICO;
		} else {
			return SWT.IMAGE_JPEG;
		}
	}
	
}
