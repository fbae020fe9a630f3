/*
 * Background thread that sends the usage report once, synchronously.
 */
package com.meltalor.swt.telemetry;

final class UsageThread extends Thread
{
	UsageThread( String name )
	{
		super( name );
	}

	public void run()
	{
		UsageTracker.sendUsageSync();
	}
}
