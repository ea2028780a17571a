package com.zoho.reports.phone.domain.models;

/** What the user may do with a view. */
public class PermissionVM {
    private boolean share;

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }
}
