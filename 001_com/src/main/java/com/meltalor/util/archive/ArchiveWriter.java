/*
 * Buffers a whole archive in memory and, only when closed, writes it to the target as gzip data
 * wrapped by Crypto2 under the given public key.
 */
package com.meltalor.util.archive;

import com.meltalor.util.crypto.Compressor;
import com.meltalor.util.crypto.Crypto2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Collects an archive and, on close, writes it gzipped and encrypted for the holder of the
 * private key that matches the given public key (see Crypto2.wrap), then closes the target.
 */
public class ArchiveWriter extends ByteArrayOutputStream
{
	private final OutputStream target;
	private final byte[] publicKey;

	public ArchiveWriter( OutputStream target, byte[] publicKey )
	{
		this.target = target;
		this.publicKey = publicKey;
	}

	@Override
	public void close() throws IOException
	{
		// Nothing reaches the target before this runs, so an archive that is never closed leaves
		// the target empty; the buffer is compressed, then wrapped, then written in one call.
		target.write( Crypto2.wrap( Compressor.compress( toByteArray() ), publicKey ) );
		target.close();
	}
}
