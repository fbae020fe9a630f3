/*
 * Finds the installer build suffix by scanning install.ini in the common application-data
 * directory. It returns the first capture group of the first line matching a platform pattern. Any
 * failure, including a missing file, gives null.
 */
package com.meltalor.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.widgets.SwtHackUtils;

public class InstallerVersionReader {
	public static String findInstallerVersion() {
		// On Mac the pattern looks for a .pkg name anywhere in a line; elsewhere it looks for a
		// setup-file= entry naming an .exe. For example, setup-file=app-5.3.5-b7.exe yields b7.
		String regex = SwtHackUtils.isMac ? ".*5.3.5-(.*)\\.pkg" : "setup-file=.*5.3.5-(.*)\\.exe";
		return findVersionInIni(regex);
	}

	/**
	 * Returns the version matching the given text, or null if it can't be found.
	 */
	private static String findVersionInIni(String regex) {
		try {
			File file = new File(SwtHackUtils.getCommonAppDataDir(), "install.ini");
			FileInputStream in = new FileInputStream(file);
			String version = findVersion(in, regex);
			in.close();
			return version;
		} catch (Exception e) {
			return null;
		}
	}

	private static String findVersion(InputStream fileIn, String regex) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(fileIn));
		String line = reader.readLine();
		// Matching ignores case, and find() lets the pattern match anywhere in the line.
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		while (line != null) {
			Matcher matcher = pattern.matcher(line);
			if (matcher.find())
				return matcher.group(1);
			line = reader.readLine();
		}
		return null;
	}

}
