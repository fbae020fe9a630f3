/*
 * Static access point for preference values and persistent ids, all read and written through the
 * SettingsContext that setContext installs. Flags, text and dates go to the main store from
 * getStore. The two ids go to a separate id store, where each is created once and then reused.
 * Every method dereferences context, so setContext has to be called before any of them.
 */
package com.meltalor.settings;

import app.date.SimpleDate;
import com.meltalor.business.settings.PreferenceKey;

import java.security.SecureRandom;

public class ClientSettings {
    /**
     * Dates are saved as the number that cutoffDate.daysUntil returns for them, not as the date
     * itself.
     */
    private static SimpleDate cutoffDate=new SimpleDate(2000,1,1);
    static SettingsContext context;

    public static void setContext(SettingsContext context) {
        ClientSettings.context=context;
    }

    public static void setFlag(PreferenceKey key,boolean newValue) {
        getStore().put(key.toString(),newValue);
    }

    public static void setText(PreferenceKey key,String value) {
        getStore().put(key.getKey(),value);
    }

    public static boolean getFlag(PreferenceKey key, boolean defaultValue) {
        return getStore().getBoolean(key.getKey(),defaultValue);
    }


    public static void setDate(PreferenceKey key,SimpleDate date) {
        getStore().put(key.getKey(),cutoffDate.daysUntil(date));
    }

    public static String getText(PreferenceKey key,String defaultValue) {
        return getStore().getString(key.getKey(),defaultValue);
    }

    public static String getClientId() {
        return getOrCreateId("client.id");
    }

    public static String getHmrcClientId() {
        return getOrCreateId("hmrc.client.id");
    }

    // Ids live in their own store and are generated and saved on first use
    public static String getOrCreateId(String key) {
        PreferenceStore store=context.getIdStore();
        String value=store.getString(key,null);
        // A missing id is the only trigger for generation. Once an id is stored, later calls
        // return the same string.
        if (value==null) {
            value=generateId();
            store.put(key,value);
        }
        return value;
    }

    // Current time followed by a random part, each as 16 hex digits
    private static String generateId() {
        SecureRandom random=new SecureRandom();
        return toPaddedHex(System.currentTimeMillis())+toPaddedHex(random.nextLong());
    }

    /**
     * Long.toHexString writes no leading zeros for non-negative values, so 255 becomes "ff" and is
     * padded to "00000000000000ff". Negative values, which nextLong can return, already come out
     * as 16 digits in two's-complement form, so generated ids are always 32 characters long.
     */
    private static String toPaddedHex(long value) {
        String text=Long.toHexString(value);
        while(text.length()<16) {
            text="0"+text;
        }
        return text;
    }

    public static PreferenceStore getStore() {
        return context.getStore();
    }
}
