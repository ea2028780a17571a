/*
 * Plain mutable holder for the detail fields of one notification, filled through setters and read
 * back through getters with no checks. The only computed accessor is getPreviousRole, which turns
 * the stored integer role code into a localized string through the given Context. Every other
 * getter returns its field as stored, so unset fields come back null, or 0 for failureCount.
 */
package com.zoho.reports.phone.notification.ViewModel;

import android.content.Context;

import com.zoho.reports.R;

import java.util.List;

public class NotificationMetadataModel {
    /**
     * Unlike the other fields, this name starts with a capital letter. Its setter assigns it
     * without this because the parameter name differs in case.
     */
    private String ExportInFoID;
    private String status;
    private String billingPeriod;
    private String retryDate;
    /**
     * Kept as a String, not a number, so callers must parse it before doing any arithmetic.
     */
    private String retryCount;
    private String zsoID;
    private String wsId;
    /**
     * A boxed Boolean that starts null, so unboxing getStopMail() into a boolean before it is set
     * throws NullPointerException.
     */
    private Boolean isStopMail;
    private String message;
    private String fileName;
    private String dbId;
    private String type;
    private String planName;
    private String versionId;
    private String connType;
    /**
     * Unlike retryCount, this is a primitive int and defaults to 0 when never set.
     */
    private int failureCount;
    /**
     * dataBridge, dataBridgeName and dataBridgeVersion are three independent fields; setting one
     * does not fill the others.
     */
    private String dataBridge;
    private String dataBridgeName;
    private String dataBridgeVersion;
    private String connectorName;
    /**
     * setUsers stores the caller's list reference and getUsers returns that same reference, so a
     * change made through either side is seen by both.
     */
    private List<String> users;
    /**
     * errorMessage and errorMsg are separate fields with separate accessors; writing one leaves
     * the other unchanged.
     */
    private String errorMessage;
    private String notificationID;
    /**
     * timeVal and lastFailureTime are kept as raw Strings, and no date parsing or formatting
     * happens in this class.
     */
    private String timeVal;
    private String scheduleType;
    private String objId;
    /**
     * An integer role code read only by getPreviousRole. The String field role below is stored
     * separately and is not derived from it.
     */
    private int previousRole;
    private String role;
    private String dataURL;
    private String viewName;
    private String fileType;
    private String errorMsg;
    private String lastFailureTime;

    public String getDataBridgeName() {
        return dataBridgeName;
    }

    public void setDataBridgeName(String dataBridgeName) {
        this.dataBridgeName = dataBridgeName;
    }


    public String getDataBridgeVersion() {
        return dataBridgeVersion;
    }

    public void setDataBridgeVersion(String dataBridgeVersion) {
        this.dataBridgeVersion = dataBridgeVersion;
    }

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public String getDataBridge() {
        return dataBridge;
    }

    public void setDataBridge(String dataBridge) {
        this.dataBridge = dataBridge;
    }

    public String getConnectorName() {
        return connectorName;
    }

    public void setConnectorName(String connectorName) {
        this.connectorName = connectorName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public void setFailureCount(int failureCount) {
        this.failureCount = failureCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(String retryCount) {
        this.retryCount = retryCount;
    }

    public String getRetryDate() {
        return retryDate;
    }

    public void setRetryDate(String retryDate) {
        this.retryDate = retryDate;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExportInFoID() {
        return ExportInFoID;
    }

    public void setExportInFoID(String exportInFoID) {
        ExportInFoID = exportInFoID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getZsoID() {
        return zsoID;
    }

    public void setZsoID(String zsoID) {
        this.zsoID = zsoID;
    }

    public String getWsId() {
        return wsId;
    }

    public void setWsId(String wsId) {
        this.wsId = wsId;
    }

    public Boolean getStopMail() {
        return isStopMail;
    }

    public void setStopMail(Boolean stopMail) {
        isStopMail = stopMail;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public String getVersionId(){
        return versionId;
    }

    public void setVersionId(String versionId){
        this.versionId=versionId;
    }

    public String getConnType(){
        return connType;
    }

    public void setConnType(String connType){
        this.connType=connType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }

    public String getTimeVal() {
        return timeVal;
    }

    public void setTimeVal(String timeVal) {
        this.timeVal = timeVal;
    }

    /**
     * Maps the code to a string resource: 1 gives notification_org_admin_role, 2 gives
     * notification_user_role and 3 gives notification_viewer_role. Any other value, including the
     * default 0 when setPreviousRole was never called, returns an empty string without touching
     * the Context. A null Context therefore fails only for codes 1 to 3.
     */
    public String getPreviousRole(Context context) {
        switch (previousRole){
            case 1:
                return context.getString(R.string.notification_org_admin_role);
            case 2:
                return context.getString(R.string.notification_user_role);
            case 3:
                return context.getString(R.string.notification_viewer_role);
            default:
                return "";
        }
    }

    /**
     * Any int is accepted. Values outside 1 to 3 are not rejected here, but getPreviousRole later
     * reads them back as an empty string.
     */
    public void setPreviousRole(int previousRole) {
        this.previousRole = previousRole;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public String getDataURL() {
        return dataURL;
    }

    public void setDataURL(String dataURL) {
        this.dataURL = dataURL;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getLastFailureTime() {
        return lastFailureTime;
    }

    public void setLastFailureTime(String lastFailureTime) {
        this.lastFailureTime = lastFailureTime;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }
}
