/*
 * Groups a sample workspace's fields with its list of views. Like the other models, it only stores
 * what its setters are given, and every field starts as null.
 */
package com.zoho.reports.phone.domain.models;

import java.util.List;

/** A sample workspace of a department, with its views. */
public class SampleViewModel {
    private String department;
    private String connectorName;
    private String workspaceName;
    private String workspaceId;
    private String orgId;
    /**
     * A String, not a boolean, so callers compare its text rather than test it.
     */
    private String isDefault;
    /**
     * Stored apart from viewList; nothing here checks that it names a view in that list.
     */
    private String defaultView;
    private List<ReportViewModel> viewList;

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getConnectorName() {
        return connectorName;
    }

    public void setConnectorName(String connectorName) {
        this.connectorName = connectorName;
    }

    public String getWorkspaceName() {
        return workspaceName;
    }

    public void setWorkspaceName(String workspaceName) {
        this.workspaceName = workspaceName;
    }

    public String getWorkspaceId() {
        return workspaceId;
    }

    public void setWorkspaceId(String workspaceId) {
        this.workspaceId = workspaceId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getDefaultView() {
        return defaultView;
    }

    public void setDefaultView(String defaultView) {
        this.defaultView = defaultView;
    }

    public List<ReportViewModel> getViewList() {
        return viewList;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getViewList.
     */
    public void setViewList(List<ReportViewModel> viewList) {
        this.viewList = viewList;
    }
}
