/*
 * Lets tests read and write java.util.prefs system nodes apart from the real ones: run starts a
 * child JVM whose system preferences root is a test folder, and main, run there, stores pairs into
 * one node and prints it.
 */
package com.meltalor.util;

import com.meltalor.ChildJvm;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.prefs.Preferences;

/**
 * Test driver, run in a child JVM: puts each key=value argument after the first into the system
 * preferences node of the class named first, then prints the node's entries as sorted key=value
 * lines.
 */
public class PrefsNode {

	/**
	 * Runs the main class in a child JVM whose system preferences live under root.
	 */
	static String run(Path root, String mainClass, String... args) throws Exception {
		// The JDK's file-backed preferences keep system nodes in a .systemPrefs folder under the
		// root, so it is made before the child JVM starts.
		Files.createDirectories(root.resolve(".systemPrefs"));
		String[] command = new String[args.length + 2];
		command[0] = "-Djava.util.prefs.systemRoot=" + root;
		command[1] = mainClass;
		System.arraycopy(args, 0, command, 2, args.length);
		return ChildJvm.run(command);
	}

	public static void main(String[] args) throws Exception {
		Preferences node = Preferences.systemNodeForPackage(Class.forName(args[0]));
		for (String pair : Arrays.copyOfRange(args, 1, args.length)) {
			// Each pair splits at its first '=', so a value may itself contain '='; an argument
			// with no '=' makes substring throw.
			node.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		// flush writes the stored pairs out before the keys are read back and printed.
		node.flush();
		String[] keys = node.keys();
		Arrays.sort(keys);
		for (String key : keys) {
			System.out.println(key + "=" + node.get(key, null));
		}
	}
}
