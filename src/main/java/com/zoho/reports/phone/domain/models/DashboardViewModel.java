/*
 * Holds one dashboard's fields as whoever builds it sets them. There is no logic, so reads return
 * exactly the last value set, and null before any set. Every field, the times included, is a
 * String, so the times are neither parsed nor checked here, and any ordering by them is up to the
 * caller.
 */
package com.zoho.reports.phone.domain.models;

/** A dashboard of the user's own or a shared organisation. */
public class DashboardViewModel {
    private String id;
    private String name;
    private String description;
    /**
     * parentDbId and parentDbName are set independently, so nothing here keeps the id and the name
     * in step.
     */
    private String parentDbId;
    private String parentDbName;
    private String ownerZid;
    private String viewedTime;
    private String lastModifiedTime;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getParentDbId() {
        return parentDbId;
    }

    public void setParentDbId(String parentDbId) {
        this.parentDbId = parentDbId;
    }

    public String getParentDbName() {
        return parentDbName;
    }

    public void setParentDbName(String parentDbName) {
        this.parentDbName = parentDbName;
    }

    public String getOwnerZid() {
        return ownerZid;
    }

    public void setOwnerZid(String ownerZid) {
        this.ownerZid = ownerZid;
    }

    public String getViewedTime() {
        return viewedTime;
    }

    public void setViewedTime(String viewedTime) {
        this.viewedTime = viewedTime;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
