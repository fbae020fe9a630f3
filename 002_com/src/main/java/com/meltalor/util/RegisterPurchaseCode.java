/*
 * Writes registration values into the system preferences of RegData's package from command-line
 * arguments. One argument stores an expiry. Three arguments store a name and a purchase key, but
 * only after a check code derived from them matches.
 */
package com.meltalor.util;

import MRC114_259399.RegData;

import java.util.prefs.Preferences;

public class RegisterPurchaseCode {

    /**
     * This main() method populates the registration keys from the command line arguments.
     * @param args (String[])
     */
    public static void main(String[] args) {
        System.out.println("Registering with RegData class = " + RegData.class);
        Preferences prefs = Preferences.systemNodeForPackage(RegData.class);

        // A single argument is an expiry date.
        if (args.length == 1)
            storeExpiryDate(args, prefs);
        // Otherwise the name, purchase key and check code.
        else
            registerPurchase(args, prefs);
    }

    /**
     * Stores the expiry date.
     * @param args (String[])
     * @param prefs (Preferences)
     */
    private static void storeExpiryDate(String[] args, Preferences prefs) {
        // The argument is parsed as an int, so non-numeric input throws NumberFormatException.
        prefs.putLong("EXPDATE", Integer.parseInt(args[0]));
    }

    /**
     * Stores the registration name and purchase key if the check code matches.
     * @param args (String[])
     * @param prefs (Preferences)
     */
    private static void registerPurchase(String[] args, Preferences prefs) {
        // Needs at least three arguments; zero or two arguments make this throw
        // ArrayIndexOutOfBoundsException.
        String regTo = args[0];
        String purchKey = args[1];
        String check = args[2];

        System.out.println("Register purchase params regTo: " + regTo);

        // The check must equal HashUtil.hash of a fixed prefix followed by the name and the key. A
        // changed name or key therefore fails the check, and nothing is stored.
        if (!check.equals(HashUtil.hash("the bart the" + regTo + purchKey))) {
            System.out.println("Check failed");
        } else {
            prefs.put("REGNAME", regTo);
            prefs.put("REGKEY", purchKey);
            System.out.println("Register purchase complete");
        }
    }

}
