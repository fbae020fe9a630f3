/*
 * Streams recording packets from a static queue to a recording server on the local machine over a
 * socket, and keeps a static map from images to their icon files. All state is static.
 * writePackets connects first, then takes packets one at a time, blocking on the class monitor
 * while the queue is empty. Any write or connect failure closes the stream and sets it to null,
 * which ends the loop.
 */
package com.meltalor.swt.telemetry;

import com.meltalor.Log;
import com.meltalor.ui.IconFile;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

public class RecordingManager
{
	private static int sequence = 0;
	private static boolean started = false;
	private static final Map imageRecords = new HashMap();
	private static DataOutputStream output = null;
	private static List packetQueue = new ArrayList();
	private static Map pendingMap = new HashMap();

	static
	{
		// Boolean.getBoolean reads a JVM system property, so recording starts only when the JVM is
		// run with record-mode set to true.
		if ( Boolean.getBoolean( "record-mode" ) )
		{
			Log.info( "Starting recording manager" );
			Thread recordingThread = new RecordingThread( "Recording Thread" );
			recordingThread.start();
		}
		else
			Log.info( "Recording manager turned off" );
	}

	// Prevent this class from being instantiated.
	private RecordingManager()
	{}

	public static void attachControl( Control control )
	{}

	protected synchronized static void writePackets()
	{
		// A failed connect leaves output null, so the loop below never runs.
		connect();
		while ( !isDisconnected() )
		{
			RecordingPacket packet = takePacket();
			try
			{
				packet.write();
			}
			catch ( IOException ex )
			{
				handleFailure( "Failed to write recording packet", ex );
			}
		}
	}

	private synchronized static RecordingPacket takePacket()
	{
		// The loop, rather than a single wait, sends a spurious wakeup or a swallowed interrupt
		// back to waiting until a packet is queued; wait releases the class lock meanwhile.
		while ( packetQueue.isEmpty() )
		{
			try
			{
				RecordingManager.class.wait();
			}
			catch ( InterruptedException ex )
			{
				;
			}
		}
		return (RecordingPacket)packetQueue.remove( 0 );
	}

	private synchronized static boolean isDisconnected()
	{
		return output == null;
	}
	private static void connect()
	{
		try
		{
			Log.info( "Connecting to recording server..." );
			Socket socket = new Socket( "localhost", 5002 );			
			Log.info( "...connected" );
			output = new DataOutputStream( new BufferedOutputStream( socket.getOutputStream() ) );
		}
		catch ( IOException ex )
		{
			handleFailure( "Failed to connect to recording server", ex );
		}
	}

	private static void handleFailure( String message, IOException ex )
	{
		Log.info( message, ex );
		try
		{
			if ( output != null )
				output.close();
		}
		catch ( IOException ex2 )
		{
			;
		}
		// Setting output to null makes isDisconnected true, which stops writePackets.
		output = null;
	}

	public static void registerImage( IconFile iconFile, Image image )
	{
		// Keyed by the Image instance, so registering the same image again replaces its icon file.
		imageRecords.put( image, iconFile );
	}

	public static void unregisterImage( Image image )
	{
		imageRecords.remove( image );
	}

	public static void markAsSideList( Table table )
	{
		table.setData( "SIDE_LIST_HINT", new Object() );
	}
}
