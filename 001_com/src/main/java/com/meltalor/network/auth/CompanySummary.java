/*
 * Describes one company: its name, number, key, feature set, VAT and ownership flags, and offline
 * state. A company counts as offline whenever offlineSessionId is non-null, which is what
 * CompanyFormatter uses for its label. Equality compares every field except tag, and companyKey is
 * compared by content. Because of this, User.removeCompany removes any value-equal entry.
 */
package com.meltalor.network.auth;

import java.util.Arrays;
import java.util.Objects;

import org.apache.commons.lang.Validate;

import com.meltalor.network.features.FeatureSet;

public class CompanySummary {

    public String name;
    public final long timestamp;
    public final int companyNumber;
    public final byte[] companyKey;
    public final boolean vatRegistered;
    public final boolean owned;
    public final FeatureSet featureSet;
    public final boolean hasMultipleUsers;
    public String offlineSessionId;
    public boolean hasAlwaysBeenOffline;
    /**
     * Free-form label that defaults to empty and is excluded from equals, hashCode and toString.
     */
    public String tag = "";

    public CompanySummary(
            String name,
            long timestamp,
            int companyNumber,
            byte[] companyKey,
            FeatureSet featureSet,
            boolean vatRegistered,
            boolean owned,
            boolean hasMultipleUsers,
            String offlineSessionId,
            boolean hasAlwaysBeenOffline) {

        // The flags are assigned before validation. If name, companyKey or featureSet is null,
        // Validate.notNull throws IllegalArgumentException and the object is never returned.
        this.vatRegistered = vatRegistered;
        this.owned = owned;
        this.hasMultipleUsers = hasMultipleUsers;
        this.offlineSessionId = offlineSessionId;
        this.hasAlwaysBeenOffline = hasAlwaysBeenOffline;

        Validate.notNull(name);
        Validate.notNull(companyKey);
        Validate.notNull(featureSet);
        this.name = name;
        this.timestamp = timestamp;
        this.companyNumber = companyNumber;
        // Stored as given, with no copy, so later changes to the caller's array show here and in
        // equals.
        this.companyKey = companyKey;
        this.featureSet = featureSet;
    }

    /**
     * Unlike the constructor, this accepts null.
     */
    public void setName(String name) {
        this.name = name;
    }

    public boolean isOffline() {
        // Setting offlineSessionId to null through setOfflineSessionId makes the company count as
        // online again.
        return offlineSessionId != null;
    }

    public void setOfflineSessionId(String offlineSessionId) {
        this.offlineSessionId = offlineSessionId;
    }

    @Override
    public String toString() {
        return "CompanySummary{" +
                "name='" + name + '\'' +
                ", timestamp=" + timestamp +
                ", companyNumber=" + companyNumber +
                ", companyKey=" + Arrays.toString(companyKey) +
                ", isVatRegistered=" + vatRegistered +
                ", isOwned=" + owned +
                ", featureSet=" + featureSet +
                ", hasMultipleUsers=" + hasMultipleUsers +
                ", offlineSessionId='" + offlineSessionId + '\'' +
                ", hasAlwaysBeenOffline=" + hasAlwaysBeenOffline +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CompanySummary that = (CompanySummary) o;
        return timestamp == that.timestamp &&
                companyNumber == that.companyNumber &&
                vatRegistered == that.vatRegistered &&
                owned == that.owned &&
                hasMultipleUsers == that.hasMultipleUsers &&
                hasAlwaysBeenOffline == that.hasAlwaysBeenOffline &&
                Objects.equals(name, that.name) &&
                Arrays.equals(companyKey, that.companyKey) &&
                Objects.equals(featureSet, that.featureSet) &&
                Objects.equals(offlineSessionId, that.offlineSessionId);
    }

    @Override
    public int hashCode() {
        // name and offlineSessionId can change after construction, so the hash changes with them.
        // companyKey is hashed by content and folded in as 31 * result plus its hash.
        int result = Objects.hash(name, timestamp, companyNumber, vatRegistered, owned, featureSet, hasMultipleUsers, offlineSessionId, hasAlwaysBeenOffline);
        result = 31 * result + Arrays.hashCode(companyKey);
        return result;
    }

}
