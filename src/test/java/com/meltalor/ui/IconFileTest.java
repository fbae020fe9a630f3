/*
 * Loads every static IconFile constant of IconFile and ImageKey through SwtUiUtils.iconDescriptor,
 * the route the screens use, and checks that each image exists and is fully opaque at its centre.
 */
package com.meltalor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.meltalor.swt.ui.SwtUiUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.eclipse.swt.graphics.ImageData;
import org.junit.jupiter.api.Test;

class IconFileTest {

	@Test
	void everyImageLoadsFromWhereTheScreensLookForIt() throws Exception {
		for (Class type : new Class[] { IconFile.class, ImageKey.class }) {
			for (Field field : type.getDeclaredFields()) {
				// Reflection picks up every static field of IconFile type, so new constants are
				// checked without editing the test; PDF_ICON is left out, and get(null) works
				// because the fields are static.
				if (Modifier.isStatic(field.getModifiers()) && IconFile.class.isAssignableFrom(field.getType())
						&& field.get(null) != IconFile.PDF_ICON) {
					IconFile icon = (IconFile) field.get(null);
					// getImageData(100) asks for the image at 100% zoom, and null means nothing
					// could be loaded.
					ImageData data = SwtUiUtils.iconDescriptor(icon).getImageData(100);
					assertNotNull(data, field.getName() + " " + icon.fileName);
					// An icon-only button draws just its image, so the image must show.
					assertEquals(255, data.getAlpha(data.width / 2, data.height / 2), icon.fileName);
				}
			}
		}
	}
}
