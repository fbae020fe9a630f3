/*
 * Holds a user's profile, crypto key, companies, feature set, discount and security flags.
 * Constructing a User also writes the account id and TOTP values into static fields of
 * HmrcNetworkService, so a second User overwrites that shared state. Setting end-to-end mode
 * passes the flag to EventReporter.setSuspended. The crypto key is handed out only as copies and
 * can be zeroed in place.
 */
package com.meltalor.network.auth;

import com.meltalor.network.EventReporter;
import com.meltalor.network.features.FeatureSet;
import com.meltalor.network.hmrc.HmrcNetworkService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

public class User {

    public final UserInfo userInfo;
    public final String displayUserName;

    /**
     * Stored by reference from the constructor, so clearCryptoKey also zeroes the caller's array.
     */
    private byte[] cryptoKey;
    /**
     * Raw list of CompanySummary entries, read-only to callers through getCompanies.
     */
    private List companies = new ArrayList();
    public final FeatureSet featureSet;
    public final int discountPercent;

    private boolean twoFactorAuthEnabled;
    private boolean endToEndEnabled;

    public User(
            UserInfo userInfo,
            String displayUserName,
            byte[] cryptoKey,
            FeatureSet featureSet,
            int discountPercent,
            boolean twoFactorAuthEnabled,
            boolean endToEndEnabled,
            String meltaLorAccountId,
            String totpReference,
            String totpTimestamp) {

        Validate.notNull(userInfo);
        Validate.notNull(displayUserName);
        Validate.notNull(cryptoKey);
        Validate.notNull(featureSet);
        Validate.notNull(meltaLorAccountId);
        this.featureSet = featureSet;

        this.userInfo = userInfo;
        this.displayUserName = displayUserName;
        this.cryptoKey = cryptoKey;
        this.discountPercent = discountPercent;
        // Goes through the setters so the end-to-end flag reaches EventReporter at construction
        // too.
        setTwoFactorAuthEnabled(twoFactorAuthEnabled);
        setEndToEndEnabled(endToEndEnabled);
        HmrcNetworkService.meltaLorAccountId = meltaLorAccountId;
        HmrcNetworkService.totpReference = totpReference;
        HmrcNetworkService.totpTimestamp = totpTimestamp;
    }

    public byte[] getCryptoKey() {
        return cryptoKey.clone();
    }

    public void addCompany(CompanySummary company) {
        companies.add(company);
    }

    public List<CompanySummary> getCompanies() {
        // A live read-only view: later addCompany and removeCompany calls show through it, and
        // writing through it throws UnsupportedOperationException.
        return Collections.unmodifiableList(companies);
    }

    public void removeCompany(CompanySummary companySummary) {
        // Matches by CompanySummary.equals, so it removes the first value-equal entry, which need
        // not be the same instance.
        companies.remove(companySummary);
    }

    public String getLoginSuffix() {
        // Returns the text after the last '-': "ab-cd-42" gives "42". With no '-', lastIndexOf
        // returns -1, so the whole name is returned.
        return displayUserName.substring(displayUserName.lastIndexOf('-') + 1);
    }

    public String getLoginId() {
        return getLoginSuffix();
    }

    public String getUserFullName() {
        return userInfo.getFullName();
    }

    public void clearCryptoKey() {
        for (int i = 0; i < cryptoKey.length; i++) {
            cryptoKey[i] = 0;
        }
    }

    /**
     * The discount is what a prior purchase of the offline version earns.
     */
    public boolean hasPriorOfflinePurchase() {
        return hasDiscount();
    }

    public boolean hasDiscount() {
        // Both ends are excluded: 25 gives true, while 0 and 100 give false.
        return discountPercent > 0 && discountPercent < 100;
    }

    public void setCryptoKey(byte[] cryptoKey) {
        // The old key is zeroed first. The new key is stored as a copy, so the caller may clear
        // its own array afterwards.
        clearCryptoKey();
        this.cryptoKey = cryptoKey.clone();
    }

    public boolean isTwoFactorAuthEnabled() {
        return twoFactorAuthEnabled;
    }

    public void setTwoFactorAuthEnabled(boolean twoFactorAuthEnabled) {
        this.twoFactorAuthEnabled = twoFactorAuthEnabled;
    }

    public boolean isEndToEndEnabled() {
        return endToEndEnabled;
    }

    public void setEndToEndEnabled(boolean endToEndEnabled) {
        this.endToEndEnabled = endToEndEnabled;
        EventReporter.setSuspended(endToEndEnabled);
    }

    @Override
    public String toString() {
        return "User{" +
                "userInfo=" + userInfo +
                ", displayUserName='" + displayUserName + '\'' +
                ", cryptoKey=[hidden]" +
                ", companies=" + companies +
                ", featureSet=" + featureSet +
                ", discountPercent=" + discountPercent +
                ", twoFactorAuthEnabled=" + twoFactorAuthEnabled +
                ", endToEndEnabled=" + endToEndEnabled +
                '}';
    }

}
