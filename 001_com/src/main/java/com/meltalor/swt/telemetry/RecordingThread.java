/*
 * A thread whose run hands control to RecordingManager.writePackets; the caller chooses its name.
 */
package com.meltalor.swt.telemetry;

/**
 * Sends the queued recording packets; a daemon, so it never keeps the program running.
 */
class RecordingThread extends Thread
{
	RecordingThread( String name )
	{
		super( name );
		setDaemon( true );
	}

	public void run()
	{
		RecordingManager.writePackets();
	}
}
