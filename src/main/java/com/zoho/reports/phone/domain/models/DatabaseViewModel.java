/*
 * Holds one workspace row's fields through plain getters and setters, with no logic; values start
 * as null, false or 0.
 */
package com.zoho.reports.phone.domain.models;

/** A workspace as the workspace list shows it. */
public class DatabaseViewModel {
    /**
     * Has both id and dbId, set separately; DbModelDiffUtil matches rows by id, not by dbId.
     */
    private String id;
    private String dbId;
    private String name;
    private String description;
    private String createdTime;
    private boolean shared;
    /**
     * A number rather than a boolean. isFav() returns it as is, and DbModelDiffUtil compares it
     * with ==, so any change of value counts as a changed row.
     */
    private int isFav;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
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

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public int isFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }
}
