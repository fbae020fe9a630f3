/*
 * Builds a session over a business with trading and sales entries, then calls the export dialog's
 * writers directly without opening the dialog. It then reads the CSV files they write into the
 * temporary folder, or blocks them. openSession wires a validator with no-op registries and proxy
 * stubs that none creates.
 */
package com.meltalor.swt.ui.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.date.SimpleDate;

import com.meltalor.Main;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.report.SalesFixture;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.network.features.FeatureSet;
import com.meltalor.platform.DefaultPlatformServices;
import com.meltalor.platform.Platform;
import com.meltalor.settings.ClientSettings;
import com.meltalor.settings.DefaultPreferenceBackend;
import com.meltalor.ui.ActionSetValidator;
import com.meltalor.ui.ClassRegistry;
import com.meltalor.ui.ContextRegistry;
import com.meltalor.ui.ContextSettings;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.EmailContext;
import com.meltalor.ui.Marker;
import com.meltalor.ui.RefreshThrottle;
import com.meltalor.ui.SessionController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Sage export dialog on a business opened in a session, as the main window hands it one; the
 * session's screens are registered but none is shown.
 */
class ExportDataDialogTest {

	@TempDir
	File dir;

	@Test
	void theSageJournalGivesTheSideInItsTypeAndTheSizeInItsAmount() throws Exception {
		SessionController session = openSession();
		Shell shell = new Shell();
		// Writes transactions from the given start date up to SimpleDate.MAX_DATE into a file in
		// dir named after the business.
		new ExportDataDialog(shell, session).writeTransactions(dir, new AccountCodeGenerator(), new SimpleDate(2023, 4, 1), SimpleDate.MAX_DATE);
		List<String> lines = Files.readAllLines(new File(dir, "Acme Trading - Transactions.csv").toPath());
		// INV-1 credits its 100.00 to sales, as a size with the side in the type; no line carries a sign.
		assertEquals("\"JC\",\"\",\"4000\",\"\",\"03/04/2023\",\"INV-1\",\"\",\"100.00\",\"T9\",\"0.00\"", lines.get(4));
		// Every line of the file must match the journal shape: a JC or JD type first and, at the
		// end, an unsigned amount with two decimals, the fixed code and a 0.00 column.
		for (String line : lines)
			assertTrue(line.matches("\"J[CD]\",.*,\"\\d+\\.\\d\\d\",\"T9\",\"0.00\""), line);
		shell.dispose();
	}

	@Test
	void aJournalOrAccountsFileCutShortByAFullDriveIsAnError() throws Exception {
		SessionController session = openSession();
		// /dev/full refuses every write, as a full drive does.
		Files.createSymbolicLink(new File(dir, "Acme Trading - Transactions.csv").toPath(), Paths.get("/dev/full"));
		// Both names are links before the dialog exists, so each writer opens the link target
		// under its usual file name rather than making a new file.
		Files.createSymbolicLink(new File(dir, "Acme Trading - Accounts.csv").toPath(), Paths.get("/dev/full"));
		Shell shell = new Shell();
		ExportDataDialog dialog = new ExportDataDialog(shell, session);
		assertThrows(IOException.class, () -> dialog.writeTransactions(dir, new AccountCodeGenerator(), new SimpleDate(2023, 4, 1), SimpleDate.MAX_DATE));
		// Each writer is called on its own, so both must report the failed write, not only the
		// first.
		assertThrows(IOException.class, () -> dialog.writeAccounts(dir, new AccountCodeGenerator()));
		shell.dispose();
	}

	private SessionController openSession() throws Exception {
		// Makes sure this thread has the default display before fonts and the session are set up.
		Display.getDefault();
		Main.configureFonts();
		Platform.install(new DefaultPlatformServices());
		ClientSettings.setContext(new DefaultPreferenceBackend());
		Workspace workspace = CompanyFixture.open(new File(dir, "Acme.slb"));
		CompanyFixture.addTrading(workspace);
		SalesFixture.addSales(workspace);
		ContextSettings dialogs = new ContextSettings();
		// Every class the dialog context supports gets a registry that does nothing, so the
		// session's screens are registered but never shown.
		for (Class type : DialogContext.supportedClasses)
			dialogs.register(type, (ClassRegistry) model -> { });
		ActionSetValidator context = new ActionSetValidator((owner, type) -> null, (ContextRegistry) none(ContextRegistry.class),
				dialogs, closeOnCancel -> null, true, new FeatureSet(true, true, true, true),
				(EmailContext) none(EmailContext.class), new RefreshThrottle(true), false);
		// Exceptions reaching the session's handler are only printed to the error stream.
		context.exceptionHandler = Throwable::printStackTrace;
		context.recentFilesProvider = new Marker() {
		};
		for (OutputFormat format : OutputFormat.values())
			context.extras.put(format, format);
		SessionController session = new SessionController("Tester", context);
		// The session is opened on the workspace before it is returned, so callers get one with
		// the business already loaded.
		session.open(workspace);
		return session;
	}

	/**
	 * Every method of the proxy returns null, and a method with a primitive return type would
	 * therefore throw NullPointerException when called; these stubs serve only methods returning
	 * objects or void.
	 */
	private static Object none(Class type) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (proxy, method, args) -> null);
	}
}
