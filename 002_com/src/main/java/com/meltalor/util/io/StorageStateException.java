package com.meltalor.util.io;

/**
 * An exception that is thrown when a storage problem occurs that is as a result
 * of our code being in the wrong state.
 */
public class StorageStateException extends RuntimeException
{
}
