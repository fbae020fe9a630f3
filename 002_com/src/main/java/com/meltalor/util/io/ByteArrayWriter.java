/*
 * Reads and writes byte arrays as a four-byte length followed by the bytes. readByteArray does not
 * trust the length up front and grows its buffer as data arrives; readByteArrayLimited instead
 * caps the length and allocates once. writeBytes and readBytes are the same operations under other
 * names.
 */
package com.meltalor.util.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.apache.commons.lang.Validate;

public final class ByteArrayWriter
{
	private static final int INITIAL_BUFFER_SIZE = 8192;

	public static byte[] readByteArray( DataInputStream input )
			throws IOException
	{
		// The length is read first, so a stream that ends before four bytes raises EOFException
		// from readInt.
		return readBytes( input, input.readInt() );
	}

	public static byte[] readBytes( DataInputStream input ) throws IOException
	{
		return readByteArray( input );
	}

	// Reads the given number of bytes, growing the buffer as data arrives.
	private static byte[] readBytes( DataInputStream input, int length )
			throws IOException
	{
		if ( length < 0 )
			throw new CorruptDataException();
		
		// The buffer grows only as bytes arrive, so a corrupt huge length fails at end of stream
		// instead of being allocated at once. For example, a length of 20000 reads 8192 bytes,
		// grows to 16384, then grows to 20000.
		byte[] bytes = new byte[Math.min( length, INITIAL_BUFFER_SIZE )];
		int offset = 0;
		while ( offset < length )
		{
			// The buffer grows only when it is full, and the new size is worked out as a long, so
			// doubling a buffer near Integer.MAX_VALUE cannot overflow.
			if ( offset == bytes.length )
				bytes = Arrays.copyOf( bytes,
						(int) Math.min( length, 2L * bytes.length ) );
			input.readFully( bytes, offset, bytes.length - offset );
			// readFully has filled the buffer to its end, so the offset moves there.
			offset = bytes.length;
		}
		
		return bytes;
	}
	
	public static byte[] readByteArrayLimited( DataInputStream input, int size ) {
		try {
			int length = input.readInt();
		
			// The cap is checked before allocating; for example, a size of 1024 rejects a stored
			// length of 1025 without any allocation.
			Validate.isTrue( length >= 0 && length <= size );
			
			byte[] bytes = new byte[length];
			input.readFully( bytes );
			return bytes;
		}
		catch ( Throwable e ) {
			// Any failure is rethrown unchanged though undeclared. This includes the
			// IllegalArgumentException from the length check and any checked IOException.
			throw sneakyThrow( e );
		}
	}
	
	public static void writeByteArray( DataOutputStream output, byte[] value )
			throws IOException
	{
		// A null array fails here with NullPointerException before anything is written.
		output.writeInt( value.length );
		output.write( value );
	}

	public static void writeBytes( DataOutputStream output, byte[] value ) throws IOException
	{
		writeByteArray( output, value );
	}
	
	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown )
			throws T
	{
		throw (T) thrown;
	}
}
