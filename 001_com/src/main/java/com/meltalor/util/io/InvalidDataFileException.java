package com.meltalor.util.io;

/**
 * An exception to be thrown when a file that we are asked to open is not one of
 * our data files.
 */
public class InvalidDataFileException extends RuntimeException
{
}
