/*
 * Measures the time the user is active and reports it, with a transaction count, to a usage server
 * over HTTP. Each recordActivity or recordInteraction call adds the gap since the previous call to
 * the active total, unless the gap reached the idle threshold. report adds the final gap, logs the
 * totals, and sends them on a daemon thread that it waits on for at most 1.5 seconds.
 */
package com.meltalor.swt.telemetry;

import com.meltalor.Log;
import com.meltalor.Main;
import com.meltalor.UrlConstants;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UsageTracker
{
	private static double lastSampleNanos = System.nanoTime();
	private static double activeNanos = 0.;
	private static int transactionCount = 0;
	private static long nanosPerSecond = 1000 * 1000 * 1000;

	// If no events for a minute, we consider user activity to be suspended.
	private static long idleThresholdNanos = nanosPerSecond * 60 * 1;

	public static void recordActivity()
	{
		accumulateTime();
	}
	
	public static void recordInteraction()
	{
		accumulateTime();
	}
	
	private static void accumulateTime()
	{
		long nowNanos = System.nanoTime();
		// Example: calls 30 s apart add 30 s, but a 90 s gap passes the one-minute threshold and
		// adds nothing; lastSampleNanos still moves forward.
		double deltaNanos = nowNanos - lastSampleNanos;
		if ( deltaNanos < idleThresholdNanos )
			activeNanos += deltaNanos;
		lastSampleNanos = nowNanos;
	}

	public static void report()
	{
		accumulateTime();
		Log.info( "Usage: " + transactionCount + " transaction(s) " + "created in " + activeSeconds() + " seconds" );
		Thread sender = new UsageThread( "Usage Network Thread" );
		sender.setDaemon( true );
		sender.start();
		awaitThread( sender );
	}
	private static int activeSeconds()
	{
		// Rounds to whole seconds, so 2.6e9 nanoseconds gives 3.
		return (int)Math.round( activeNanos / nanosPerSecond );
	}
	private static void awaitThread( Thread thread )
	{
		try
		{
			// Because the thread is a daemon, a send still running after this 1.5 s wait does not
			// keep the JVM from exiting.
			thread.join( 1500 );
		}
		catch ( InterruptedException ex )
		{
			Log.info( "Failed to join usage network thread", ex );
		}
	}

	private static void postUsage()
	{
		HttpURLConnection.setFollowRedirects( true );
		try
		{
			String url0 = Main.appendClientParams( UrlConstants.getUsageUrl() );
			String url = url0 + "&usageTime=" + activeSeconds() + "&numTxns=" + transactionCount;
			URL url2 = new URL( url );
			HttpURLConnection conn = (HttpURLConnection)url2.openConnection();
			int timeoutMs = 4000;
			conn.setConnectTimeout( timeoutMs );
			conn.setReadTimeout( timeoutMs );
			conn.connect();
			int ret = conn.getResponseCode();
			if ( ret == 200 )
				Log.info( "Sent usage to server" );
			else
				Log.info( "Failed to send usage to server: " + ret );
		}
		catch ( IOException ex )
		{
			Log.info( "IOException while sending usage to server", ex );
		}
	}

	static void sendUsageSync()
	{
		postUsage();
	}
}
