/*
 * Writes objects onto a DataOutputStream, each tagged with a type id. A non-null object is written
 * as the int id from its Serializer followed by whatever that Serializer writes, and null is
 * written as the single int -1. Lists are written as an int count followed by each element, with a
 * Serializer picked for each element by exact class from a set. Strings go through writeUTF after
 * system line breaks become LF, and writeNullableString puts a boolean presence flag in front.
 * Bytes reach the wrapped stream in call order, so a reader must take the same fields in the same
 * order.
 */
package com.meltalor.util.io;

import com.meltalor.util.StringUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class is a wrapper around <code>DataOutputStream</code>, extending it to
 * support objects that are identified by version.
 */
public class ObjectWriter extends DataOutputStream
{
/**
 * Create a <code>ObjectWriter</code>.
 * 
 * @param out The output stream that we are creating for.
 */
	public ObjectWriter( OutputStream out )
	{
		super( out );
	}

/**
 * A version of <code>writeObject()</code> that can differentiate between
 * several versions of the given object.
 * 
 * @param writer A writer for the correct version of the object.
 * @param object The object that we write to the object stream.
 * @throws IOException
 */
	public void writeVersioned(
			Serializer writer,
			Object object )
			throws IOException
	{
		// Write the version followed by the object.
		if ( object != null )
		{
			// The version id is written first, then the writer's payload, which is the order
			// readVersioned expects. The id must not be -1, which marks null.
			writeInt( writer.getTypeId() );
			// The writer is handed this stream, so a nested object can call writeVersioned again
			// and its own id then lands inside this payload.
			writer.write( this, object );
		}
		else
		{
			// Write the null object flag.
			writeInt( -1 );
		}
	}

/**
 * <code>writeVersioned</code> under the names the model codecs call.
 */
	public void writeObject( Serializer writer, Object object ) throws IOException
	{
		writeVersioned( writer, object );
	}

	/**
	 * Gives the same bytes as writeVersioned: the id and then the payload, or -1 for null.
	 */
	public void writeValue( Serializer writer, Object object ) throws IOException
	{
		writeVersioned( writer, object );
	}

	public void writeRecord( Serializer writer, Object object ) throws IOException
	{
		writeVersioned( writer, object );
	}

	public void write( Serializer writer, Object object ) throws IOException
	{
		writeVersioned( writer, object );
	}

/**
 * Write a list with version safety.
 * 
 * @param list
 *            The list that we are writing.
 * @param writer
 *            A writer for the correct version of the object that is in the
 *            list.
 * @throws IOException
 */
	public void writeList( List list, Serializer writer )
			throws IOException
	{
		// A new set is made on each call, so the writer is not kept after the list is written.
		Set writers = new HashSet();
		writers.add( writer );
		// A one-element set means findWriter matches only this writer's class.
		writeList( list, writers );
	}
	
	/**
	 * Example: a list of two objects gives the int 2, then for each element its int id and
	 * payload. An empty list writes only the int 0, and a null list fails at list.size() before
	 * any byte is written.
	 */
	public void writeList( List list, Set writers ) throws IOException
	{
		// Write the list size.
		writeInt( list.size() );
		
		// Write the objects from the list.
		for ( Iterator iterator = list.iterator(); iterator.hasNext(); )
			writeObject( iterator.next(), writers );
	}

	public void writeObject( Object info, Set writers ) throws IOException
	{
		// A null element fails at getClass() in findWriter, so lists written this way cannot hold
		// null.
		Serializer writer = findWriter( info, writers );
		writeVersioned( writer, info );
	}

	/**
	 * This is a linear scan. If several writers give the same class, the set's iteration order
	 * decides which one is returned.
	 */
	public Serializer findWriter( Object object, Set writers )
	{
		for ( Iterator iterator = writers.iterator(); iterator.hasNext(); )
		{
			Serializer writer = (Serializer) iterator
					.next();
			// The class must match exactly. A subclass instance is not matched by its parent's
			// writer and ends in IllegalArgumentException.
			if ( writer.getValueClass() == object.getClass() )
				return writer;
		}
		
		// The message names the element's class, so the failure shows which type has no writer in
		// the set.
		throw new IllegalArgumentException( "Writer for class not found: "
				+ object.getClass() );
	}

	public void writeNullableString( String string ) throws IOException {
		// The flag goes first. For null nothing follows it, so a reader must read the boolean
		// before it decides whether to read a string.
		writeBoolean( string != null );
		if ( string != null ) {
			writeString( string );
		}
	}
	
/**
 * Write a string, converting system line breaks to <code>\n</code>.
 * 
 * @throws IOException
 */
	public void writeString( String notCleansed ) throws IOException
	{
		// Only the system separator is changed to LF. The encoded result must fit writeUTF's
		// 65535-byte limit, or UTFDataFormatException is thrown.
		String string = StringUtil.replaceAll(
				notCleansed,
				LineBreakConstants.SYSTEM_LINE_BREAK,
				LineBreakConstants.LINUX_LINE_BREAK );

		// Write the string.
		writeUTF( string );
	}
}
