package com.meltalor.swt.ui;

import com.meltalor.Log;
import com.meltalor.ui.ErrorHandler;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Ignore errors firing timer after it is no longer being serviced.
 */
public class TimerExceptionHandler implements Window.IExceptionHandler
{
	/**
	 * @param shellProvider provides the shell whose disposal is checked
	 * @param handler receives all other exceptions
	 */
	public TimerExceptionHandler(IShellProvider shellProvider, ErrorHandler handler)
	{
		this.sink= handler;
		Validate.notNull(shellProvider);
		this.shellProvider= shellProvider;
	}

	private ErrorHandler sink;
	private IShellProvider shellProvider;

	public void handleException(Throwable ex) {
		if(isTimerShutdownException(ex)) {
			Log.info("Ignoring timer exception at end");
			return;
		}
		sink.handle(ex);
	}

	private boolean isTimerShutdownException(Throwable ex) {
		// Only a NullPointerException thrown directly in Display.runTimers qualifies. An empty
		// stack trace never does.
		if(!(ex instanceof NullPointerException))
			return false;
		StackTraceElement[] elements= ex.getStackTrace();
		if(elements.length==0)
			return false;
		StackTraceElement element= elements[0];
		if(!"org.eclipse.swt.widgets.Display".equals(element.getClassName()))
			return false;
		if(!"runTimers".equals(element.getMethodName()))
			return false;
		// Even then it is ignored only once the shell is null or disposed. While the shell is
		// alive, it goes to the handler.
		Shell shell= shellProvider.getShell();
		if(shell!=null && !shell.isDisposed())
			return false;
		// the shell no longer exists at this point
		return true;
	}
		}
