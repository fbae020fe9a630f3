package com.meltalor.util.io;

/**
 * An exception base class that is thrown when a problem occurs in the storage
 * library that is not recoverable.
 */
public class StorageRuntimeException extends RuntimeException
{
}
