package com.meltalor.util.io;

import java.io.OutputStream;

/**
 * A representation of a file to which we are writing.
 */
public interface OutputFile
{
/**
 * Flush the output file.
 */
	void flush();
	
/**
 * Open this file for writing.
 * 
 * @return An <code>OutputStream</code> through which we can write to this file.
 */
	OutputStream openOutputStream();
	
/**
 * Get the current path to this file.
 * 
 * @return The path to this file.
 */
	String getPath();
	
/**
 * Get length of file in bytes.
 * @return Length of file in bytes.
 */	
	long getLength();
	
/**
 * Set length of file.
 * @param length The new length that we want to set.
 */
	void setLength( long length );
}
