package org.eclipse.swt.graphics;

public class SwtGraphicsUtil
{
	/**
	 * Both methods always throw, so no call path may reach them at runtime.
	 */
	public static FontData createFontDataWithPreciseHeight(
			String name, float point, int style )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static Rectangle getGdipBound( Image bimp )
	{
		throw new RuntimeException( "Stub should not be called" );
	}
}
