/*
 * Sets up the com.meltalor java.util.logging logger exactly once, with a rotating file handler, a
 * console handler or a supplied handler. The static info and warning calls silently drop messages
 * until that setup has happened. runWhileLogUnlocked closes the file handler around a task and
 * afterwards reopens the same file pattern kept in logFile.
 */
package com.meltalor;

import java.io.File;
import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {

  /**
   * %g is the rotation generation and %u a uniqueness number, as FileHandler defines them; the
   * leading slash joins the pattern to the data directory path.
   */
  private static final String LOG_FILE_FORMAT = "/SolarEvent-%g-%u.log";
  private static final int MAX_NUM_LOG_FILES = 3;
  private static final int MAX_LOG_SIZE_BYTES = 1000000;

  private static Logger logger;
  private static String logFile;

  public static void initFileLog(File dataDir) throws IOException {
    Log.logFile = dataDir.getPath() + LOG_FILE_FORMAT;
    Handler fileHandler = createFileHandler();
    Log.initLog(fileHandler);
  }

  private static FileHandler createFileHandler() throws IOException {
    // Append mode, rotating across up to three files of about one megabyte each.
    return new FileHandler(Log.logFile, Log.MAX_LOG_SIZE_BYTES, Log.MAX_NUM_LOG_FILES, true);
  }

  public static void initConsoleLog() {
    Handler consoleHandler = new ConsoleHandler();
    Log.initLog(consoleHandler);
  }

  public static void initLog(Handler handler) {
    if (logger != null) {
      throw new IllegalStateException("Already initialized");
    }
    handler.setFormatter(new LogFormatter());
    logger = Logger.getLogger("com.meltalor");
    // Keeps records from also reaching the root logger's handlers.
    logger.setUseParentHandlers(false);
    logger.addHandler(handler);
    logger.setLevel(Level.INFO);
  }

  public static void runWhileLogUnlocked(Runnable runner) {
    // Requires prior initialization and inspects only the first handler.
    Handler handler = logger.getHandlers()[0];
    if (handler instanceof FileHandler) {
      Log.info("Unlocking log file...");
      logger.removeHandler(handler);
      ((FileHandler) handler).close();
      // While the task runs the logger has no handler, so messages logged in the meantime are
      // lost.
      runner.run();
      try {
        FileHandler fileHandler = createFileHandler();
        fileHandler.setFormatter(new LogFormatter());
        logger.addHandler(fileHandler);
      }
      catch (IOException e) {
        // If reopening fails, the logger is left without any handler.
        throw new RuntimeException(e.getMessage());
      }
    } else {
      Log.info("No need to unlock file");
      runner.run();
    }
  }

  public static void info(String msg) {
    Log.info(msg, null);
  }

  public static void info(String msg, Throwable err) {
    if (logger == null) return;
    logger.log(Level.INFO, msg, err);
  }

  public static void warning(String msg) {
    Log.warning(msg, null);
  }

  public static void warning(String msg, Throwable err) {
    if (logger == null) return;
    logger.log(Level.WARNING, msg, err);
  }

}
