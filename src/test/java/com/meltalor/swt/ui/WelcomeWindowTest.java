package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.Main;
import com.meltalor.network.StandIn;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The sign-in window opens, checks in with the server and shows its start page.
 */
class WelcomeWindowTest {

	@Test
	@Timeout(60)
	void opensAtTheStartPage() throws Exception {
		StandIn.start();
		Display display = Display.getDefault();
		Main.configureFonts();
		WelcomeWindow window = new WelcomeWindow();
		window.setBlockOnOpen(false);
		window.open();
		while (!shown(window.welcomePanel) && !shown(window.loginPanel)) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		assertTrue(window.getShell().isVisible());
		window.close();
	}

	private static boolean shown(Composite panel) {
		return panel != null && panel.isVisible();
	}
}
