/*
 * Maps one object to another through a single transform call.
 */
package com.meltalor.util.io;

public interface ValueTransformer
{
	Object transform( Object value );
}
