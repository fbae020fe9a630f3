/*
 * Reads the install.ini file in the shared application data folder and pulls one value out of it
 * with a regular expression. findInstalledVersion picks the pattern for the platform.
 * findInstallIniValue opens the file and turns any failure into null. findMatchInStream returns
 * the first capture group of the first matching line.
 */
package com.meltalor.util;

import com.meltalor.AppConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.widgets.SwtHackUtils;

public class InstallIniReader {

    public static String findInstalledVersion() {
       // On Windows, with APP_VERSION 1.2, a line such as setup-file=x-1.2-b7.exe yields b7; case
       // is ignored and the pattern need not cover the whole line.
       return findInstallIniValue(SwtHackUtils.isMac ? ".*" + AppConstants.APP_VERSION + "-(.*)\\.pkg" : "setup-file=.*" + AppConstants.APP_VERSION + "-(.*)\\.exe");
    }

    private static String findInstallIniValue(final String regex) {
        try {
            final File installIni = new File(SwtHackUtils.getCommonAppDataDir(), "install.ini");
            final FileInputStream in = new FileInputStream(installIni);
            final String result = findMatchInStream(in, regex);
            in.close();
            return result;
        }
        catch(final Exception e) {
            return null;
        }
    }

    private static String findMatchInStream(final InputStream in, final String regex) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line = reader.readLine();
        final Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        while (line != null) {
            final Matcher matcher = pattern.matcher(line);
            if(matcher.find()) {
                return matcher.group(1);
            }
            line = reader.readLine();
        }
        return null;
    }
}
