/*
 * Turns a NotificationViewModel into Android notifications. It picks a title, body text, channel
 * id and name, group key and tap target from the model's numeric type and subtype, then posts
 * through the system NotificationManager. buildNotification posts two notifications per call: a
 * group summary under the caller's nId and a child under a time-derived id.
 * buildNotificationBelowN posts a single notification. For comment notifications (type 5), Like
 * and Reply actions send broadcasts to NotificationReceiver carrying the model's JSON. The helpers
 * read strings through the constructor's context, while both build methods use the context passed
 * to them for the system service and PendingIntents.
 */
package com.zoho.reports.phone.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.zoho.reports.R;
import com.zoho.reports.phone.domain.models.ReportViewModel;
import com.zoho.reports.phone.notification.ViewModel.NotificationViewModel;
import com.zoho.reports.phone.reportsMainLanding.ReportsLandingActivity;
import com.zoho.reports.phone.util.AppUtil;
import com.zoho.reports.reportsWebView.presenter.view.ViewDetailsActivity;

import java.util.Objects;

/**
 * Holds one Context and the last builder and id used. Each build call overwrites
 * notificationBuilder, and buildNotification also overwrites notificationId, so concurrent builds
 * on one instance would share that state.
 */
public class NotificationUtil {

    public static NotificationUtil instance;

    /**
     * Every private helper resolves its localized strings through this context, and getReplyAction
     * and getLikeAction also use it to build their intents. It must be set by the constructor
     * before any of them runs.
     */
    private Context context;
    /**
     * Only clearAllNotification assigns this field. Both build methods fetch their own local
     * NotificationManager, which shadows it.
     */
    NotificationManager notificationManager;

    /**
     * These labels feed getChannelId, prefixed with "Channel_", and getGroup, prefixed with
     * "Group_". Comment notifications (type 5), for example, become channel "Channel_Comments" and
     * group "Group_Comments".
     */
    final String channelShare = "Share";
    final String channelAdmin = "Admin";
    final String channelAlerts = "Alerts";
    final String channelComments = "Comments";
    final String channelWarnings = "Warnings";
    final String channelGroup = "Group";
    final String channelAccount = "Account";
    final String channelDatasync = "Datasync";
    final String channelCommon = "Common";

    /**
     * Reassigned on every build call. After buildNotification it holds the group summary; after
     * buildNotificationBelowN it holds the one posted notification.
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * buildNotification overwrites this with a time-based value and then adds one to it for the
     * child notification. buildNotificationBelowN declares a local of the same name, so it leaves
     * this field alone.
     */
    private int notificationId = 1;

    /**
     * This is stored as an extra value under KEY_INTENT_REPLY so the receiver can tell a reply
     * broadcast apart. It is not the PendingIntent request code, which getReplyAction computes as
     * 2 * nId.
     */
    public static final int REQUEST_CODE_REPLY = 101;
    public static final String KEY_INTENT_REPLY = "keyintentReply";

    /**
     * Stored under KEY_INTENT_LIKE as a marker on like broadcasts. The PendingIntent request code
     * is 2 * nId + 1, set separately in getLikeAction.
     */
    public static final int  REQUEST_CODE_LIKE = 201;
    public static final String KEY_INTENT_LIKE = "keyintentLike";

    /**
     * getIntent sets this extra to true on every type-specific intent it builds. The fallback
     * landing intent gets the "from" extra instead.
     */
    public static final String NOTIFICATION_EXTRA = "fromNotification";

    /**
     * This is the RemoteInput result key for the inline Reply action. The text the user types is
     * delivered to the receiver under this key.
     */
    public static final String NOTIFICATION_REPLY = "NotificationReply";
    public static final String NOTIFICATION_LIKE = "NotificationLike";

    /**
     * Stores the context used by all of the string and intent helpers. No other setup happens
     * here.
     */
    public NotificationUtil(Context context) {
        this.context = context;
    }

    /**
     * Cancels every notification this app has posted, including group summaries and their
     * children. The manager is fetched and cached in the field on each call.
     */
    public void clearAllNotification(){
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }


    /**
     * Builds the body text by switching on getType() and then, for most types, on
     * getNotificationSubType(). A type or subtype with no matching case appends nothing, so the
     * result is an empty string. Each build method calls this twice per builder (for bigText and
     * contentText), so buildNotification runs it four times.
     */
    private String contextText(NotificationViewModel notificationViewModel) {
        StringBuilder context = new StringBuilder("");
        switch (notificationViewModel.getType()) {
            // share
            case 1: {
                // The plural strings include the view count. For example, three views shared to a
                // group use groupshareN with the sender, 3, the group and the database name. An
                // empty view list matches neither branch and leaves the body empty.
                if (notificationViewModel.getViewList().size() > 1) {
                    if (notificationViewModel.getSharedToGroup())
                        context.append(this.context.getString(R.string.notifications_category_detail_groupshareN,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getViewList().size(),
                                notificationViewModel.getGroupName(), notificationViewModel.getDbName()));
                    else
                        context.append(this.context.getString(R.string.notifications_category_detail_shareN,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getViewList().size(),
                                notificationViewModel.getDbName()));
                } else if (notificationViewModel.getViewList().size() == 1) {
                    if (notificationViewModel.getSharedToGroup())
                        context.append(this.context.getString(R.string.notifications_category_detail_groupshare1,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getGroupName(),
                                notificationViewModel.getDbName()));
                    else
                        context.append(this.context.getString(R.string.notifications_category_detail_share1,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getDbName()));
                }
                break;
            }
            // group
            case 2: {
                // Subtype 1 means added to a group. Every other subtype, not only a specific
                // removal code, produces the removal text.
                if (notificationViewModel.getNotificationSubType() == 1) {
                    context.append(this.context.getString(R.string.notifications_category_detail_group_add,
                            notificationViewModel.getFromDisplayName(), notificationViewModel.getGroupName(), notificationViewModel.getDbName()));
                } else {
                    context.append(this.context.getString(R.string.notifications_category_detail_group_remove,
                            notificationViewModel.getFromDisplayName(), notificationViewModel.getGroupName(), notificationViewModel.getDbName()));
                }
                break;
            }
            // workspace admin
            case 10: {
                context.append(this.context.getString(R.string.notifications_category_detail_wsAdmin,
                        notificationViewModel.getFromDisplayName(), notificationViewModel.getDbName()));
                break;
            }
            // alert
            case 7: {
                // The body is the subject, a space, then the message. StringBuilder.append writes
                // "null" for a null String, so a missing subject or message appears literally.
                context.append(notificationViewModel.getSubject());
                context.append(" ");
                context.append(notificationViewModel.getMessage());
                break;
            }
            // account
            case 6: {
                // Only subtypes 1, 2, 4, 5, 6 and 7 produce text. Any other account subtype leaves
                // the body empty.
                switch (notificationViewModel.getNotificationSubType()) {
                    case 1:
                        // Exactly one user selects the singular string. Any other count, including
                        // zero, uses the plural string with that count as its second argument.
                        if (notificationViewModel.getNotificationMetadataModel().getUsers().size() == 1)
                            context.append(this.context.getString(R.string.notification_add_user,
                                    notificationViewModel.getFromDisplayName(), notificationViewModel.getDomainName()));
                        else
                            context.append(this.context.getString(R.string.notification_add_multiple_user,
                                    notificationViewModel.getFromDisplayName(), notificationViewModel.getNotificationMetadataModel().getUsers().size(),
                                    notificationViewModel.getDomainName()));
                        break;
                    case 2:
                        if (notificationViewModel.getNotificationMetadataModel().getUsers().size() == 1)
                            context.append(this.context.getString(R.string.notification_remove_user,
                                    notificationViewModel.getFromDisplayName(), notificationViewModel.getDomainName()));
                        else
                            context.append(this.context.getString(R.string.notification_remove_multiple_user,
                                    notificationViewModel.getFromDisplayName(), notificationViewModel.getNotificationMetadataModel().getUsers().size(),
                                    notificationViewModel.getDomainName()));
                        break;
                    case 4:
                        context.append(this.context.getString(R.string.notification_remove_database,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getDisplayName()));
                        break;
                    case 6:
                        context.append(this.context.getString(R.string.notification_invite_user,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getOrgName()));
                        break;
                    case 5:
                        context.append(this.context.getString(R.string.notification_account_takeover,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getOrgName()));
                        break;
                    case 7:
                        context.append(this.context.getString(R.string.notification_share_reminder));
                        break;
                }
                break;
            }
            // data sync
            case 14: {
                // Subtypes 0, 1, 3, 4 and 5 are handled, and each one formats the connector and
                // database name. Subtype 2 and unknown subtypes leave the body empty.
                switch (notificationViewModel.getNotificationSubType()) {
                    case 0:
                        context.append(this.context.getString(R.string.notification_data_sync_success_message,
                                notificationViewModel.getConnectorName(), notificationViewModel.getDbName()));
                        break;
                    case 1:
                        context.append(this.context.getString(R.string.notification_data_sync_failure_message,
                                notificationViewModel.getConnectorName(), notificationViewModel.getDbName()));
                        break;
                    case 3:
                        context.append(this.context.getString(R.string.notification_data_sync_disabled_message,
                                notificationViewModel.getConnectorName(), notificationViewModel.getDbName()));
                        break;
                    case 4:
                        context.append(this.context.getString(R.string.notification_data_initial_fetch_success_message,
                                notificationViewModel.getConnectorName(), notificationViewModel.getDbName()));
                        break;
                    case 5:
                        context.append(this.context.getString(R.string.notification_data_initial_fetch_failure_message,
                                notificationViewModel.getConnectorName(), notificationViewModel.getDbName()));
                        break;
                }
                break;
            }
            // comments
            case 5: {
                // The headline is built separately and appended before the comment content. A
                // subtype outside 1 to 6 gives an empty headline, but the content below is still
                // added.
                StringBuilder commentString = new StringBuilder("");
                if (notificationViewModel.getNotificationSubType() == 1)
                    commentString.append(this.context.getString(R.string.notifications_category_detail_comment,
                            notificationViewModel.getFromDisplayName(), notificationViewModel.getViewTitle()));
                else if (notificationViewModel.getNotificationSubType() == 6)
                    commentString.append(this.context.getString(R.string.notifications_category_detail_shared_file,
                            notificationViewModel.getFromDisplayName(), notificationViewModel.getViewTitle()));

                else if (notificationViewModel.getNotificationSubType() == 2)
                    commentString.append(this.context.getString(R.string.notifications_category_detail_mention,
                            notificationViewModel.getFromDisplayName(), notificationViewModel.getViewTitle()));
                else if (notificationViewModel.getNotificationSubType() == 3)
                    commentString.append(this.context.getString(R.string.notifications_category_detail_liked,
                            notificationViewModel.getFromDisplayName(), notificationViewModel.getViewTitle()));
                else if (notificationViewModel.getNotificationSubType() == 4)
                    commentString.append(this.context.getString(R.string.notifications_category_detail_replied,
                            notificationViewModel.getFromDisplayName(), notificationViewModel.getViewTitle()));
                else if (notificationViewModel.getNotificationSubType() == 5)
                    commentString.append(this.context.getString(R.string.notifications_category_detail_shared_report,
                            notificationViewModel.getFromDisplayName(), notificationViewModel.getViewTitle()));
                context.append(commentString);
                // Non-empty content goes on its own line. Html.fromHtml returns styled text, but
                // appending it to a StringBuilder keeps only the characters, so tags are dropped
                // and the final String carries no styling.
                if (!TextUtils.isEmpty(notificationViewModel.getCommentsVM().getContent())) {
                    context.append("\n");
                    // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24 (N).
                    // Older releases fall back to the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        context.append(Html.fromHtml(notificationViewModel.getCommentsVM().getContent(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        context.append(Html.fromHtml(notificationViewModel.getCommentsVM().getContent()));
                    }
                } else if (notificationViewModel.getNotificationSubType() == 6) {
                    context.append("\n");
                    context.append("(").append(this.context.getResources().getString(R.string.comment_notification_attachment).toUpperCase()).append(" )");
                }
                break;
            }
            // scheduled import failure
            case 4: {
                // The schedule source depends on the subtype: subtype 2 uses the data URL, 3 or 8
                // use the connector name, and any other subtype uses the file type. qtrName
                // becomes the email-schedule label for 6, the data-sync label for 5, and the
                // scheduled-import label otherwise.
                String schedule, qtrName;
                int subType = notificationViewModel.getNotificationSubType();
                if (subType == 2)
                    schedule = notificationViewModel.getNotificationMetadataModel().getDataURL();
                else if (subType == 8 || subType == 3)
                    schedule = notificationViewModel.getNotificationMetadataModel().getConnectorName();
                else
                    schedule = notificationViewModel.getNotificationMetadataModel().getFileType();
                switch (subType) {
                    case 6:
                        qtrName = this.context.getString(R.string.notifications_EmailSchedule);
                        break;
                    case 5:
                        qtrName = this.context.getString(R.string.notifications_DataSynchronization);
                        break;
                    default:
                        qtrName = this.context.getString(R.string.notifications_scheduledImport);
                        break;
                }
                // The stopMail flag chooses between the stopped and failure wording. That word is
                // passed as the first argument of the subject format, along with the database
                // name.
                String type = notificationViewModel.getNotificationMetadataModel().getStopMail() ? this.context
                        .getString(R.string.notification_stopped_alert_message)
                        : this.context.getString(R.string.notification_failure_alert_message);
                String subject = qtrName + " "
                        + this.context.getString(R.string.notification_scheduleimport_failure_message, type, notificationViewModel.getDbName());
                String msg1;
                // Data-sync failures (subtype 5) replace the schedule-based sentence with one that
                // names the connector. In that case the schedule value computed above does not
                // appear in the text.
                if (subType == 5) {
                    msg1 = this.context.getString(R.string.notification_datasync_failure_suffix,
                            notificationViewModel.getNotificationMetadataModel().getConnectorName());
                } else {
                    // Precedence is stopMail first (the message includes the failure count), then
                    // subtype 2 (web import, with the server's error message), then the generic
                    // import suffix. For example, subtype 2 with stopMail false gives "<import
                    // message> <dataURL> <web import suffix with errorMsg>".
                    String error = notificationViewModel.getNotificationMetadataModel().getStopMail() ?
                            this.context.getString(R.string.notification_schedule_stop_message, notificationViewModel.getNotificationMetadataModel().getFailureCount()) :
                            subType == 2 ?
                                    this.context.getString(R.string.notification_web_import_suffix, notificationViewModel.getNotificationMetadataModel().getErrorMsg()) :
                                    this.context.getString(R.string.notification_schedule_import_suffix);
                    msg1 = this.context.getString(R.string.notification_schedule_import_message) + " " + schedule + " " + error;
                }

                // The final layout is the subject, a newline, msg1, a newline, the data bridge
                // line, a blank line, and then the last failure time.
                context.append(subject);
                context.append("\n")
                        .append(msg1).append("\n")
                        .append(this.context.getString(R.string.notification_databridge_title, notificationViewModel.getNotificationMetadataModel().getDataBridge()));
                context.append("\n\n")
                        .append(this.context.getString(R.string.notifications_scheduleFail_lastFailureTime, notificationViewModel.getNotificationMetadataModel().getLastFailureTime()));
                break;
            }
            // workspace update
            case 11:
                // Workspace updates handle subtypes 4, 1, 3, 2, 17 and 16. Any other subtype
                // leaves the body empty.
                switch (notificationViewModel.getNotificationSubType()) {
                    case 4:
                        context.append(this.context.getString(R.string.notification_template_import_message,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getDbName()));

                        break;
                    case 1:
                        context.append(this.context.getString(R.string.notification_databridge_update_success_message,
                                notificationViewModel.getNotificationMetadataModel().getDataBridgeName(),
                                notificationViewModel.getNotificationMetadataModel().getDataBridgeVersion()));
                        break;
                    case 3:
                        context.append(this.context.getString(R.string.notification_databridge_update_fail_message,
                                notificationViewModel.getNotificationMetadataModel().getDataBridgeName(),
                                notificationViewModel.getNotificationMetadataModel().getDataBridgeVersion()));
                        break;
                    case 2:
                        String status;
                        // A switch on a String throws NullPointerException when the value is null,
                        // so subtype 2 requires the metadata type to be set. Values other than the
                        // two named cases fall to the renewal branch.
                        switch (notificationViewModel.getNotificationMetadataModel().getType()) {
                            case "recurringFailure":
                                status = this.context.getString(R.string.notification_subscription_renew_failure_header);
                                context.append(status);
                                context.append("\n");
                                String failure = this.context.getString(R.string.notification_renew_failed_message);
                                context.append(failure);
                                break;
                            case "retryFailure":
                                // The retry count is compared as the string "3" with the null-safe
                                // Objects.equals. "3" gives the renewal reminder header and
                                // message. Any other value, including null, gives the cancellation
                                // header and the payment failure message.
                                status = Objects.equals(notificationViewModel.getNotificationMetadataModel().getRetryCount(), "3") ?
                                        this.context.getString(R.string.notification_subscription_renew_reminder_header) :
                                        this.context.getString(R.string.notification_subscription_cancel_header);
                                context.append(status);
                                context.append("\n");
                                String reason = "";
                                if (Objects.equals(notificationViewModel.getNotificationMetadataModel().getRetryCount(), "3"))
                                    reason = this.context.getString(R.string.notification_subscription_renew_reminder_message);
                                else
                                    reason = this.context.getString(R.string.notification_payment_failure_message);
                                context.append(reason).append("\n\n");
                                String suffix = this.context.getString(R.string.notification_renew_reminder_suffix);
                                context.append(suffix);
                                break;
                            default:
                                // Only the exact, case-sensitive role "admin" gets the renewal
                                // header and message. Every other role, or null, gets the
                                // assistance variants; both formats include the org name.
                                status = Objects.equals(notificationViewModel.getNotificationMetadataModel().getRole(), "admin") ?
                                        this.context.getString(R.string.notification_subscription_renewal_header) :
                                        this.context.getString(R.string.notification_subscription_renewal_assistance_header);
                                context.append(status);
                                context.append("\n");
                                String message = "";
                                if (Objects.equals(notificationViewModel.getNotificationMetadataModel().getRole(), "admin"))
                                    message = this.context.getString(R.string.notification_subscription_renewal_message, notificationViewModel.getOrgName());
                                else
                                    message = this.context.getString(R.string.notification_subscription_renewal_assistance_message, notificationViewModel.getOrgName());
                                context.append(message);
                                break;
                        }
                        break;

                    // Status "success" selects the success header and anything else selects the
                    // failure header. In both cases the metadata message follows on the next line.
                    case 17:
                        String successStatus;
                        if (Objects.equals(notificationViewModel.getNotificationMetadataModel().getStatus(), "success"))
                            successStatus = this.context.getString(R.string.notification_migration_success_header);
                        else
                            successStatus = this.context.getString(R.string.notification_migration_failure_header);
                        context.append(successStatus);
                        context.append("\n");
                        context.append(notificationViewModel.getNotificationMetadataModel().getMessage());
                        break;
                    // Status "failure" shows the failed header plus the metadata message. Any
                    // other status shows the download header, followed by the workspace-failure
                    // text, the workspace-deleted text, or by default the download message naming
                    // the file.
                    case 16:
                        if (Objects.equals(notificationViewModel.getNotificationMetadataModel().getStatus(), "failure")) {
                            successStatus = this.context.getString(R.string.notification_migration_failed_header);
                            context.append(successStatus);
                            context.append("\n");
                            context.append(notificationViewModel.getNotificationMetadataModel().getMessage());
                        } else {
                            successStatus = this.context.getString(R.string.notification_migration_file_download_header);
                            context.append(successStatus);
                            context.append("\n");
                            if (Objects.equals(notificationViewModel.getNotificationMetadataModel().getStatus(), "WSfailure")) {
                                String message = this.context.getString(R.string.notification_migration_ws_failure_message);
                                context.append(message);
                            } else if (Objects.equals(notificationViewModel.getNotificationMetadataModel().getStatus(), "WSDeletedfailure")) {
                                String message = this.context.getString(R.string.notification_migration_ws_deleted_message);
                                context.append(message);
                            } else {
                                String fileDownloadMessage = this.context.getString(R.string.notification_migration_file_download_message, notificationViewModel.getNotificationMetadataModel().getFileName());
                                context.append(fileDownloadMessage);
                            }
                        }
                        break;
                }
                break;
            // request access
            case 13:
                // Formats the requester, the view title and the workspace name into a single line.
                context.append(this.context.getString(R.string.notification_request_access_message,
                        notificationViewModel.getFromDisplayName(), notificationViewModel.getViewTitle(), notificationViewModel.getWorkspaceName()));
                break;

            // account alert
            case 15:
                // The account-alert subtypes handled are 5 to 15 except 4. Subtypes 5, 6 and 7
                // also pass the previous role, resolved with this.context. Any other subtype
                // leaves the body empty.
                switch (notificationViewModel.getNotificationSubType()) {
                    case 15:
                        context.append(this.context.getString(R.string.notification_add_role_workspace_message,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getRoleName(), notificationViewModel.getDbName()));
                        break;
                    case 10:
                        context.append(this.context.getString(R.string.notification_remove_user_message,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getOrgName()));
                        break;
                    case 12:
                        context.append(this.context.getString(R.string.notification_user_role_change_user_workspace_message,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getDbName()));
                        break;
                    case 5:
                        context.append(this.context.getString(R.string.notification_user_role_change_user_org_message,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getNotificationMetadataModel().getPreviousRole(this.context), notificationViewModel.getOrgName()));
                        break;
                    case 13:
                        context.append(this.context.getString(R.string.notification_user_role_change_admin_workspace_message,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getDbName()));
                        break;
                    case 6:
                        context.append(this.context.getString(R.string.notification_user_role_change_org_admin_org_message,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getNotificationMetadataModel().getPreviousRole(this.context), notificationViewModel.getOrgName()));
                        break;
                    case 14:
                        context.append(this.context.getString(R.string.notification_user_role_change_custom_role_workspace_message,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getRoleName(), notificationViewModel.getDbName()));
                        break;
                    case 7:
                        context.append(this.context.getString(R.string.notification_user_role_change_viewer_org_message,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getNotificationMetadataModel().getPreviousRole(this.context), notificationViewModel.getOrgName()));
                        break;
                    case 9:
                        context.append(this.context.getString(R.string.notification_add_viewer_org_message,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getOrgName()));
                        break;
                    case 11:
                        context.append(this.context.getString(R.string.notification_add_org_admin_org_message,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getOrgName()));
                        break;
                    case 8:
                        context.append(this.context.getString(R.string.notification_add_user_org_message,
                                notificationViewModel.getFromDisplayName(), notificationViewModel.getOrgName()));
                        break;

                }
                break;
        }
        // Returns the accumulated text, or an empty string when no branch appended anything.
        return String.valueOf(context);
    }

    /**
     * Maps the type to one of five settings labels. Types 1, 10, 13 and any unknown type use the
     * share label, and 6, 11 and 15 all use the account label. For example, type 15 gets the
     * account title.
     */
    private String getTitle(NotificationViewModel notificationViewModel) {
        String title = "";
        switch (notificationViewModel.getType()) {
            case 1: {
                title = this.context.getString(R.string.notificationSettings_action_share);
                break;
            }
            case 2: {
                title = this.context.getString(R.string.notificationSettings_action_group);
                break;
            }
            case 5: {
                title = this.context.getString(R.string.notificationSettings_action_comment);
                break;
            }
            case 4: {
                title = this.context.getString(R.string.notificationSettings_action_schedule);
                break;
            }
            case 6: {
                title = this.context.getString(R.string.notificationSettings_action_account);
                break;
            }
            case 10: {
                title = this.context.getString(R.string.notificationSettings_action_share);
                break;
            }
            case 7: {
                title = this.context.getString(R.string.notificationSettings_action_alert);
                break;
            }
            case 14: {
                title = this.context.getString(R.string.notificationSettings_action_datasync);
                break;
            }
            case 11:
                title = this.context.getString(R.string.notificationSettings_action_account);
                break;
            case 13:
                title = this.context.getString(R.string.notificationSettings_action_share);
                break;
            case 15:
                title = this.context.getString(R.string.notificationSettings_action_account);
                break;
            default: {
                title = this.context.getString(R.string.notificationSettings_action_share);
                break;
            }
        }
        return title;
    }

    /**
     * Chooses the activity a tap should open. Types 1, 2, 10, 15, 5 and 7 get a dedicated intent;
     * every other type, for example 4, 6, 11, 13 or 14, falls through to the landing activity at
     * the end.
     */
    private Intent getIntent(NotificationViewModel notificationViewModel, int nId) {
        Intent intent = null;
        switch (notificationViewModel.getType()) {
            case 1:
                // Two or more shared views open the workspace screen. NEW_TASK combined with
                // CLEAR_TASK clears any existing task before that activity starts.
                if (notificationViewModel.getViewList().size() >= 2) {
                    intent = new Intent(this.context, WorkspaceDownloadActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("dbId", notificationViewModel.getDbId());
                    intent.putExtra("dbName", notificationViewModel.getDbName());
                    break;
                }
                // A single shared view opens directly. At least one view is expected here, because
                // get(0) on an empty list throws IndexOutOfBoundsException.
                ReportViewModel view = notificationViewModel.getViewList().get(0);
                Intent intentDashBoards = new Intent(this.context, ViewDetailsActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing ViewDetailsActivity at the top of the
                // stack receives the intent through onNewIntent instead of a new instance being
                // created.
                intentDashBoards.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentDashBoards.putExtra("viewId", view.getId());
                intentDashBoards.putExtra("viewName", view.getName());
                intentDashBoards.putExtra("viewDesc", view.getDescription());
                intentDashBoards.putExtra("dbId", view.getDbId());
                intentDashBoards.putExtra("viewSubType", view.getSubType());
                intent = intentDashBoards;
                break;
            // Group, workspace-admin and account-alert notifications all open the workspace screen
            // with the database id and name, in a new task.
            case 2:
            case 10:
            case 15:
                intent = new Intent(this.context, WorkspaceDownloadActivity.class);
                intent.putExtra("dbId", notificationViewModel.getDbId());
                intent.putExtra("dbName", notificationViewModel.getDbName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            // Comment notifications open the view with the comment panel showing. canComment is
            // always true, and the subtype is passed so the screen can react to it.
            case 5:
                intent = new Intent(this.context, ViewDetailsActivity.class);
                intent.putExtra("fromNotificationClick", true);
                intent.putExtra("viewName", notificationViewModel.getViewTitle());
                intent.putExtra("viewDesc", "");
                intent.putExtra("viewId", notificationViewModel.getViewId());
                intent.putExtra("dbId", notificationViewModel.getDbId());
                intent.putExtra("commentSubType", notificationViewModel.getNotificationSubType());
                // Only replies (subtype 4) also carry the id of the comment being replied to.
                // notificationCommentId is put again just below, so every subtype carries it.
                if (notificationViewModel.getNotificationSubType() == 4) {
                    intent.putExtra("notificationCommentId", notificationViewModel.getCommentsVM().getCommentsId());
                    intent.putExtra("commentReplyToId", notificationViewModel.getCommentsVM().getReplyToCommentId());

                }
                intent.putExtra("notificationCommentId", notificationViewModel.getCommentsVM().getCommentsId());
                intent.putExtra("canComment", true);

                // When the model has no permission object, sharing is disabled rather than
                // assumed.
                if (notificationViewModel.getPermissionVM() != null)
                    intent.putExtra("canShare", notificationViewModel.getPermissionVM().isShare());
                else
                    intent.putExtra("canShare", false);

                intent.putExtra("showComment", true);
                break;
            // A ReportViewModel is filled only to carry the view's id, name, database and subtype
            // into the extras. Its description is never set here, so viewDesc is whatever
            // getDescription returns by default.
            case 7:
                ReportViewModel reportViewModel = new ReportViewModel();
                reportViewModel.setId(notificationViewModel.getViewId());
                reportViewModel.setName(notificationViewModel.getViewTitle());
                reportViewModel.setDbId(notificationViewModel.getDbId());
                reportViewModel.setSubType(notificationViewModel.getViewType());
                Intent intentLaunch = new Intent(this.context, ViewDetailsActivity.class);
                intentLaunch.putExtra("viewId", reportViewModel.getId());
                intentLaunch.putExtra("viewName", reportViewModel.getName());
                intentLaunch.putExtra("viewDesc", reportViewModel.getDescription());
                intentLaunch.putExtra("dbId", reportViewModel.getDbId());
                intentLaunch.putExtra("viewSubType", reportViewModel.getSubType());
                intentLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent = intentLaunch;
                break;
        }
        // Every type-specific intent is tagged with NOTIFICATION_EXTRA. Unmatched types instead
        // get the landing activity with "from" set to "fromNotification".
        if (intent!=null)
            intent.putExtra(NOTIFICATION_EXTRA,true);
        else
        {
            intent = new Intent(this.context, ReportsLandingActivity.class);
            intent.putExtra("from","fromNotification");
        }
        return intent;
    }

    /**
     * Gives the user-visible channel name on API 26 and up, using the same label mapping as
     * getTitle. There is no default branch, so an unknown type returns an empty string.
     */
    private String getChannelName(NotificationViewModel notificationViewModel)
    {
        String channelName = "";
        switch (notificationViewModel.getType()) {
            case 2: {
                channelName = context.getString(R.string.notificationSettings_action_group);
                break;
            }
            case 1: {
                channelName = context.getString(R.string.notificationSettings_action_share);
                break;
            }
            case 10:{
                channelName = context.getString(R.string.notificationSettings_action_share);
                break;
            }
            case 5: {
                channelName = context.getString(R.string.notificationSettings_action_comment);
                break;
            }
            case 4: {
                channelName = context.getString(R.string.notificationSettings_action_schedule);
                break;
            }
            case 14: {
                channelName = context.getString(R.string.notificationSettings_action_datasync);
                break;
            }
            case 6: {
                channelName = context.getString(R.string.notificationSettings_action_account);
                break;
            }
            case 7: {
                channelName = context.getString(R.string.notificationSettings_action_alert);
                break;
            }
            case 11:
                channelName = context.getString(R.string.notificationSettings_action_account);
                break;
            case 13:
                channelName = context.getString(R.string.notificationSettings_action_share);
                break;
            case 15:
                channelName = context.getString(R.string.notificationSettings_action_account);
                break;
        }
        return channelName;
    }

    /**
     * Builds the channel id as "Channel_" plus a label. Type 4 maps to "Channel_Warnings". Type 11
     * and any unknown type keep the starting value and become "Channel_Notification".
     */
    private String getChannelId(NotificationViewModel notificationViewModel){
        String channelName = "Notification";
        switch (notificationViewModel.getType()) {
            case 2: {
                channelName = channelGroup;
                break;
            }
            case 1: {
                channelName = channelShare;
                break;
            }
            case 10:{
                channelName = channelShare;
                break;
            }
            case 5: {
                channelName = channelComments;
                break;
            }
            case 4: {
                channelName = channelWarnings;
                break;
            }
            case 14: {
                channelName = channelDatasync;
                break;
            }
            case 6: {
                channelName = channelAccount;
                break;
            }
            case 7: {
                channelName = channelAlerts;
                break;
            }case 13:
                channelName = channelShare;
                break;
            case 15:
                channelName = channelAccount;
                break;

        }

        // The prefix keeps channel ids apart from group keys that come from the same labels. For
        // example, type 5 gives "Channel_Comments" here and "Group_Comments" in getGroup.
        return "Channel_"+channelName;
    }

    /**
     * Builds the group key as "Group_" plus a label. Unlike getChannelId, type 11 maps to account
     * here. The default label and channelGroup are both "Group", so type 2 and unknown types share
     * the key "Group_Group".
     */
    private String getGroup(NotificationViewModel notificationViewModel){
        String groupName = "Group";
        switch (notificationViewModel.getType()) {
            case 2: {
                groupName = channelGroup;
                break;
            }
            case 1: {
                groupName = channelShare;
                break;
            }
            case 11:{
                groupName = channelAccount;
                break;
            }
            case 10:{
                groupName = channelShare;
                break;
            }
            case 5: {
                groupName = channelComments;
                break;
            }
            case 4: {
                groupName = channelWarnings;
                break;
            }
            case 14: {
                groupName = channelDatasync;
                break;
            }
            case 6: {
                groupName = channelAccount;
                break;
            }
            case 7:{
                groupName = channelAlerts;
                break;
            }
            case 13:
                groupName = channelShare;
                break;
            case 15:
                groupName = channelAccount;
                break;
        }
        return "Group_"+groupName;
    }


    /**
     * Posts a child notification and a group summary. The summary uses the caller's nId and
     * groupName; the child uses a time-derived id and the same groupName. _isTaskOverFlow selects
     * a synthesized back stack. getGroup is used only for the reply broadcast's extras, not for
     * the group key.
     */
    public void buildNotification(Context context, NotificationViewModel notificationViewModel, int nId, String groupName, boolean _isTaskOverFlow, String notificationSharedToGroup) {
        // The millisecond clock cast to int keeps only the low 32 bits, so this id can be
        // negative. It is used below to derive the child's notify id.
        notificationId = (int) System.currentTimeMillis();
        Intent intent;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = "";
        if (!TextUtils.isEmpty(notificationSharedToGroup)) {
            title = getTitle(notificationViewModel);
        } else
            title = getTitle(notificationViewModel);

        // Tablets tap straight into the type-specific screen. Phones open
        // GlobalNotificationActivity. Either intent then gets the "from" extra.
        if(AppUtil.instance.isTablet()){
            intent = getIntent(notificationViewModel,nId);
        }else{
            intent = new Intent(context, GlobalNotificationActivity.class);
        }
        intent.putExtra("from","fromNotification");
        PendingIntent contentIntent;
        // Without overflow, the summary's PendingIntent uses request code nId. FLAG_UPDATE_CURRENT
        // replaces the extras of any matching PendingIntent already registered with that code. API
        // 31 and up require an explicit mutability flag, which is why FLAG_MUTABLE is added there.
        if (!_isTaskOverFlow) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                contentIntent = PendingIntent.getActivity(context, nId, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            else
                contentIntent = PendingIntent.getActivity(context, nId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // With overflow, the landing activity and its declared parents are placed beneath the
            // target. Pressing Back from the target then returns to the landing screen instead of
            // leaving the app.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            Intent intent1 = new Intent(context, ReportsLandingActivity.class);
            stackBuilder.addNextIntentWithParentStack(intent1);
            stackBuilder.addNextIntent(intent);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                contentIntent = stackBuilder.getPendingIntent(nId, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            else
                contentIntent = stackBuilder.getPendingIntent(nId, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Channels exist only from API 26 (O). Registering an existing id again does not reset
        // settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(getChannelId(notificationViewModel),getChannelName(notificationViewModel), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The summary shares the caller's group key. Its content text is recomputed by contextText
        // for both bigText and contentText, so both calls must yield the same string.
        notificationBuilder = new NotificationCompat.Builder(context,getChannelId(notificationViewModel)).setGroup(groupName).setGroupSummary(true)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contextText(notificationViewModel)))
                .setContentText(contextText(notificationViewModel))
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(Color.WHITE)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);


        // Either branch sets the child id to the time-based value plus one; for example, 1000
        // becomes 1001. That id is then used as the child's notify id and as the request code for
        // its tap and action PendingIntents.
        if(nId==notificationId)
            notificationId = nId+1;
        else
            notificationId = notificationId +1;


        // The child's tap always opens the type-specific screen, even on phones. Only the fallback
        // landing intent carries the "from" extra, because the phone/tablet choice and the "from"
        // extra above apply to the summary alone.
        Intent intent1 = getIntent(notificationViewModel,notificationId);
        PendingIntent contentintent;
        // Same overflow handling as for the summary, keyed by the child id. This keeps the two
        // PendingIntents from overwriting each other's extras.
        if(!_isTaskOverFlow){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                contentintent = PendingIntent.getActivity(context, notificationId, intent1, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            else
                contentintent = PendingIntent.getActivity(context, notificationId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            Intent intent2 = new Intent(context, ReportsLandingActivity.class);
            stackBuilder.addNextIntentWithParentStack(intent2);
            stackBuilder.addNextIntent(intent1);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                contentintent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            else
                contentintent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The child shares the group but is not a summary, and it shows its post time. Any comment
        // actions are attached to this builder, not to the summary.
        NotificationCompat.Builder replyNotificationBuilder = new NotificationCompat.Builder(context, getChannelId(notificationViewModel)).setGroup(groupName)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contextText(notificationViewModel)))
                .setContentText(contextText(notificationViewModel))
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(Color.WHITE)
                .setGroupSummary(false)
                .setShowWhen(true)
                .setContentIntent(contentintent)
                .setAutoCancel(true);
        // Subtype 3 gets no Like action. Reply is offered only when the reply-to id equals "-1".
        // getCommentsVM() and its reply-to id must be non-null here, or the equals call throws.
        if(notificationViewModel.getType() == 5){
            if(notificationViewModel.getNotificationSubType() != 3)
                replyNotificationBuilder.addAction(getLikeAction(notificationViewModel,notificationId));
            if(notificationViewModel.getCommentsVM().getReplyToCommentId().equals("-1"))
                replyNotificationBuilder.addAction(getReplyAction(notificationViewModel,notificationId,getChannelId(notificationViewModel),getGroup(notificationViewModel)));
        }

        // The child is posted first under its own id. Each call therefore adds a new child instead
        // of replacing an earlier one.
        notificationManager.notify(notificationId,replyNotificationBuilder.build());

        // The summary is posted under the caller's nId. Posting the same nId again replaces the
        // earlier summary rather than adding a second one.
        notificationManager.notify(nId, notificationBuilder.build());
    }

    /**
     * Posts one notification under a local time-derived id. The group key comes from
     * getGroup(model), not from the groupName argument. The tablet intent and the PendingIntents
     * are all keyed by that local id.
     */
    public void buildNotificationBelowN(Context context, NotificationViewModel notificationViewModel, int nId, String groupName, boolean _isTaskOverFlow, String notificationSharedToGroup) {
        int notificationId = (int) System.currentTimeMillis();
        Intent intent;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = "";
        if (!TextUtils.isEmpty(notificationSharedToGroup)) {
            title = getTitle(notificationViewModel);
        } else
            title = getTitle(notificationViewModel);

        // The branches match buildNotification, but here the "from" extra is added inside each
        // branch.
        if(AppUtil.instance.isTablet()){
            intent = getIntent(notificationViewModel,notificationId);
            intent.putExtra("from","fromNotification");
        }else{
            intent = new Intent(context, GlobalNotificationActivity.class);
            intent.putExtra("from","fromNotification");
        }
        PendingIntent contentIntent;
        // Each call uses a fresh time-derived request code. This means FLAG_UPDATE_CURRENT only
        // rewrites a PendingIntent created within the same millisecond.
        if (!_isTaskOverFlow) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            else
                contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            Intent intent1 = new Intent(context, ReportsLandingActivity.class);
            stackBuilder.addNextIntentWithParentStack(intent1);
            stackBuilder.addNextIntent(intent);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                contentIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            else
                contentIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Unlike buildNotification, setShowBadge is not called here, so the channel keeps its
        // default badge setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(getChannelId(notificationViewModel),getChannelName(notificationViewModel), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Each post is marked as the summary of its per-type group, such as "Group_Comments" for
        // comments. The Like and Reply actions are attached to this same builder.
        notificationBuilder = new NotificationCompat.Builder(context,getChannelId(notificationViewModel)).setGroup(getGroup(notificationViewModel)).setGroupSummary(true)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contextText(notificationViewModel)))
                .setContentText(contextText(notificationViewModel))
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(Color.WHITE)
                .setContentIntent(contentIntent);


        // Uses the same action rules as the child in buildNotification, with the reply-to id again
        // required to be non-null. The action request codes come from this call's local id.
        if(notificationViewModel.getType() == 5){
            if(notificationViewModel.getNotificationSubType() != 3)
                notificationBuilder.addAction(getLikeAction(notificationViewModel,notificationId));
            if(notificationViewModel.getCommentsVM().getReplyToCommentId().equals("-1"))
                notificationBuilder.addAction(getReplyAction(notificationViewModel,notificationId,getChannelId(notificationViewModel),getGroup(notificationViewModel)));
        }

        // The id is new on each call, so notifications build up instead of replacing one another.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Builds the inline Reply action as a broadcast to NotificationReceiver. It carries the
     * model's JSON, the notification id to update, and the channel id and group key to reuse when
     * answering.
     */
    private NotificationCompat.Action getReplyAction(NotificationViewModel notificationViewModel,int nId, String channelId, String groupName) {
        Intent intentReply = new Intent(context, NotificationReceiver.class);
        //Add the requestCode to identify when a pending intent is called from
        intentReply.putExtra(KEY_INTENT_REPLY, REQUEST_CODE_REPLY);

        NotificationViewModel dataModel = notificationViewModel;
        // The receiver gets the whole notification as a JSON string, so it can work without access
        // to this in-memory model.
        intentReply.putExtra("json",dataModel.getNotificationJsonObject().toString());
        intentReply.putExtra("nId",nId);
        intentReply.putExtra("channelId",channelId);
        intentReply.putExtra("groupName",groupName);

        PendingIntent replyPendingIntent;
        // Mutable on API 31 and up so the system can add the typed RemoteInput text to this intent
        // when it is delivered. Each notification's Reply and Like get their own request codes
        // (2 * nId and 2 * nId + 1), so a newer notification's FLAG_UPDATE_CURRENT leaves this one's extras.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            replyPendingIntent = PendingIntent.getBroadcast(context, 2 * nId, intentReply, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            replyPendingIntent = PendingIntent.getBroadcast(context, 2 * nId, intentReply, PendingIntent.FLAG_UPDATE_CURRENT);


        // The RemoteInput label is the "type comment" prompt, and its result key is
        // NOTIFICATION_REPLY. This is what allows the Reply action to take text inline.
        androidx.core.app.RemoteInput replyRemoteInput = new androidx.core.app.RemoteInput.Builder(NOTIFICATION_REPLY)
                .setLabel(context.getResources().getString(R.string.comments_typecomment)).build();


        NotificationCompat.Action replyAction = new NotificationCompat.Action.Builder(R.drawable.ic_reply,
                context.getResources().getString(R.string.action_reply), replyPendingIntent)
                .addRemoteInput(replyRemoteInput)
                .build();

        return replyAction;
    }

    /**
     * Builds the Like action as a broadcast to NotificationReceiver with the JSON and the
     * notification id. Unlike Reply, it carries no channel or group extras and no RemoteInput.
     */
    private NotificationCompat.Action getLikeAction(NotificationViewModel notificationViewModel,int nId) {
        Intent intentLike = new Intent(context,NotificationReceiver.class);
        intentLike.putExtra(KEY_INTENT_LIKE,REQUEST_CODE_LIKE);
        NotificationViewModel dataModel = notificationViewModel;
        intentLike.putExtra("json",dataModel.getNotificationJsonObject().toString());
        intentLike.putExtra("nId",nId);

        PendingIntent likePendingIntent;
        // 2 * nId + 1 always differs by one from the Reply code 2 * nId, even when the
        // multiplication wraps for large ids. For example, nId 1001 gives codes 2002 for Reply and
        // 2003 for Like.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            likePendingIntent = PendingIntent.getBroadcast(context,2 * nId + 1,intentLike,PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            likePendingIntent = PendingIntent.getBroadcast(context,2 * nId + 1,intentLike,PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Action likeAction = new NotificationCompat.Action.Builder(R.drawable.ic_like,
                context.getResources().getString(R.string.comments_like_button_title),likePendingIntent)
                .build();

        return likeAction;
    }


    /**
     * Lowercases the extension before the lookup; for example, "Report.PDF" becomes "pdf" and maps
     * to "application/pdf". Returns null when MimeTypeMap has no entry, including for the empty
     * extension returned when there is no dot.
     */
    public String getMimeType(String url) {
        String extension = getFileExtension(url).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mime;
    }

    /**
     * Returns the text after the last dot. A null path, a path with no dot, or a trailing dot
     * gives an empty string. The search covers the whole path, so "a.b/file" yields "b/file" and
     * "x.tar.gz" yields "gz".
     */
    public static String getFileExtension(String filePath) {
        int tmpPos;
        String extension = "";

        if (filePath == null) {
            return extension;
        }
        tmpPos = filePath.lastIndexOf(".");
        if (-1 == tmpPos) {
            return extension;
        }
        extension = filePath.substring(tmpPos + 1);
        return extension;
    }
}
