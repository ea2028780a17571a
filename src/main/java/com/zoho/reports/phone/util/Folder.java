/*
 * Plain holder of one folder, returned by the folder list parsers and written by
 * CursorUtil.insertFolders, which adds the workspace id itself. isDefault is kept as a boolean and
 * stored as 1 or 0, and folderIndex is stored unchanged in FOLDER_INDEX.
 */
package com.zoho.reports.phone.util;

/** A folder of a workspace. */
public class Folder {
    private String folderId;
    private String folderName;
    private String folderDesc;
    private int folderIndex;
    private boolean isDefault;

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderDesc() {
        return folderDesc;
    }

    public void setFolderDesc(String folderDesc) {
        this.folderDesc = folderDesc;
    }

    public int getFolderIndex() {
        return folderIndex;
    }

    public void setFolderIndex(int folderIndex) {
        this.folderIndex = folderIndex;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
