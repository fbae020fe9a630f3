/*
 * Lets subclasses read and write a Band's data, version, format and flags fields through static
 * helpers, and leaves ValueCodec's contract to those subclasses.
 */
package com.meltalor.business;

public abstract class FieldAccessor implements ValueCodec {

    protected static byte[] getData(Band value){ return value.data; }
    protected static void setData(Band value, byte[] data){ value.data = data; }
    protected static void setSize(Band value, int size){ value.version = size; }
    protected static void setOffset(Band value, int offset){ value.format = offset; }
    protected static int getCount(Band value){ return value.flags; }
    protected static void setCount(Band value, int count){ value.flags = count; }
}
