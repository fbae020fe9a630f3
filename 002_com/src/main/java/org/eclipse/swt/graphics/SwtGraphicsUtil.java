package org.eclipse.swt.graphics;

public class SwtGraphicsUtil
{
	/**
	 * On GTK the font height is a float already, so the fraction is kept as given.
	 */
	public static FontData createFontDataWithPreciseHeight(
			String name, float point, int style )
	{
		FontData data = new FontData( name, 1, style );
		data.height = point;
		return data;
	}

	/**
	 * There is no GDI+ here; the image's own bounds are the ones drawn from.
	 */
	public static Rectangle getGdipBound( Image bimp )
	{
		return bimp.getBounds();
	}
}
