/*
 * Starts the application's Main in child JVMs and checks both what a watcher thread printed about
 * its windows and what the log file recorded. Each child's main first calls watch on its own
 * thread and then calls Main.main. The watcher polls for the Display that belongs to that thread
 * and runs look through syncExec, so every widget is touched on the UI thread. look prints the
 * lines that the parent test searches for in the returned output.
 */
package com.meltalor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Main runs in a JVM of its own (it keeps its state in statics and may call System.exit), with its
 * home in a temporary folder and the website on a closed port, so the startup message check fails
 * at once.
 */
class MainTest {

	@TempDir
	Path home;

	private String runMain(Class driver) throws Exception {
		// The driver class picks which nested main the child runs, Start or Debug.
		return ChildJvm.run("-Duser.home=" + home, "-Dhtdocs.url=http://127.0.0.1:9/", driver.getName());
	}

	@Test
	void startShowsTheSplashThenTheFirstWindow() throws Exception {
		String output = runMain(Start.class);
		assertTrue(output.contains("splash: Loading Solar Accounts...") && output.contains("window: "), output);
		// The log lies under the temporary home given by -Duser.home, so each test reads only its
		// own child's log.
		String log = Files.readString(home.resolve(".solaraccounts/logs/SolarEvent-0-0.log"));
		assertTrue(log.contains("Splash window opened") && log.contains("Startup message check failed")
				&& log.contains("Main window closed"), log);
		assertFalse(log.contains("MAIN FRAME DIDN'T HANDLE EXCEPTION"), log);
	}

	@Test
	void debugWindowShowsTheLogAndItsButtonsWork() throws Exception {
		String output = runMain(Debug.class);
		// The debug window's text is printed twice: once when it first has content and again after
		// the main window has closed.
		assertTrue(output.contains("log: ") && output.contains("Started version " + AppConstants.APP_VERSION), output);
		assertTrue(output.contains("clipboard holds the log: true"), output);
		// Clicking Run Solar Accounts is expected to leave that button disabled.
		assertTrue(output.contains("run enabled after click: false"), output);
		assertTrue(output.contains("splash: Loading Solar Accounts...") && output.contains("window: "), output);
		assertTrue(output.contains("Splash window opened"), output);
	}

	/** Child JVM: Main with no arguments. */
	public static class Start {
		public static void main(String[] args) {
			watch(Thread.currentThread());
			Main.main(new String[0]);
		}
	}

	/** Child JVM: Main -debug. */
	public static class Debug {
		public static void main(String[] args) {
			watch(Thread.currentThread());
			Main.main(new String[] { "-debug" });
		}
	}

	/**
	 * Looks at Main's windows from another thread: prints the splash and the first other window and
	 * closes that window. The debug window's buttons are used once it shows the log, and the debug
	 * window is closed once the main window has closed.
	 */
	static void watch(Thread ui) {
		Set<String> seen = new HashSet<>();
		Thread watcher = new Thread(() -> {
			// 1500 rounds of 20 ms give the watcher about 30 seconds before it stops on its own.
			for (int i = 0; i < 1500; i++) {
				// findDisplay returns null until Main has made the display on the ui thread, so
				// the early rounds do nothing.
				Display display = Display.findDisplay(ui);
				try {
					if (display != null) {
						display.syncExec(() -> look(display, seen));
					}
				} catch (RuntimeException e) {
					// A failed syncExec on a disposed display means Main has finished. Any other
					// failure is ignored and polling goes on.
					if (display.isDisposed()) {
						return; // Main has finished
					}
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// As a daemon thread, the watcher does not keep the child JVM alive after Main returns.
		watcher.setDaemon(true);
		watcher.start();
	}

	private static void look(Display display, Set<String> seen) {
		for (Shell shell : display.getShells()) {
			String title = shell.getText();
			if (title.startsWith("Loading")) {
				// It may close before it is seen open: the log tells that it opened.
				if (seen.add(title)) {
					System.out.println("splash: " + title);
				}
			} else if (!shell.isVisible()) {
				// Hidden shells other than the splash are skipped, so a window is only handled
				// once it shows.
				continue;
			} else if (title.endsWith("Debug Info")) {
				// Once the debug text records that the main window closed, the whole text is
				// printed and the debug window is disposed.
				if (Main.debugText.getText().contains("Main window closed")) {
					System.out.println(Main.debugText.getText());
					shell.dispose();
				} else if (Main.debugText.getText().length() > 0 && seen.add(title)) {
					useDebugButtons(shell);
				}
			} else if (seen.add("window")) {
				System.out.println("window: " + title);
				shell.close();
			}
		}
	}

	private static void useDebugButtons(Shell shell) {
		String log = Main.debugText.getText();
		System.out.println("log: " + log);
		// What the log shows from here on is printed when the debug window closes.
		button(shell, "Copy To Clipboard").notifyListeners(SWT.Selection, new Event());
		Clipboard clipboard = new Clipboard(shell.getDisplay());
		// The clipboard must hold exactly the log text that was read before the click.
		System.out.println("clipboard holds the log: " + log.equals(clipboard.getContents(TextTransfer.getInstance())));
		clipboard.dispose();
		Button run = button(shell, "Run Solar Accounts");
		run.notifyListeners(SWT.Selection, new Event());
		System.out.println("run enabled after click: " + run.getEnabled());
	}

	private static Button button(Shell shell, String text) {
		for (Control child : shell.getChildren()) {
			// Only the shell's direct children are searched, by exact label. A missing button ends
			// look with IllegalStateException naming that label.
			if (child instanceof Button && ((Button) child).getText().equals(text)) {
				return (Button) child;
			}
		}
		throw new IllegalStateException(text);
	}
}
