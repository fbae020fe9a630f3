package com.meltalor.business;

/**
 * Subclasses reach SerialisedValue fields only through these. Size is stored in version, offset in
 * format, and count in flags.
 */
public abstract class FieldAccessor implements ValueCodec {

    protected static byte[] getData(SerialisedValue value){ return value.data; }
    protected static void setData(SerialisedValue value, byte[] data){ value.data = data; }
    protected static void setSize(SerialisedValue value, int size){ value.version = size; }
    protected static void setOffset(SerialisedValue value, int offset){ value.format = offset; }
    protected static int getCount(SerialisedValue value){ return value.flags; }
    protected static void setCount(SerialisedValue value, int count){ value.flags = count; }
}
