/*
 * Both tests open the sign-in window without blocking and pump the display by hand until a panel
 * shows. The second test first creates a user and uploads a business, then opens the business from
 * the window and closes the accounting window through its menu. A timer task polls for the
 * accounting shell, notes its title and runs File > Close. Meanwhile the main loop waits for the
 * title and for the open-business panel to show again. close searches menus recursively, and shown
 * treats a panel not yet built as hidden.
 */
package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.date.SimpleDate;

import com.meltalor.Main;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.documents.Side;
import com.meltalor.network.StandIn;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.NetClient;
import com.meltalor.network.auth.User;
import com.meltalor.network.auth.UserInfo;
import com.meltalor.swt.ui.dialog.NewBusinessFileDialog;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The sign-in window opens, checks in with the server and shows its start page; a business in the
 * cloud opens from it in the accounting window, and File > Close there comes back to the list.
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
		// Either panel counts as the start page; the loop has no bound of its own and relies on
		// the test's timeout.
		while (!shown(window.welcomePanel) && !shown(window.loginPanel)) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		assertTrue(window.getShell().isVisible());
		window.close();
	}

	@Test
	@Timeout(120)
	void aBusinessOpensInTheAccountingWindowAndClosesBackToTheList() throws Exception {
		StandIn.start();
		Display display = Display.getDefault();
		Main.configureFonts();
		User user = NetClient.createUser(new UserInfo("Gil", "Smith", "gil@example.com", "+44", "7700900321"), "gil secret", "NO_SURVEY", null, true);
		CompanyDetails details = new CompanyDetails();
		details.setName("Gil's Garage");
		CompanySummary company = NetClient.uploadCompany(user, null,
				NewBusinessFileDialog.createBusinessFile(details, new SimpleDate(2024, 4, 6), Side.LEFT), false, false, NetClient.progressCallback);

		WelcomeWindow window = new WelcomeWindow();
		window.setBlockOnOpen(false);
		window.open();
		// The user created above becomes the window's session before openBusinessAt runs.
		window.session = user;
		String[] title = new String[1];
		// Once the accounting window shows, its title is noted and File > Close is chosen there.
		display.timerExec(200, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.getData() instanceof MainWindow && shell.isVisible()) {
						title[0] = shell.getText();
						close(((MainWindow) shell.getData()).menuManager);
						return;
					}
				}
				display.timerExec(200, this);
			}
		});
		WelcomeWindow.openBusinessAt(window, company, null);
		// Both conditions are needed: the title proves the accounting window opened, and the
		// visible panel proves Close brought the list back.
		while (title[0] == null || !shown(window.openBusinessPanel)) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		assertTrue(title[0].startsWith("Gil's Garage"), title[0]);
		assertTrue(window.getShell().isVisible());
		window.close();
	}

	/**
	 * Depth first through submenus, it runs the first action whose text is &Close and reports
	 * whether one was found; the ampersand marks the mnemonic, and the timer task ignores the
	 * result.
	 */
	private static boolean close(MenuManager menu) {
		for (IContributionItem item : menu.getItems()) {
			if (item instanceof MenuManager && close((MenuManager) item))
				return true;
			if (item instanceof ActionContributionItem && "&Close".equals(((ActionContributionItem) item).getAction().getText())) {
				((ActionContributionItem) item).getAction().run();
				return true;
			}
		}
		return false;
	}

	private static boolean shown(Composite panel) {
		// A null panel counts as hidden, so the wait loops can start before the window has built
		// its panels.
		return panel != null && panel.isVisible();
	}
}
