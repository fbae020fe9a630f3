/*
 * Applies operations to an in-memory company, logging each one to a file store before it runs, and
 * writes dated snapshot backups of the data. execute serializes the callback to the store,
 * flushes, and only then applies it to data; on failure the store position is put back. A
 * RuntimeException also sets a static fatal error shared by every instance, and after that every
 * execute throws a ReplayException. backup and finish write a snapshot, the stamped position
 * followed by the serialized data, into a per-user folder that is pruned by size first.
 */
package com.meltalor.business.history;

import com.meltalor.Log;
import com.meltalor.Main;
import com.meltalor.util.Clock;
import com.meltalor.util.archive.ArchiveWriter;
import com.meltalor.util.io.Callback;
import com.meltalor.util.io.DataSource;
import com.meltalor.util.io.FileStore;
import com.meltalor.util.io.ObjectWriter;
import com.meltalor.util.io.ReplayException;
import com.meltalor.util.io.Serializer;
import app.date.DateFormatter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.SwtHackUtils;

public class AutoBackup implements DataSource {

	private Object data;
	private FileStore store;
	/**
	 * Static, so one failure blocks execute on every instance; only the first error is kept.
	 */
	private static Throwable fatalError = null;
	private Serializer serializer;
	private long position;

	/**
	 * data is the company as the store's snapshot left it, position the workspace version the
	 * snapshots are stamped with, serializer the data's codec.
	 */
	public AutoBackup(Object data, FileStore store, Serializer serializer, long position) {
		this.data = data;
		this.store = store;
		this.serializer = serializer;
		this.position = position;
	}

	/**
	 * The position long is written before the data, so a reader must read them in that order.
	 */
	public static void writeSnapshot(OutputStream out, Object data, long position, Serializer serializer)
			throws IOException {
		ObjectWriter objectWriter = new ObjectWriter(out);
		objectWriter.writeLong(position);
		objectWriter.writeObject(serializer, data);
		objectWriter.flush();
		Log.info("Snapshot written");
	}

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public Object execute(Callback callback, Serializer operationSerializer) throws IOException {
		checkFatalError();
		// Saved so that a failed write or apply can seek the store back to where this operation's
		// record began.
		long originalPosition = store.getPosition();
		try {
			ObjectWriter writer = new ObjectWriter(store.getStream());
			writer.writeObject(operationSerializer, callback);
			flushStore();
			Log.info("Task");
			// Runs only after the record is flushed, so the operation is in the store before data
			// changes.
			return callback.apply(data);
		} catch (IOException e) {
			resetPosition(originalPosition);
			throw e;
		} catch (RuntimeException e) {
			setFatalError(e);
			resetPosition(originalPosition);
			throw e;
		}
	}

	private void resetPosition(long position) {
		try {
			store.seek(position);
			Log.info("Successfully reset file position after error");
		} catch (IOException e) {
			Log.info("Failed to reset file position after error", e);
		}
	}

	private void checkFatalError() {
		if (fatalError != null) {
			throw new ReplayException(fatalError);
		}
	}

	public static void setFatalError(Throwable fatalError) {
		if (AutoBackup.fatalError != null)
			return;
		AutoBackup.fatalError = fatalError;
	}

	void flushStore() {
		store.flush();
	}

	public void backup() {
		writeBackup(store.getName());
	}

	/**
	 * Errors are logged and not rethrown, so a failed backup never reaches the caller. Pruning
	 * runs before the new file is created, so its size is not counted against the limit.
	 */
	private void writeBackup(String name) {
		try {
			File dir = new File(SwtHackUtils.getUserAppDataDir(), "autobackup");
			dir.mkdirs();
			pruneOldBackups(dir);
			File file = new File(dir, backupFileName(name));
			Log.info("Writing autobackup to " + file);

			ArchiveWriter out = openBackupStream(file);
			writeSnapshot(out, data, position, serializer);
			out.close();

			Log.info("Autobackup complete");
		} catch (IOException e) {
			Log.info("Failed to write autobackup", e);
		}
	}

	/**
	 * The header long goes straight into the stream before ArchiveWriter wraps it together with
	 * the bytes of the bundled key resource.
	 */
	public static ArchiveWriter openBackupStream(File file) throws IOException {
		DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(
				new FileOutputStream(file)));
		// file header marker
		dos.writeLong(-963714647L);
		return new ArchiveWriter(dos, loadPublicKey());
	}

	/**
	 * First four characters of the store name, a dash, today's date and .sle; a store named
	 * Accounts gives Acco-yyyy-MM-dd.sle, so a second backup on the same day overwrites the first.
	 */
	private String backupFileName(String name) {
		return truncate(name, 4) + "-"
				+ new DateFormatter("yyyy-MM-dd").format(Clock.now())
				+ ".sle";
	}

	/**
	 * Strings shorter than maxLength come back whole; longer ones are cut to maxLength characters.
	 */
	private String truncate(String string, int maxLength) {
		if (string.length() < maxLength) {
			return string;
		} else {
			return string.substring(0, maxLength);
		}
	}

	/**
	 * Sums the byte length of every file in the folder, including ones this class did not write.
	 * Which files are deleted first depends on the order FileModifiedComparator gives.
	 */
	private void pruneOldBackups(File dir) {
		List backups = new ArrayList(Arrays.asList(dir.listFiles()));
		Collections.sort(backups, new FileModifiedComparator(this));
		long size = 0;
		for (Iterator i = backups.iterator(); i.hasNext();) {
			File file = (File) i.next();
			size += file.length();
		}
		// delete from the end of the sorted list until the total size fits the limit
		while (size > 120000000) {
			File backup = (File) backups.remove(backups.size() - 1);
			size -= backup.length();
			Log.info("Deleting autobackup: " + backup);
			backup.delete();
		}
	}

	private static byte[] loadPublicKey() throws IOException {
		InputStream in = Main.class.getResourceAsStream("autobackup_public.der");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for(int i = in.read(buffer); i != -1; i = in.read(buffer)) {
			out.write(buffer, 0, i);
		}
		in.close();
		return out.toByteArray();
	}

	@Override
	public void finish(boolean forceFlush) throws IOException {
		if (forceFlush) {
			backup();
		}
		store.getStream().close();
	}
}
