/*
 * Joins the user's name, client id, system user and platform into one text and hashes it. The same
 * user on the same installation and system account always yields the same 32 bytes.
 */
package com.meltalor.network.device;

import com.meltalor.settings.ClientSettings;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Identifies the computer a business was uploaded from, for the user who uploaded it: a SHA-256
 * digest of the user's name, this installation's client id and the system user and platform.
 */
public class DeviceFingerprint {
    private final String userName;

    public DeviceFingerprint(String userName) {
        this.userName = userName;
    }

    public byte[] fingerprint() {
        // The text is userName, the client id and the system user on separate lines, then the OS
        // name, " / " and the architecture; a missing property is written as "null".
        String device = userName + "\n" + ClientSettings.getClientId() + "\n" + System.getProperty("user.name")
                + "\n" + System.getProperty("os.name") + " / " + System.getProperty("os.arch");
        return DigestUtils.sha256(device.getBytes(StandardCharsets.UTF_8));
    }
}
