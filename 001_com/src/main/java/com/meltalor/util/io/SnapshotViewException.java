package com.meltalor.util.io;

/**
 * An exception to be thrown when a change is attempted while a read-only
 * snapshot is being viewed.
 */
public class SnapshotViewException extends RuntimeException
{
}
