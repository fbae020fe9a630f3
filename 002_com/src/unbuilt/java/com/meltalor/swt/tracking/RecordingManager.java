/*
 * Static hub for a recording session: when the record-mode system property is true, loading the
 * class starts a RecordingThread. writePackets connects to a local recording server and writes
 * queued packets one by one, blocking on the class monitor while the queue is empty. Any
 * connection or write failure closes and clears the stream, which ends the loop. The class also
 * keeps an image-to-ImageKey map and marks side-list tables.
 */
package com.meltalor.swt.tracking;

import com.meltalor.Log;
import com.meltalor.ui.ImageKey;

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
  private static int recordedCount = 0;
  private static boolean sending = false;
  private static final Map imageBindings = new HashMap();
  private static DataOutputStream recordingStream = null;
  private static List packetQueue = new ArrayList();
  private static Map cache = new HashMap();

  private RecordingManager()
  {}

  static
  {
    // Boolean.getBoolean reads a system property and is true only for "true", ignoring case, so
    // leaving it unset keeps recording off.
    if (Boolean.getBoolean("record-mode"))
    {
      Log.info("Starting recording manager");
      new RecordingThread("Recording Thread").start();
    }
    else
    {
      Log.info("Recording manager turned off");
    }
  }

  public static void track(Control control)
  {}

  protected static synchronized void writePackets()
  {
    connect();
    // A failed connect leaves the stream null, so the loop never runs; a failed write nulls the
    // stream and ends the loop.
    while (!isDisconnected())
    {
      RecordingPacket packet = takePacket();
      try
      {
        packet.write();
      }
      catch (IOException e)
      {
        logFailure("Failed to write recording packet", e);
      }
    }
  }

  private synchronized static RecordingPacket takePacket()
  {
    // Waiting in a loop means spurious wakeups and swallowed interrupts just re-check the queue; a
    // waiting caller wakes only on a notify on RecordingManager.class.
    while (packetQueue.isEmpty())
    {
      try
      {
        RecordingManager.class.wait();
      }
      catch (InterruptedException e)
      {}
    }
    // Removing from the front sends packets in the order they were queued.
    return (RecordingPacket)packetQueue.remove(0);
  }

  private synchronized static boolean isDisconnected()
  {
    return recordingStream == null;
  }

  private static void connect()
  {
    try
    {
      Log.info("Connecting to recording server...");
      // Connects to port 5002 on the local machine, and the output stream is buffered.
      Socket socket = new Socket("localhost", 5002);
      Log.info("...connected");
      recordingStream = new DataOutputStream(
          new BufferedOutputStream(socket.getOutputStream()));
    }
    catch (IOException e)
    {
      logFailure("Failed to connect to recording server", e);
    }
  }

  private static void logFailure(String message, IOException e)
  {
    Log.info(message, e);
    try
    {
      // The stream is still null when the connection itself failed
      if (recordingStream != null)
      {
        recordingStream.close();
      }
    }
    catch (IOException e2)
    {
    }
    // The stream is cleared in every case, which is the signal writePackets uses to stop.
    recordingStream = null;
  }

  /**
   * Binds an image to an ImageKey.
   */
  public static void bindImage(ImageKey imageKey, Image image)
  {
    // The map is keyed by image, so each image has at most one key and binding it again replaces
    // the old key.
    imageBindings.put(image, imageKey);
  }

  /**
   * Removes the binding of an image to its ImageKey.
   */
  public static void unbindImage(Image image)
  {
    imageBindings.remove(image);
  }

  /**
   * Marks that a table contains a side list.
   */
  public static void markSideList(Table table)
  {
    // Any value stored under SIDE_LIST_HINT acts as the marker; the object itself carries nothing.
    table.setData("SIDE_LIST_HINT", new Object());
  }
}
