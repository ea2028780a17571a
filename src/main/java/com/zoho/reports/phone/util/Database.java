/*
 * Plain holder of one workspace, returned by ParserUtil.databaseParser and turned into a row by
 * CursorUtil.insertDatabaseList, which writes each field to its own column, ownerZUID to
 * SHAREDDB_OWNERZUID. isFav and isDefault are ints copied as they are, not booleans, so whatever
 * value the source gives is stored unchanged.
 */
package com.zoho.reports.phone.util;

/** A workspace as the workspace list responses give it. */
public class Database {
    private String dbName;
    private String ownerZUID;
    private int isFav;
    private String dbId;
    private String createdTime;
    private String remarks;
    private int isDefault;

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getOwnerZUID() {
        return ownerZUID;
    }

    public void setOwnerZUID(String ownerZUID) {
        this.ownerZUID = ownerZUID;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
