/*
 * Carries one view's fields, filled through setters; only equals and hashCode hold logic. Two
 * models match when their ids match, whatever their other fields say, so a list or set of them
 * treats a renamed or re-starred copy as the same view.
 */
package com.zoho.reports.phone.domain.models;

/** A view (report, table, dashboard, ...) of a workspace. Views are equal when their ids are. */
public class ReportViewModel {
    private String accessType;
    private String preview;
    private String id;
    private String name;
    private String description;
    private String type;
    /**
     * subType is an int while type is a String, and the two are set separately.
     */
    private int subType;
    /**
     * dbId and dbName are set independently; nothing here keeps them consistent.
     */
    private String dbId;
    private String dbName;
    private String viewedTime;
    private String parentViewId;
    private String folderId;
    /**
     * The creation and modification times and users are Strings stored as given; nothing here
     * parses or orders them.
     */
    private String createdTime;
    private String createdBy;
    private String lastModifiedTime;
    private String lastModifiedBy;
    private boolean shared;
    /**
     * An int, returned unchanged by isFav(), and 0 until set.
     */
    private int isFav;
    private String departmentName;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getViewedTime() {
        return viewedTime;
    }

    public void setViewedTime(String viewedTime) {
        this.viewedTime = viewedTime;
    }

    public String getParentViewId() {
        return parentViewId;
    }

    public void setParentViewId(String parentViewId) {
        this.parentViewId = parentViewId;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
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

    /** How the user may use the view; "0" is treated like a shared view (no share or export). Unknown: null. */
    public String getAccessType() {
        return accessType;
    }

    /** A preview image of the view handed back to the screen that opened it; none is made: null. */
    public String getPreview() {
        return preview;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    @Override
    public boolean equals(Object other) {
        // Compares only id. Two models with null ids are equal, and a model never equals an object
        // of an unrelated class; instanceof also accepts subclasses.
        return other instanceof ReportViewModel && java.util.Objects.equals(id, ((ReportViewModel) other).id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only id, giving 0 for a null id, so equal models land in
        // the same HashMap or HashSet bucket. Changing id after a model is added to such a set
        // leaves it filed under the old hash.
        return java.util.Objects.hashCode(id);
    }
}
