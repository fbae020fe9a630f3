/*
 * Holds access to a workspace: the workspace, the admin and active flags, and a timestamp fixed at
 * construction.
 */
package com.meltalor.network.auth;

import com.meltalor.business.history.Workspace;

public class CompanyAccess {

    public final Workspace company;
    public final boolean isAdmin;
    public final boolean isActive;

    /**
     * Set only by the constructor and read through getTimestamp.
     */
    private long timestamp;

    public CompanyAccess(Workspace company, boolean isAdmin, boolean isActive, long companyTimestamp) {
        this.company = company;
        this.isAdmin = isAdmin;
        this.isActive = isActive;
        this.timestamp = companyTimestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
