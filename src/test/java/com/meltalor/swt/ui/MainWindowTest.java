package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.Main;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.User;
import com.meltalor.network.auth.UserInfo;
import com.meltalor.network.features.FeatureSet;

import java.io.File;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The accounting window on a new business: its views through the Window menu, the history, and the
 * close actions with the code each hands back to the sign-in window.
 */
class MainWindowTest {
	@TempDir
	File dir;

	private MainWindow open(String name) throws Exception {
		Display.getDefault();
		Main.configureFonts();
		FeatureSet none = new FeatureSet(false, false, false, false);
		User user = new User(new UserInfo("", "", "", "", ""), "Tester", new byte[0], none, 0, false, false, "", "", "");
		CompanySummary company = new CompanySummary("Acme Trading", System.currentTimeMillis(), 1, new byte[0], none, false, true, false, "", true);
		MainWindow window = new MainWindow(CompanyFixture.open(new File(dir, name)), user, company, null);
		window.setBlockOnOpen(false);
		window.open();
		settle();
		return window;
	}

	private static void settle() {
		Display display = Display.getDefault();
		while (display.readAndDispatch()) {
		}
	}

	/**
	 * The action of the menu item with this text, searched through every submenu.
	 */
	private static IAction find(MenuManager menu, String text) {
		for (IContributionItem item : menu.getItems()) {
			if (item instanceof MenuManager) {
				IAction found = find((MenuManager) item, text);
				if (found != null)
					return found;
			} else if (item instanceof ActionContributionItem && text.equals(((ActionContributionItem) item).getAction().getText())) {
				return ((ActionContributionItem) item).getAction();
			}
		}
		return null;
	}

	private static void choose(MainWindow window, String text) {
		IAction action = find(window.menuManager, text);
		assertNotNull(action, text);
		action.run();
		settle();
	}

	@Test
	@Timeout(120)
	void opensOnANewBusinessAndMovesBetweenItsViews() throws Exception {
		MainWindow window = open("Acme.slb");
		assertTrue(window.getShell().isVisible());
		assertTrue(window.getShell().getText().startsWith("Acme"), window.getShell().getText());
		assertSame(window.controller.getHomeMenu(), window.controller.getActiveView());

		choose(window, "&Accounts");
		assertSame(window.controller.getInvoiceModel(), window.controller.getActiveView());
		choose(window, "&Customers");
		assertSame(window.controller.getCustomerLedger(), window.controller.getActiveView());
		choose(window, "&Transactions");
		assertSame(window.controller.getInvoiceView(), window.controller.getActiveView());
		choose(window, "&Reports");
		assertSame(window.controller.getBankModel(), window.controller.getActiveView());
		choose(window, "Ta&x Returns");
		assertSame(window.controller.getVatReturnsPage(), window.controller.getActiveView());

		window.controller.dataAccess.back.perform();
		settle();
		assertSame(window.controller.getBankModel(), window.controller.getActiveView());
		window.controller.dataAccess.back.perform();
		settle();
		assertSame(window.controller.getInvoiceView(), window.controller.getActiveView());
		window.controller.dataAccess.forward.perform();
		settle();
		assertSame(window.controller.getBankModel(), window.controller.getActiveView());
		choose(window, "&Home");
		assertSame(window.controller.getHomeMenu(), window.controller.getActiveView());
		window.close();
	}

	@Test
	@Timeout(180)
	void eachCloseActionHandsBackItsCode() throws Exception {
		String[] items = { "&Close", "&Billing...", "&Security...", "Time Machine", "&Log Out", "&Business..." };
		int[] codes = { 3, 5, 6, 7, 2, 4 };
		for (int i = 0; i < items.length; i++) {
			MainWindow window = open("Acme" + i + ".slb");
			if (i < 5) {
				choose(window, items[i]);
			} else {
				// The last item of the File menu's New drop-down.
				new ReturnCodeItem(window, items[i]).perform();
			}
			assertEquals(codes[i], window.getReturnCode(), items[i]);
			assertTrue(window.getShell() == null, items[i]);
		}
	}
}
