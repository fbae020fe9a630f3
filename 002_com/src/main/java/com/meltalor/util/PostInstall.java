/*
 * Moves the registration keys from the preferences node of OldRegData's package to that of
 * RegData's package, then sets the trial expiry. With -s it instead saves the old keys to
 * solar-virtual-reg.txt in the given directory. The copy mode reads that file as a fallback
 * wherever the old node lacks a key.
 */
package com.meltalor.util;

import CRM114_027522.OldRegData;

import MRC114_259399.RegData;

import app.date.SimpleDate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;
import java.util.prefs.Preferences;

/**
 * Moves the registration data after installation. (Run through the main() method.)
 */
public class PostInstall {
    /**
     * The keys handled by both the export and the copy, in the order they are processed.
     */
    private static final String[] registryKeys = {"REGVER", "INSDATE", "REGNAME", "REGKEY"};

    /**
     * With -s as the first argument the virtualized reg file is written; with anything else
     * the old registry data is copied to the new node and the trial expiry is set.
     * @param args (String[]) expects 2 or more strings: the mode (-s or other) and
     * the dir that the virtualized reg file is in.
     */
    public static void main(String[] args) {
        // args[1] is read before the mode is checked, so fewer than two arguments throw
        // ArrayIndexOutOfBoundsException.
        String dir = args[1];
        File file = new File(dir, "solar-virtual-reg.txt");
        if (args[0].equals("-s")) {
            exportRegistry(file);
        } else {
            // The copy must come first, because setTrialExpiry reads REGVER and INSDATE from the
            // RegData node that the copy fills.
            copyOldRegistry(file);
            setTrialExpiry();
        }
    }

    /**
     * Writes the old registry keys to the virtualized reg file.
     * @param file (File)
     */
    private static void exportRegistry(File file) {
        System.out.println("Virtualized reg file: " + file.getPath());

        Properties properties = new Properties();
        final Preferences prefs = Preferences.systemNodeForPackage(OldRegData.class);

        // collects the old registry keys
        for (String key : registryKeys) {
            // Missing keys are left out of the file rather than written as empty values.
            String val = prefs.get(key, null);
            System.out.println("writeVirtualizedRegFile - Key: " + key);
            if (val != null) {
                properties.put(key, val);
            }
        }

        // writes the registry keys as a properties collection.
        try {
            FileOutputStream out = new FileOutputStream(file);
            // An IOException here is dropped, so a failed write goes unreported, and the copy mode
            // then relies on the old node.
            properties.store(out, "");
            out.close();
        } catch (IOException e) {
        }
    }

    /**
     * Writes the trial expiration date, based on the registry version.
     */
    public static void setTrialExpiry() {
        final Preferences prefs = Preferences.systemNodeForPackage(RegistrationState.regDataClass);
        // A missing REGVER reads as 0, which starts a new trial.
        final int regVer = prefs.getInt("REGVER", 0);
        // REGVER 0 gives 30 days from today per Clock, and REGVER 1 gives 60 days from the stored
        // install time. Any other value, including the 2 that writeExpiry sets, changes nothing,
        // so running this again never extends a trial.
        if (regVer == 0) {
            writeExpiry(prefs, Clock.today().addDays(30));
        } else if (regVer == 1) {
            // A missing INSDATE falls back to now, so the 60 days count from this run.
            final long millis = prefs.getLong("INSDATE", System.currentTimeMillis());
            final SimpleDate today = new SimpleDate(TimeZone.getDefault(), new Date(millis));
            writeExpiry(prefs, today.addDays(60));
        }
    }

    /**
     * Writes out the expiration date of the trial usage.
     * @param prefs (Preferences)
     * @param expiryDate (SimpleDate)
     */
    private static void writeExpiry(Preferences prefs, SimpleDate expiryDate) {
        // REGVER 2 marks the expiry as set. EXPDATE is the day count from
        // RegistrationState.cutoffDate, for example 100 for an expiry 100 days after it.
        prefs.putInt("REGVER", 2);
        prefs.putInt("EXPDATE", RegistrationState.cutoffDate.daysUntil(expiryDate));
    }

    /**
     * Copies the keys from the old package's registry node (or the virtualized reg file) to the new one.
     * @param file (File)
     */
    private static void copyOldRegistry(File file) {
        System.out.println("Virtualized reg file: " + file.getPath());

        final Properties virtualizedProps = loadProperties(file);
        final Preferences oldPrefs = Preferences.systemNodeForPackage(OldRegData.class);
        final Preferences newPrefs = Preferences.systemNodeForPackage(RegData.class);

        for (String key : registryKeys) {
            // The old node wins over the file; the file only fills keys the node lacks.
            String val = oldPrefs.get(key, null);
            if (val == null) {
                val = virtualizedProps.getProperty(key, null);
            }
            if (val != null) {
                System.out.println("copyRegistryOldToNew - Copied Key: " + key);
                newPrefs.put(key, val);
                // Each copied key is removed from the old node, so a second run finds it only in
                // the file, if it is there.
                oldPrefs.remove(key);
            } else {
                System.out.println("copyRegistryOldToNew - Key Not found: " + key);
            }
        }
    }

    /**
     * Loads a file into a Properties collection.
     * @param file
     * @return Properties
     */
    private static Properties loadProperties(File file) {
        // A missing or unreadable file yields empty Properties, so copying then relies on the old
        // node alone.
        try {
            FileInputStream in = new FileInputStream(file);
            Properties props = new Properties();
            props.load(in);
            in.close();
            return props;
        } catch (IOException e) {
            return new Properties();
        }
    }
}
