/*
 * Reads data written as version-tagged records. Each object starts with an int version id, and a
 * Deserializer that lists that id in getTypeIds reads the rest. readVersioned takes a single
 * reader and treats -1 as null, while readFromAnyVersion and the list methods choose among a set
 * of readers. Every object read passes through readObjectOfVersion, which hands the work to
 * MemoryGuard. Strings come from readUTF with their line breaks rewritten, and readNullableString
 * adds a leading flag. The many short read methods are other names for readVersioned or
 * readListOf.
 */
package com.meltalor.util.io;

import com.meltalor.util.IoSupplier;
import com.meltalor.util.MemoryGuard;
import com.meltalor.util.StringUtil;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class is a wrapper around <code>DataInputStream</code>, extending it to
 * support objects that are identified by version.
 */
public class ObjectReader extends DataInputStream
{
/**
 * Create a <code>ObjectReader</code>.
 *
 * @param in The input stream that contains the data that we are reading.
 */
	public ObjectReader( InputStream in )
	{
		super( in );
	}

/**
 * A version of readInt() which reads the four bytes directly from the
 * underlying stream, Big-endian.
 * 
 * @throws IOException
 */
	final public int readBigEndianInt() throws IOException
	{
		// The four bytes are read one at a time from the wrapped stream. A missing byte raises
		// EOFException, so a short stream never yields a partial value.
		int one = in.read();
		// Each call returns a byte from 0 to 255, or -1 at end of stream, so checking for -1 is
		// enough. The assembled value matches what readInt gives for the same four bytes.
		if ( one == -1 )
			throw new EOFException();
		
		int two = in.read();
		if ( two == -1 )
			throw new EOFException();
		
		int three = in.read();
		if ( three == -1 )
			throw new EOFException();
		
		int four = in.read();
		if ( four == -1 )
			throw new EOFException();
		
		// The bytes are assembled big-endian: 0x00 0x00 0x01 0x02 gives 258. A first byte of 0x80
		// or more gives a negative result.
		return ( one << 24 ) + ( two << 16 ) + ( three << 8 ) + ( four << 0 );
	}
	
/**
 * A version of <code>readObject()</code> that can differentiate between
 * several versions of the given object.
 * 
 * @param reader
 *            A reader for the correct version of the object.
 * @return The object that we have read from the object stream.
 * @throws IOException
 */
	public Object readVersioned( Deserializer reader )
			throws IOException
	{
		// Read the version and create the object that we have read out.
		int versionId = readInt();

		// Special case - null object.
		if ( versionId == -1 )
			return null;
		
		// Fail if version is unrecognised
		if ( !hasVersion( versionId, reader.getTypeIds() ) )
			throw new IOException( "Unexpected object version id: " + versionId );

		// The -1 check above must come first, because -1 is the null marker written by
		// writeVersioned. No reader may use -1 as a version id.
		return readObjectOfVersion( reader, versionId );
	}

	/**
	 * Called only after the version id has been read and matched to reader, so the stream is
	 * positioned at the object's body when the deferred read runs.
	 */
	private Object readObjectOfVersion(
			final Deserializer reader,
			final int versionId ) throws IOException {
		// Run the object creation in a memory guard.
		IoSupplier runMe = new DeferredVersionedRead( this, reader, versionId );
		// The read is handed to MemoryGuard.runWithMemoryGuard as a deferred call rather than
		// being run directly.
		return MemoryGuard.runWithMemoryGuard( runMe );
	}

/**
 * Read a list with version safety.
 * 
 * @param reader
 *            A reader for the correct version of the object that is in the
 *            list.
 * @throws IOException
 */
	public List readListOf( Deserializer reader )
			throws IOException
	{
		// A new set is made on every call; with only one reader, every element of the list must
		// carry one of that reader's ids.
		Set readers = new HashSet();
		readers.add( reader );
		// Because the argument is a Set, this call resolves to readList(Set) and not
		// readList(Deserializer), so the overloads do not call each other in a loop.
		return readList( readers );
	}

/**
 * <code>readListOf</code> under the name the model codecs call.
 */
	public List readList( Deserializer reader ) throws IOException
	{
		return readListOf( reader );
	}

/**
 * <code>readVersioned</code> under the names the model codecs call.
 */
	public Object readObject( Deserializer reader ) throws IOException
	{
		// readObject, readValue, readRecord and read behave exactly like readVersioned, including
		// returning null for a -1 id.
		return readVersioned( reader );
	}

	public Object readValue( Deserializer reader ) throws IOException
	{
		return readVersioned( reader );
	}

	public Object readRecord( Deserializer reader ) throws IOException
	{
		return readVersioned( reader );
	}

	/**
	 * This overload sits beside DataInputStream's read(byte[]); the argument type decides which
	 * one runs.
	 */
	public Object read( Deserializer reader ) throws IOException
	{
		return readVersioned( reader );
	}
	
/**
 * Read a list with version safety.
 * 
 * @param readers
 *            A set of readers - each appropriate to some version of the object
 *            that is held in the list.
 * @return The list that we have read.
 * @throws IOException
 */
	public List readList( Set readers ) throws IOException
	{
		// Read the list size from the file.
		int size = readInt();
		
		// Now read the list.
		List objects = new ArrayList();
		// A negative size read from the stream gives an empty list rather than an error.
		for ( int counter = 0; counter < size; counter++ )
			objects.add( readFromAnyVersion( readers ) );

		// The result is a new ArrayList, in stream order, that the caller may change.
		return objects;
	}
	
/**
 * Read a versioned object from a file, where that object may have any one of
 * the required versions.
 * 
 * @param readers
 *            A set of readers - each appropriate to some version of the object
 * @return The object that was read.
 * @throws IOException
 */
	public Object readFromAnyVersion( Set readers ) throws IOException
	{
		// Read the version and create the object that we have read out.
		int versionId = readInt();
		
		// See if the version is one that we expect to see.
		for ( Iterator iterator = readers.iterator(); iterator.hasNext(); )
		{
			// Readers are tried in the set's iteration order, so when two readers list the same
			// id, which one reads it is not fixed. Unlike readVersioned, -1 is not read as null
			// here.
			Deserializer reader = (Deserializer) iterator
					.next();
			// The first matching reader wins and the loop returns at once; for example, with
			// readers listing {1, 2} and {3}, id 3 skips the first reader and is read by the
			// second.
			if ( hasVersion( versionId, reader.getTypeIds() ) )
				return readObjectOfVersion( reader, versionId );
		}
		
		// No reader handles this version.
		throw new IOException( "Unexpected object version id: " + versionId );
	}
	
/**
 * See if an array of version ids contains a particular version id.
 * 
 * @param versionId The version that we are looking for.
 * @param versions The versions that we have.
 */
	private boolean hasVersion( int versionId, int[] versions )
	{
		// A linear scan; an empty id array never matches, so a reader that declares no ids can
		// read nothing.
		for ( int counter = 0; counter < versions.length; counter++ )
			if ( versions[counter] == versionId )
				return true;
		
		return false;
	}

	public String readNullableString() throws IOException {
		// A boolean flag comes before the text; false means null and no string bytes follow. This
		// matches writeNullableString.
		return readBoolean() ? readString() : null;
	}	
	
/**
 * Read a string, converting its line breaks to the system line break.
 * 
 * @throws IOException
 */
	public String readString() throws IOException
	{
		// Text written with Windows, Mac or Linux line breaks therefore always reads back with the
		// system break.
		return readNormalizedText( LineBreakConstants.SYSTEM_LINE_BREAK );
	}

	/**
	 * Package-private, so only code in com.meltalor.util.io can choose a different target break.
	 */
	String readNormalizedText( String newLineBreak ) throws IOException {
		// Order matters: CRLF is folded to LF before lone CR, otherwise "\r\n" would become two
		// breaks. For example, "a\r\nb\rc" becomes "a\nb\nc", and then each LF becomes
		// newLineBreak.
		return StringUtil.replaceAll(
				StringUtil.replaceAll(
						StringUtil.replaceAll( readUTF(),
								LineBreakConstants.WINDOWS_LINE_BREAK, LineBreakConstants.LINUX_LINE_BREAK ),
						LineBreakConstants.MAC_LINE_BREAK, LineBreakConstants.LINUX_LINE_BREAK ),
				LineBreakConstants.LINUX_LINE_BREAK,
				newLineBreak );
	}
}
