/*
 * Appends serialized records to one file through a single RandomAccessFile, which the store and
 * every stream it hands out share. Writes, getPosition and seek therefore all move the same file
 * pointer. A caller can take getPosition before writing a record and seek back to it if the write
 * fails, which cuts off the partial bytes.
 */
package com.meltalor.util.io;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * A file that callbacks are appended to. The position can be set back so that a record whose
 * write failed is overwritten by the next one.
 */
public class FileStore
{
	private final File file;
	private final RandomAccessFile data;

	public FileStore( File file ) throws IOException
	{
		this.file = file;
		this.data = new RandomAccessFile( file, "rw" );
		// Starts at the end of the file, so new records follow the existing ones instead of
		// overwriting them.
		data.seek( data.length() );
	}

	public String getName()
	{
		return file.getName();
	}

	public long getPosition()
	{
		try
		{
			return data.getFilePointer();
		}
		catch ( IOException e )
		{
			// Rethrown unchecked, so getPosition declares no IOException.
			throw new WrappedIOException( e );
		}
	}

	/**
	 * Moves to the position and drops what follows it.
	 */
	public void seek( long position ) throws IOException
	{
		// Truncating first drops the tail; a seek alone would leave old bytes after a shorter
		// record written next.
		data.setLength( position );
		data.seek( position );
	}

	/**
	 * Forces what has been written to the disk.
	 */
	public void flush()
	{
		try
		{
			data.getFD().sync();
		}
		catch ( IOException e )
		{
			throw new WrappedIOException( e );
		}
	}

	/**
	 * A stream that writes at the current position. Closing it closes the file.
	 */
	public OutputStream getStream()
	{
		return new StoreStream( data );
	}

	private static class StoreStream extends OutputStream
	{
		private final RandomAccessFile data;

		StoreStream( RandomAccessFile data )
		{
			this.data = data;
		}

		@Override
		public void write( int b ) throws IOException
		{
			data.write( b );
		}

		@Override
		public void write( byte[] b, int off, int len ) throws IOException
		{
			data.write( b, off, len );
		}

		@Override
		public void close() throws IOException
		{
			data.close();
		}
	}
}
