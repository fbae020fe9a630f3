/*
 * Builds one root DialogContext on a company file opened by CompanyFixture and hands tests child
 * contexts made from it. Every context shares one recording ContextRegistry, one ContextSettings
 * and one background task factory. So the messages, opened models and posted results of every
 * model land in this one fixture. A test calls a model, then settle to run the posted results on
 * its own thread, then reads messages or the workspace.
 */
package com.meltalor.allocation;

import com.meltalor.business.ChangeListener;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;
import com.meltalor.network.features.FeatureSet;
import com.meltalor.platform.DefaultPlatformServices;
import com.meltalor.platform.Platform;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.BackgroundTaskFactory;
import com.meltalor.ui.ClassRegistry;
import com.meltalor.ui.ContextRegistry;
import com.meltalor.ui.ContextSettings;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.EmailContext;
import com.meltalor.ui.JobOrDepartmentEditor;
import com.meltalor.ui.RefreshThrottle;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Dialog contexts over a business made the way the program makes one. What the models tell the
 * user is recorded and every question is answered yes; models handed to a dialog are recorded
 * instead of shown; background operations run on the program's own thread and their results come
 * back to the test's thread in settle.
 */
final class DialogFixture {
	final Workspace workspace;
	final List messages = new ArrayList();
	final List opened = new ArrayList();
	private final LinkedBlockingQueue posted = new LinkedBlockingQueue();
	private final ContextSettings dialogs = new ContextSettings();
	private final DialogContext root;

	DialogFixture(File dir) throws IOException {
		// Installed before the workspace is opened.
		Platform.install(new DefaultPlatformServices());
		workspace = CompanyFixture.open(new File(dir, "Acme.slb"));
		// Registers DialogContext.supportedClasses plus five more classes. A model class missing
		// from this list has no registration here.
		List models = new ArrayList(Arrays.asList(DialogContext.supportedClasses));
		models.addAll(Arrays.asList(new Class[] { JobOrDepartmentEditor.class, JobPickerPresenter.class,
				BankImportController.class, VatTreatmentModel.class, ContextHolder.class }));
		for (Object type : models) {
			dialogs.register((Class) type, (ClassRegistry) opened::add);
		}
		root = create(workspace);
		// A proxy takes the place of the business listener: any call on it adds its first argument
		// to opened.
		root.business = (ChangeListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ChangeListener.class }, (proxy, method, args) -> opened.add(args[0]));
	}

	DialogContext context(Class modelClass) {
		return root.createScreen(workspace, modelClass);
	}

	/**
	 * Runs the results of the background operations started so far, waiting for each.
	 */
	void settle() throws InterruptedException {
		Runnable next;
		// Each poll waits up to 2 seconds, and the loop ends only after 2 seconds with nothing
		// posted. So every settle takes at least 2 seconds.
		while ((next = (Runnable) posted.poll(2, TimeUnit.SECONDS)) != null) {
			next.run();
		}
	}

	private DialogContext create(Workspace session) {
		ContextRegistry user = new ContextRegistry() {
			public boolean confirm(String question, String title) {
				messages.add(question);
				return true;
			}

			public boolean confirmAlt(String question, String title) {
				return confirm(question, title);
			}

			public void showMessage(String message, String title) {
				messages.add(message);
			}

			public void showAlert(String message, String title) {
				messages.add(message);
			}
		};
		// The task's own hooks do nothing; only postToUiThread matters, and it puts each runnable
		// on the queue that settle drains.
		BackgroundTaskFactory tasks = closeOnCancel -> new BackgroundTask() {
			public void performOperation() {
			}

			public void onFinished() {
			}

			protected void onStatusChanged() {
			}

			protected void postToUiThread(Runnable runnable) {
				posted.add(runnable);
			}
		};
		// Every EmailContext call returns null.
		EmailContext emails = (EmailContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { EmailContext.class }, (proxy, method, args) -> null);
		// Child contexts are made by calling create again for their owner. Each one gets a new
		// registry that records into the same lists.
		return new DialogContext((owner, type) -> create(owner), user, dialogs, tasks, session, true,
				new FeatureSet(true, true, true, true), emails, new RefreshThrottle(true), false);
	}
}
