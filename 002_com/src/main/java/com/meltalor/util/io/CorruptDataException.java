package com.meltalor.util.io;

import java.io.IOException;

/**
 * An exception to be thrown when data with which we are working is found to be
 * corrupt.
 */
public class CorruptDataException extends IOException
{
}
