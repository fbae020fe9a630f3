package com.meltalor.util.io;

public class LineBreakConstants
{
	// The operating system's line break:
	public static String SYSTEM_LINE_BREAK = System
			.getProperty( "line.separator" );
	
	/**
	 * Only these three forms are folded by readNormalizedText; any other separator passes through
	 * unchanged.
	 */
	static String LINUX_LINE_BREAK = "\n";
	public static String WINDOWS_LINE_BREAK = "\r\n";
	static String MAC_LINE_BREAK = "\r";

	// The line break used for file storage.
	static String FILE_LINE_BREAK = LINUX_LINE_BREAK;
	
	private LineBreakConstants() {}
	
	public static void main(@SuppressWarnings("unused") String[] args)
	{
		System.out.println( 10 );
	}
}
