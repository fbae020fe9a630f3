/*
 * The counters are static and are updated by markActivity, markEdit and reportUsage on the calling
 * thread, with no locking. reportUsage sends the figures from a separate daemon UsageThread and
 * waits for it only a limited time.
 */
package com.meltalor.swt.tracking;

import com.meltalor.Log;
import com.meltalor.Main;
import com.meltalor.UrlConstants;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Measures the active usage time and reports it, together with the
 * number of created transactions, to the usage server. Gaps of a
 * minute or more between two ticks count as idle time and are dropped.
 */
public class UsageTracker
{
  private static double lastTickNanos = System.nanoTime();
  private static double activeNanos = 0;
  private static int transactionCount = 0;
  private static long NANOS_PER_SECOND = 1000000000;
  private static long IDLE_LIMIT_NANOS = NANOS_PER_SECOND * 60 * 1;

  public static void markActivity()
  {
    accumulateTime();
  }

  public static void markEdit()
  {
    accumulateTime();
  }

  private static void accumulateTime()
  {
    long nanos = System.nanoTime();
    // Example: ticks at 0 s, 10 s and 100 s add 10 s and then drop the 90 s gap. lastTickNanos
    // moves forward either way, so the next gap is measured from the latest tick.
    double tick = nanos - lastTickNanos;
    if (tick < IDLE_LIMIT_NANOS)
    {
      activeNanos += tick;
    }
    lastTickNanos = nanos;
  }

  public static void reportUsage()
  {
    // Accumulating first counts the time from the last tick up to now.
    accumulateTime();
    Log.info("Usage: " + transactionCount + " transaction(s) created in " + getUsageSeconds() + " seconds");
    Thread thread = new UsageThread("Usage Network Thread");
    // Making the thread a daemon means an unfinished request cannot keep the JVM alive.
    thread.setDaemon(true);
    thread.start();
    // Waits at most 1.5 s, which is less than the 4 s timeouts, so the request may still be
    // running when reportUsage returns.
    awaitThread(thread);
  }

  private static int getUsageSeconds()
  {
    // Rounds to the nearest second, so 2.6e9 ns reports 3.
    return (int)Math.round(activeNanos / NANOS_PER_SECOND);
  }

  private static void awaitThread(Thread thread)
  {
    try
    {
      thread.join(1500);
    }
    catch (InterruptedException e)
    {
      Log.info("Failed to join usage network thread", e);
    }
  }

  static void sendUsageToServer()
  {
    // This is a static setting, so it affects every HttpURLConnection in the process.
    HttpURLConnection.setFollowRedirects(true);
    try
    {
      String url = Main.buildUrl(UrlConstants.getUsageUrl());
      url += "&usageTime=" + getUsageSeconds();
      url += "&numTxns=" + transactionCount;
      HttpURLConnection usageConnection =
              (HttpURLConnection)new URL(url).openConnection();
      usageConnection.setConnectTimeout(4000);
      usageConnection.setReadTimeout(4000);
      usageConnection.connect();
      int status = usageConnection.getResponseCode();
      // Only status 200 counts as sent; any other status is logged with its code.
      if (status == HttpURLConnection.HTTP_OK)
      {
        Log.info("Sent usage to server");
      }
      else
      {
        Log.info("Failed to send usage to server: " + status);
      }
    }
    catch (IOException e)
    {
      Log.info("IOException while sending usage to server", e);
    }
  }
}
