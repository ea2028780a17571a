/*
 * Mutable holder for one notification entry, together with public integer type codes and status
 * strings for classifying such entries. Every field is set and read through plain accessors with
 * no logic, so the object carries only what the producer stored. viewList, commentsVM and
 * notificationJsonObject start non-null and isRead starts true. childNotification,
 * notificationMetadataModel, permissionVM, the boxed Boolean flags and all Strings start null.
 * Getters hand back the stored references, so lists and objects obtained from them are shared with
 * this instance.
 */
package com.zoho.reports.phone.notification.ViewModel;

import com.zoho.reports.comments.viewModel.CommentsVM;
import com.zoho.reports.phone.domain.models.PermissionVM;
import com.zoho.reports.phone.domain.models.ReportViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotificationViewModel {
    /**
     * Migration status strings, each a distinct exact value, so a status of WSfailure does not
     * equal MIGRATION_FAILURE under String.equals.
     */
    public static final String MIGRATION_FAILURE = "failure";
    public static final String MIGRATION_WS_FAILURE = "WSfailure";
    public static final String MIGRATION_WS_DELETED = "WSDeletedfailure";
    public static final String MIGRATION_SUCCESS = "success";
    /**
     * SHARE 1 and GROUP 2 continue with SCHEDULE_SUCCESS 3 up to MANAGEACTIONS 15, and no constant
     * here takes the value 8.
     */
    public static final int SHARE = 1;
    public static final int GROUP = 2;
    /**
     * The COMMENT_ codes run from 1 to 6 and reuse the numbers of SHARE, GROUP, SCHEDULE_SUCCESS,
     * SCHEDULE_FAIL, COMMENTING and ACCOUNT. A bare 5, for example, cannot tell
     * COMMENT_SHARED_REPORT from COMMENTING, so a reader must already know which set a stored
     * number belongs to.
     */
    public static final int COMMENT_MESSAGE = 1;
    public static final int COMMENT_AT_MENTION = 2;
    public static final int COMMENT_LIKE = 3;
    public static final int COMMENT_REPLY = 4;
    public static final int COMMENT_SHARED_REPORT = 5;
    public static final int COMMENT_ATTACHMENT = 6;
    public static final int SCHEDULE_SUCCESS = 3;
    public static final int SCHEDULE_FAIL = 4;
    public static final int COMMENTING = 5;
    public static final int ACCOUNT = 6;
    public static final int ALERT = 7;
    public static final int INPRODUCT = 9;
    public static final int WORKSPACEADMIN = 10;
    /**
     * PROGRESS_NOTIFICATION and INTEGRATION share the value 11. An equality check against one also
     * matches the other, and a switch can list only one of them as a case label.
     */
    public static final int PROGRESS_NOTIFICATION = 11;
    public static final int INTEGRATION = 11;
    public static final int ORG_ADMIN = 12;
    public static final int REQUEST_ACCESS = 13;
    public static final int DATASYNC = 14;
    public static final int MANAGEACTIONS = 15;
    /**
     * The negative codes -2 and -1 equal no other constant here. ANNOUNCEMENT uses 111, which is
     * also distinct, so none of the three collides with the 1 to 15 range.
     */
    public static final int TYPE_ANNOUNCEMEMT = -2 ;
    public static final int TYPE_NOTIFICATION = -1 ;
    public static final int ANNOUNCEMENT = 111 ;

    private String fromEmail;
    private String fromDisplayName;
    private String fromZuId;
    private String orgName;
    private String viewTitle;
    private String viewId;

    /**
     * A primitive int, so an unset type reads 0, which matches none of the constants declared
     * above.
     */
    private int type;
    private String message;
    private String subject;
    private String time;
    private String dbId;
    private String elapsedTime;
    private String dbName;
    private String domainName;
    private String roleName;
    private String workspaceName;
    private String groupName;
    private String groupId;
    /**
     * A long defaulting to 0. Its setter's parameter is named id, but the setter writes this
     * field.
     */
    private long timeId;
    /**
     * isSuccess, isSharedToGroup and isViewShared are boxed Booleans that start null. Unboxing
     * their getters into boolean before a setter runs throws NullPointerException.
     */
    private Boolean isSuccess;
    private Boolean isSharedToGroup;
    private String shareToMail;
    private String shareToStr;
    private Boolean isViewShared;
    private int viewType;
    private boolean hasPhoto = false;
    private String connectorService;
    private String connectorName;
    private String connDBInfoId;
    private String displayName;
    private String versionId;
    private String connType;
    private String response;
    /**
     * Starts as an empty ArrayList, so getViewList returns a usable list even if setViewList is
     * never called.
     */
    private List<ReportViewModel> viewList = new ArrayList<>();
    private String notificationID;

    private String announcementTitle;
    private String announcementDescription;

    private int count;
    private int notificationSubType;
    /**
     * commentsVM and notificationJsonObject are created with each instance. Their getters return
     * non-null objects until a setter replaces them, possibly with null.
     */
    private CommentsVM commentsVM = new CommentsVM();
    private JSONObject notificationJsonObject = new JSONObject();
    /**
     * Unlike viewList, this has no initial list, so getChildNotification returns null until
     * setChildNotification is called.
     */
    private List<NotificationMetadataModel> childNotification;
    /**
     * A new entry counts as read until setRead(false) is called.
     */
    private boolean isRead = true;
    private NotificationMetadataModel notificationMetadataModel;

    /**
     * Explicitly null, so getPermissionVM returns null until a PermissionVM is set.
     */
    private PermissionVM permissionVM = null;


    public List<NotificationMetadataModel> getChildNotification() {
        return childNotification;
    }

    public void setChildNotification(List<NotificationMetadataModel> childNotification) {
        this.childNotification = childNotification;
    }

    public Boolean getSharedToGroup() {
        return isSharedToGroup;
    }

    public void setSharedToGroup(Boolean sharedToGroup) {
        isSharedToGroup = sharedToGroup;
    }

    public String getShareToMail() {
        return shareToMail;
    }

    public void setShareToMail(String shareToMail) {
        this.shareToMail = shareToMail;
    }

    public String getShareToStr() {
        return shareToStr;
    }

    public void setShareToStr(String shareToStr) {
        this.shareToStr = shareToStr;
    }

    public Boolean getIsViewShared() {
        return isViewShared;
    }

    public void setIsViewShared(Boolean isViewShared) {
        this.isViewShared = isViewShared;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }


    public Boolean getSuccess() {
        return isSuccess;
    }

    public void setSuccess(Boolean success) {
        isSuccess = success;
    }

    public String getWorkspaceName() {
        return workspaceName;
    }

    public void setWorkspaceName(String workspaceName) {
        this.workspaceName = workspaceName;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getConnDBInfoId() {
        return connDBInfoId;
    }

    public void setConnDBInfoId(String connDBInfoId) {
        this.connDBInfoId = connDBInfoId;
    }

    public String getConnectorService() {
        return connectorService;
    }

    public void setConnectorService(String connectorService) {
        this.connectorService = connectorService;
    }

    public String getConnectorName() {
        return connectorName;
    }

    public void setConnectorName(String connectorName) {
        this.connectorName = connectorName;
    }

    public String getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * Returns the live list, not a copy, so adding or removing items through it changes this
     * entry.
     */
    public List<ReportViewModel> getViewList() {
        return viewList;
    }

    /**
     * Replaces the list reference outright; passing null makes getViewList return null afterwards.
     */
    public void setViewList(List<ReportViewModel> viewList) {
        this.viewList = viewList;
    }

    public String getFromDisplayName() {
        return fromDisplayName;
    }

    public void setFromDisplayName(String fromDisplayName) {
        this.fromDisplayName = fromDisplayName;
    }

    public String getFromEmail() {
        return fromEmail;
    }

    public void setFromEmail(String fromEmail) {
        this.fromEmail = fromEmail;
    }

    public String getFromZuId() {
        return fromZuId;
    }

    public void setFromZuId(String fromZuId) {
        this.fromZuId = fromZuId;
    }

    public String getViewTitle() {
        return viewTitle;
    }

    public void setViewTitle(String viewTitle) {
        this.viewTitle = viewTitle;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public String getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public boolean isHasPhoto() {
        return hasPhoto;
    }

    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public String getAnnouncementTitle() {
        return announcementTitle;
    }

    public void setAnnouncementTitle(String announcementTitle) {
        this.announcementTitle = announcementTitle;
    }

    public String getAnnouncementDescription() {
        return announcementDescription;
    }

    public void setAnnouncementDescription(String announcementDescription) {
        this.announcementDescription = announcementDescription;
    }

    public int getCount() {
        return count;
    }

    /**
     * No bound or sign check is made when count is set.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getNotificationSubType() {
        return notificationSubType;
    }

    /**
     * A plain int starting at 0. Nothing here ties its value to the COMMENT_ codes or to any other
     * constant set.
     */
    public void setNotificationSubType(int notificationSubType) {
        this.notificationSubType = notificationSubType;
    }

    /**
     * Returns the stored JSONObject itself, so any puts a caller makes on it are kept in this
     * entry.
     */
    public JSONObject getNotificationJsonObject() {
        return notificationJsonObject;
    }

    public void setNotificationJsonObject(JSONObject notificationJsonObject) {
        this.notificationJsonObject = notificationJsonObject;
    }

    public NotificationMetadataModel getNotificationMetadataModel() {
        return notificationMetadataModel;
    }

    /**
     * Holds one NotificationMetadataModel for the entry, set independently of the
     * childNotification list of such models.
     */
    public void setNotificationMetadataModel(NotificationMetadataModel notificationMetadataModel) {
        this.notificationMetadataModel = notificationMetadataModel;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getTimeId() {
        return timeId;
    }

    public void setTimeId(long id) {
        this.timeId = id;
    }

    public CommentsVM getCommentsVM() {
        return commentsVM;
    }

    public void setCommentsVM(CommentsVM commentsVM) {
        this.commentsVM = commentsVM;
    }

    public PermissionVM getPermissionVM() {
        return permissionVM;
    }

    public void setPermissionVM(PermissionVM permissionVM) {
        this.permissionVM = permissionVM;
    }
}
