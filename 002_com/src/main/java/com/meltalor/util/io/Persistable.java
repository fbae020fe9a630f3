package com.meltalor.util.io;

/**
 * A marker interface, affirming that a class is storable.
 */
public interface Persistable
{
}
