/*
 * Turns any Throwable into a titled message shown through the StatusListener, and reports
 * unexpected failures to the server. handle tests the error against a fixed sequence of known
 * causes (an earlier timeout, snapshot viewing, local storage, HMRC, network) and stops at the
 * first match. HMRC errors and unknown storage errors are reported along the way. Errors matching
 * none of the causes are reported, trigger BillingTransport.reset and get the generic or
 * out-of-memory message. A failed upload is logged instead of replacing the original error.
 */
package com.meltalor.ui;

import com.meltalor.AppConstants;
import com.meltalor.Log;
import com.meltalor.network.EventReporter;
import com.meltalor.network.EventType;
import com.meltalor.network.NetworkErrorType;
import com.meltalor.network.hmrc.HmrcException;
import com.meltalor.util.io.BillingTransport;
import com.meltalor.util.io.HttpStatusException;
import com.meltalor.util.io.SnapshotViewException;
import com.meltalor.util.io.StorageException;
import com.meltalor.util.io.UpToDateException;

import java.net.SocketTimeoutException;
import java.text.NumberFormat;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Presents errors to the user and reports unexpected ones to the server.
 */
public class ErrorHandler {
  public static final String SERVER_UNAVAILABLE_MESSAGE = "The " + AppConstants.APP_NAME + 
      " server is not available - please try again later. If the problem" +
          " persists, please contact " + AppConstants.APP_NAME + " customer support.";

  private StatusListener view;
  
  public ErrorHandler(StatusListener view) {
    // view is stored before the null check, but a null view still fails construction, so
    // showMessage can rely on a listener.
    this.view = view;
    Validate.notNull(view);
  }

  public void handle(Throwable throwable) {
    // A chain whose root is a SocketTimeoutException is replaced by an HttpStatusException
    // wrapping that root, so every later check sees the wrapped timeout rather than the original
    // outer exception.
    if (rootCause(throwable) instanceof SocketTimeoutException) {
      throwable = new HttpStatusException((SocketTimeoutException) rootCause(throwable));
    }
    
    // ThreadDeath must always propagate
    if (throwable instanceof ThreadDeath) throw (ThreadDeath) throwable;
    
    // Checked first: once an earlier timeout is found in the chain, only a restart is offered,
    // even if the same chain also holds a storage or HMRC cause.
    if (ErrorCauses.findTimeoutError(throwable) != null) {
      showMessage(
          "Please Restart " + AppConstants.APP_NAME,
          "Due to an earlier error, you must restart " +
          AppConstants.APP_NAME + " before making further changes.");
      return;
    }
    
    if (throwable instanceof SnapshotViewException) {
      showMessage("Time Machine", 
          "You are currently viewing a Time Machine snapshot.  To make changes, " +
          "click menu File > Close, then open the business as normal.");
      return;
    } 
    
    if (throwable instanceof UpToDateException) {
      showMessage("Time Machine", 
        "You are currently viewing the most recent time machine snapshot.");
      return;
    }
    
    // Storage causes are looked for before HMRC and network causes, so a chain containing both is
    // shown as a local database problem.
    StorageException fileError = ErrorCauses.findFileError(throwable);
    if (fileError != null) {
      handleLocalDatabaseError(fileError);
      return;
    }
    
    HmrcException hmrcError = ErrorCauses.findHmrcError(throwable);
    if (hmrcError != null) {
      // The report goes out before the message is chosen. The branches below test the flags in
      // order, so an error that is both an invalid NINO and a server error gets only the NINO
      // message.
      handleHmrcError(hmrcError);
      if (hmrcError.isInvalidNino()) {
        showMessage("Invalid National Insurance No.", 
          "The National Insurance No. you entered is invalid." +
          " Please check your National Insurance No. and try again.");
      } else if (hmrcError.isClientNotAuthorised()){
        showMessage("Server Error", 
          "An internal server error has occurred." +
          " Please contact Brightledger customer support at support@brightledger.example" +
          " and quote the error code 80061.");
      } else if (hmrcError.isServerError()) {
        showMessage("HMRC Error", 
            "HMRC reported an internal server error (HTTP code " + 
                hmrcError.httpStatus + ")" +
            ".  If the error persists contact HMRC customer support");
      } else if (hmrcError.isTaxPeriodNotEnded()) {
        showMessage("HMRC Error", 
          "You are trying to submit a VAT return for a period which has not yet " +
          "ended.  Wait until the period has ended then try again.");        
      } else if (hmrcError.isNotFound()) {
        showMessage("HMRC Error", 
          "HMRC reported that no data is available.  The most common cause of " +
          "this error is that you are trying to view a VAT return that was not submitted " +
          "using Brightledger.");
      } else {
        showMessage("HMRC Error", 
          "Error connecting to HMRC server - " + 
          "please try again." + 
          "  If the error persists contact Brightledger customer support");
      }
      return;
    }
 
    HttpStatusException networkException = ErrorCauses.findNetworkError(throwable);
    if (networkException != null) {
      // Network failures are logged locally and shown with their NetworkErrorType's title and
      // text, without being reported to the server.
      NetworkErrorType errorType = NetworkErrorType.fromException(networkException);
      Log.info("Caught Network Exception", networkException);
      showMessage(errorType.getTitle(), errorType.getMessage());
      return;
    }
    
    // Reaching here means no known cause matched. A RuntimeException from the upload is only
    // logged, so the user still sees a message.
    try {
      EventReporter.report(ExceptionUtils.getStackTrace(throwable), EventType.GENERAL_ERROR);
    } catch (RuntimeException e) {
      Log.info("Failed to upload error " + throwable, e);
    }
    // Runs for every unclassified error, before either message is shown.
    BillingTransport.reset();

    if (throwable instanceof OutOfMemoryError) {
      Log.info("Out of Memory", throwable);
      showMessage("Memory Shortage", 
          "Please restart " + AppConstants.APP_NAME + ":" + 
          AppConstants.APP_NAME + "Brightledger has run out of memory." +
          " If this problem happens repeatly, please contact support.");
      Log.info(memoryReport());
    } else {
      Log.info("Internal Error ", throwable);
      showMessage("Internal Error", 
          "A programming error has occurred. Sorry.");
    }
  }

  private void handleHmrcError(HmrcException hmrcException) {
    try {
      // Client-not-authorised errors are reported under their own event type and every other HMRC
      // error as HMRC_ERROR; the exception message is sent as detail.
      EventType eventType = hmrcException.isClientNotAuthorised() 
          ? EventType.HMRC_VAT_NUM_INVALID
          : EventType.HMRC_ERROR;
      EventReporter.reportWithDetail(
          ExceptionUtils.getStackTrace(hmrcException), 
          eventType, hmrcException.getMessage());
    } catch (RuntimeException e) {
      Log.info("Failed to upload hmrc error " + hmrcException, e);
    }
  }
  
  /**
   * Figures are in KiB by integer division and formatted for the default locale. Total free adds
   * the free heap to the heap not yet allocated. For example, max 512 MiB, allocated 256 MiB and
   * free 64 MiB give 64 + (512 - 256) = 320 MiB, printed as 327,680 in an English locale.
   */
  private String memoryReport() {
    Runtime r = Runtime.getRuntime();
    NumberFormat f = NumberFormat.getInstance();
    StringBuilder sb = new StringBuilder();
    
    long maxMem = r.maxMemory();
    long allocatedMem = r.totalMemory();
    long freeMem = r.freeMemory();
    
    sb.append("[MEMORY USAGE]\n");
    sb.append("free memory: " + f.format(freeMem / 1024) + "\n");
    sb.append("allocated memory: " + f.format(allocatedMem / 1024) + "\n");
    sb.append("max memory: " + f.format(maxMem / 1024) + "\n");
    sb.append("total free memory: " + f.format((freeMem + (maxMem - allocatedMem)) / 1024) + "\n");
    return sb.toString();
  }
  
  private void handleLocalDatabaseError(StorageException e) {
    // Only APPEARS_LOCKED, DOES_NOT_EXIST and UNKNOWN are handled; any other type throws a
    // RuntimeException out of handle instead of showing a message.
    switch (e.type) {
    case APPEARS_LOCKED: 
      showMessage(
          "Could Not Access Local Database", 
          AppConstants.APP_NAME + " was unable to access the database on this computer - close any other " +  
              AppConstants.APP_NAME + " windows.  If that doesn't help, try restarting your computer");
      break;
    case DOES_NOT_EXIST: 
      // The message names the current operating-system account, taken from the user.name system
      // property.
      showMessage(
          "No Offline Database", 
          AppConstants.APP_NAME + " could not find the offline database on this device " +
            "(logged in as '" + System.getProperty("user.name") + "')");
      break;
    case UNKNOWN: 
      // Unlike the other two cases, an unknown storage error is reported to the server with its
      // stack trace before the message is shown.
      EventReporter.report(ExceptionUtils.getStackTrace(e), EventType.GENERAL_ERROR);
      Log.info("Unknown local database error", e);
      showMessage(
          "No Offline Database", 
          "An unknown error occurred trying to access the local database");
      break;
    default: throw new RuntimeException("Unknown type: " + e.type);
    }
  }
  
  private void showMessage(String title, String msg) {
    view.report(title, msg);
  }
  
  private Throwable rootCause(Throwable e) {
    // Follows getCause until it is null, so a throwable with no cause is its own root.
    if (e.getCause() == null) return e;
    return rootCause(e.getCause());
  }
}
