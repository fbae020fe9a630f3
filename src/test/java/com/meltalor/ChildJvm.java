/*
 * Starts the child with this JVM's own java executable and class path, then blocks until the child
 * exits.
 */
package com.meltalor;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a main class in a JVM of its own, on this test run's class path, and returns what it
 * printed. The arguments are JVM options, the class name and its arguments.
 */
public class ChildJvm {

	public static String run(String... args) throws Exception {
		List<String> command = new ArrayList<>();
		command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.addAll(Arrays.asList(args));
		// Standard error is merged into the returned text. The output is read to its end before
		// waitFor, so the child is not held up by an unread pipe.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Only the printed text reaches the caller; the exit code is not returned.
		process.waitFor();
		return output;
	}
}
