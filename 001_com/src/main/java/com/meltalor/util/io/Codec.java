package com.meltalor.util.io;

/**
 * Reads and writes one kind of value through the versioned object streams. The type parameter
 * names that value for callers that keep it typed; the stream itself works on raw codecs.
 */
public interface Codec<T> extends Deserializer, Serializer
{
}
