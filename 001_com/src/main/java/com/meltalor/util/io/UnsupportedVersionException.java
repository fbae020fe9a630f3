package com.meltalor.util.io;

import java.io.IOException;

/**
 * An exception to be thrown when stored data carries a format version that we
 * cannot read.
 */
public class UnsupportedVersionException extends IOException
{
}
