/*
 * Builds and takes apart dash-separated activation keys. formatKey produces a name followed by two
 * random four-character groups and a trailing dash, and formatKeyWithSuffix appends a code after
 * that dash. The split helpers all cut at the last dash, so whatever follows the final dash is
 * treated as the suffix.
 */
package com.meltalor.network;

import com.meltalor.util.crypto.RandomBytes;
import com.meltalor.network.auth.UserInfo;

public class ActivationCodes {
    public static String formatKey(String firstName) {
        return firstName + "-" + randomCode() + "-" + randomCode() + "-";
    }

        private static String randomCode() {
        String alphabet = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuffer randomCode = new StringBuffer();

        // Each group is exactly four characters long, so formatKey("Ann") gives something like
        // "Ann-7KQ2-MX9D-".
        for(int i = 0; i < 4; ++i)
            randomCode.append(alphabet.charAt(RandomBytes.random.nextInt(alphabet.length())));

        return randomCode.toString();
    }

    /**
     * Everything before the last dash, so "Ann-7KQ2-MX9D-abc" gives "Ann-7KQ2-MX9D".
     */
    private static String prefixBeforeDash(String key) {
        return key.substring(0, lastDashIndex(key));
    }

    /**
     * Everything after the last dash, so "Ann-7KQ2-MX9D-abc" gives "abc", and a key ending in a
     * dash gives "".
     */
    public static String suffixAfterDash(String key) {
        return key.substring(lastDashIndex(key) + 1);
    }

    /**
     * Every split helper goes through this method, so a key with no dash throws
     * IllegalArgumentException rather than returning a wrong substring.
     */
    private static int lastDashIndex(String key) {
        int idx = key.lastIndexOf('-');
        if (idx == -1)
            throw new IllegalArgumentException();

        return idx;
    }

    /**
     * Returns the second argument followed by the part of the first argument before its last dash,
     * for example prefixed("Ann-7KQ2-abc", "X") gives "XAnn-7KQ2".
     */
    public static String prefixed(String suffix, String prefix) {
        return prefix + prefixBeforeDash(suffix);
    }

    public static String formatKeyWithSuffix(UserInfo authenticationInfo, String db3ActivationCode) {
        return formatKey(authenticationInfo.firstName) + db3ActivationCode;
    }

    /**
     * True only when a dash exists and something follows it, so "Ann-7KQ2-MX9D-abc" is true while
     * the bare output of formatKey is false.
     */
    public static boolean hasDashSegments(String key) {
        int dashPos = key.lastIndexOf('-');

        // Ignoring a dash at the end of the string
        return dashPos != -1 && dashPos != key.length() - 1;
    }
}
